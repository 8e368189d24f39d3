/*
 * Keeps the resources already written for a writer and returns an existing equivalent instead of
 * writing a duplicate. getEquivalentResource scans in insertion order and returns the first
 * identical or matching entry; otherwise it writes the new resource and records it.
 */
package com.ixleza.pdfdoc.resourcemanagement;

import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.StreamWritable;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.ArrayList;

@AtalaInternal
class ResourceList<T extends ResourceEntry<U>, U extends StreamWritable>
{
    protected ArrayList<T> _resources = new ArrayList<T>();
    
    public ResourceList()
    {
    }
    
    public boolean hasResource(T rsrc) {
        for(T item : _resources)
        {
            if (rsrc == item) return true;
            if (matches(rsrc, item)) return true;
        }
        return false;
    }
    
    public T getEquivalentResource(T rsrc, PdfDocumentWriter w) {
        for(T item : _resources)
        {
            if (item == rsrc) return item;
            if (matches(rsrc, item)) return item;
        }

        addResource(rsrc, w);  // no match, write the new resource
        return rsrc;
    }

    protected void addResource(T rsrc, PdfDocumentWriter w) {
        // The reference is obtained before the early write. An IOException from the write is
        // swallowed, and the entry is still recorded.
        w.getReference(rsrc);
        try
        {
            w.writeObjectEarly(rsrc);
        }
        catch(IOException ex)
        {
        }
        _resources.add(rsrc);
    }
    
    protected boolean matches(T first, T second)
    {
        return first.matches(second);
    }
}
