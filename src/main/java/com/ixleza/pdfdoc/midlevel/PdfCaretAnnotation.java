/*
 * A caret markup annotation whose constructor fixes the subtype to CARET. It exposes two plain
 * properties through ParamSpec-marked accessors: RD, a double array that is null until set, and
 * Sy, a LineSymbol that starts as NONE.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class PdfCaretAnnotation extends PdfMarkupAnnotation {
    private double[] differences = null;
    private LineSymbol symbol = LineSymbol.NONE;

    @ParamSpec(flags = 4,
             version = 1.5)
    public final double[] getRD() {
        return differences;
    }

    public final void setRD(double[] value) {
        differences = value;
    }

    @ParamSpec(flags = 28)
    public final LineSymbol getSy() {
        return symbol;
    }

    public final void setSy(LineSymbol value) {
        symbol = value;
    }

    public PdfCaretAnnotation() {
        super();
        setAnnotSubType(AnnotationSubtype.CARET);
    }
}
