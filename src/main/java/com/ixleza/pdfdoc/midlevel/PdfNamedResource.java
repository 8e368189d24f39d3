package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * Represents a single entry in a Resource dictionary.
 */
@AtalaInternal
public class PdfNamedResource extends PdfDictionary2
{
  private String localName;
  private String globalName;

  /**
   * Initializes a new empty instance.
   */
  public PdfNamedResource()
  {

  }

  /**
   * Initializes a new instance with both a local and global name.
   */
  protected PdfNamedResource(final String local, final String global)
  {
    this.setLocal(local);
    this.setGlobal(global);
  }

  @ParamSpec
  public final String getLocal()
  {
    return this.localName;
  }

  public final void setLocal(String value)
  {
    this.localName = value;
  }

  @ParamSpec
  public final String getGlobal()
  {
    return this.globalName;
  }

  public final void setGlobal(String value)
  {
    this.globalName = value;
  }

  @ParamSpec(flags = 8)
  public final DictionaryType getType()
  {
    return DictionaryType.IXLEZA_RESOURCE_MAP_ITEM_JAVA;
  }
}
