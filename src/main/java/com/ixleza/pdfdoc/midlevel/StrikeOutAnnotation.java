package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * An annotation that strikes-through any text it overlays.
 *
 */
@AtalaInternal
public class StrikeOutAnnotation extends TextMarkupAnnotation
{
    public StrikeOutAnnotation() { super(AnnotationSubtype.STRIKE_OUT); }
}
