package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * A highlight annotation that underlies the text in a
 * squiggly fashion.
 *
 */
@AtalaInternal
public class SquigglyAnnotation extends TextMarkupAnnotation
{
    public SquigglyAnnotation() { super(AnnotationSubtype.SQUIGGLY); }
}
