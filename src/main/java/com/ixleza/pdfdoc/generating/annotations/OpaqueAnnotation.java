package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.products.AtalaInternal;

/**
 * Annotation without a dedicated object model representation; it writes back
 * its original annotation unchanged.
 */
public class OpaqueAnnotation extends BaseAnnotation {
    @AtalaInternal
    public OpaqueAnnotation() { }

    @Override
    @AtalaInternal
    public Annotation makeFinalAnnot() {
        return getOriginalAnnot();
    }
}
