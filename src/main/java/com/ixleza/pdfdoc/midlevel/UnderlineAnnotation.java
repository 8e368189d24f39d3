package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * An annotation that underlines the text it overlays.
 *
 */
@AtalaInternal
public class UnderlineAnnotation extends TextMarkupAnnotation
{
    public UnderlineAnnotation() { super(AnnotationSubtype.UNDERLINE); }
}
