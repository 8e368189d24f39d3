/*
 * Wraps an XObject dictionary for reuse. Its helpers compare two XObjects: images through their
 * own match test, anything else by identity, then class, then equals.
 */
package com.ixleza.pdfdoc.resourcemanagement;

import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfImage;
import com.ixleza.pdfdoc.midlevel.XrefEntry;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class XObjectResource extends TypedResourceEntry<PdfDictionary2> {

    public XObjectResource(PdfDocument2 doc, XrefEntry xref, PdfDictionary2 pd)
    {
        super(doc, xref, pd);
    }
    
    public final PdfDictionary2 getXObject() {
        return _resource;
    }
    
    public final PdfImage getImage() {
        // Throws ClassCastException when the wrapped dictionary is not a PdfImage.
        return (PdfImage) _resource;
    }

    
    
    public static boolean xObjectsMatch(PdfDictionary2 pd1, PdfDictionary2 pd2)
    {
        boolean pi1 = (pd1 instanceof PdfImage);
        boolean pi2 = (pd2 instanceof PdfImage);
        if (pi1 && pi2)
            return imagesMatch((PdfImage)pd1, (PdfImage)pd2);
        
        if (pi1 != pi2) return false;  // one is an image and the other is not
        // Two non-images match when they are the same object, or when they share a class and are
        // equal.
        if (pd1 == pd2) return true;
        if (pd1.getClass() != pd2.getClass()) return false;
        return pd1.equals(pd2);
    }
    
    public static boolean imagesMatch(PdfImage img1, PdfImage img2)
    {
        // Two nulls match and a single null does not; xObjectsMatch only passes values that passed
        // instanceof, so nulls arrive only through direct calls.
        if (img1 == null && img2 == null) return true;
        if (img1 == null || img2 == null) return false;
        return img1.matches(img2);
    }
}
