package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.awt.geom.Rectangle2D;

/**
 * A Circle/Ellipse/Oval Annotation
 *
 */
@AtalaInternal
public class CircleAnnotation extends ShapeAnnotation
{
    /**
     * Construct a circle annotation with the given <B>bounds</B> i.e. 'Rect'.
     *
     * @param bounds The bounds of the circle (in PDF coordinates)
     */
    public CircleAnnotation(Rectangle2D.Float bounds) { super(bounds, true); }

    /**
     * Construct a circle annotation
     */
    public CircleAnnotation() { super(new Rectangle2D.Float(0,0,0,0), true); }
}
