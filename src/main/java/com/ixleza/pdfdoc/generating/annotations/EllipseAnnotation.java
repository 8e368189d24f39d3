/*
 * A rectangle-style annotation whose final form is a CircleAnnotation, so it keeps the parent's
 * bounds handling while producing an ellipse-type annotation at finalization.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.CircleAnnotation;
import com.ixleza.products.AtalaInternal;

/**
 * Special Rectangle type annotation that draws an ellipse
 */
public class EllipseAnnotation extends RectangleAnnotation {

    public EllipseAnnotation() {

    }

    public EllipseAnnotation(PdfBounds area) {
        setBounds(area);
    }

    /**
     * {@inheritDoc}
     */
    @AtalaInternal
    @Override
    public Annotation makeFinalAnnot() {
        // Returns a new CircleAnnotation on each call; this object's bounds are not copied into it
        // here.
        return new CircleAnnotation();
    }
}
