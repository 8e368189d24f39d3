/*
 * Base wrapper that pairs a writable resource with its document and an optional cross-reference
 * entry. It defines identity for reuse and forwards serialization to the wrapped resource.
 */
package com.ixleza.pdfdoc.resourcemanagement;

import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.StreamWritable;
import com.ixleza.pdfdoc.midlevel.XrefEntry;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
class ResourceEntry<T extends StreamWritable> implements StreamWritable 
{
    protected T _resource;
    protected PdfDocument2 _doc;
    protected XrefEntry _entry;
    
    public ResourceEntry(PdfDocument2 doc, XrefEntry entry, T resource)
    {
        _doc = doc;
        _entry = entry;
        _resource = resource;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof ResourceEntry<?>)) return false;
        if (!obj.getClass().equals(this.getClass())) return false;
        ResourceEntry<?> re = (ResourceEntry<?>)obj;

        // When both sides have a cross-reference entry, identity is the same document plus equal
        // object number and generation; the wrapped resources are not compared.
        if (_entry != null && re._entry != null)
        {
            return (_doc == re._doc &&
                    _entry.getID() == re._entry.getID() &&
                    _entry.getGeneration() == re._entry.getGeneration());
        }
        if (_entry != re._entry)
            return false;  // as long as both are null we can keep going, but if only one is null at this point forget it
        
        if (_doc != re._doc) return false;
        // Reached only when both entries are null and the documents are the same. The base
        // resourcesMatch returns false, so two such entries are equal only through a subclass
        // override.
        return resourcesMatch((ResourceEntry<T>) re);
    }
    
    @Override
    public int hashCode() {
        return _resource.hashCode() + _doc.hashCode() +
          ((_entry != null) ? (_entry.getID() + _entry.getGeneration()) : 0);
    }
    
    /**
     * Tries identity first and then content comparison, which the base class always answers with
     * false.
     */
    public boolean matches(ResourceEntry<T> re)
    {
        if (this.equals(re))
            return true;
        
        return resourcesMatch(re);
    }
    
    protected boolean resourcesMatch(ResourceEntry<T> re)
    {
        return false;
    }

    @Override
    public void toStream(XrefEntry xref, PdfDocumentWriter writer) {
        _resource.toStream(xref, writer);
    }
}
