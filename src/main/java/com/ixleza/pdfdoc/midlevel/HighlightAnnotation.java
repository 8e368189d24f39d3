package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * An annotation that highlights text with a mildly
 * transparent colored overlay.
 *
 */
@AtalaInternal
public class HighlightAnnotation extends TextMarkupAnnotation
{
    public HighlightAnnotation() { super(AnnotationSubtype.HIGHLIGHT); }
}
