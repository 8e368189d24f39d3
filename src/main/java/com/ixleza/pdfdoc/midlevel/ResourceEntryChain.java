package com.ixleza.pdfdoc.midlevel;

import java.util.ArrayList;

/**
 Pairs a cross reference entry with a chain of resource entries.
*/
class ResourceEntryChain
{
  private XrefEntry entry;
  private ArrayList<ResourceEntry> resChain;
  
  public final XrefEntry getEntry() 
  {
    return this.entry;
  }
  
  /**
   This object is constructed with an object cross reference and a resource chain.
  */
  public ResourceEntryChain(XrefEntry entry, ArrayList<ResourceEntry> resChain)
  {
    this.entry = entry;
    this.resChain = resChain;
  }
  
  public final ArrayList<ResourceEntry> getResChain() {
  	return this.resChain;
  }
}
