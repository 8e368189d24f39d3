/*
 * Watermark annotation carrying optional fixed-print settings, tagged with the watermark subtype
 * when constructed.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class WatermarkAnnotation extends Annotation
{
    @ParamSpec(flags = 4)
    public final FixedPrintSettings getFixedPrint() { return _fixedPrint; }
    public final void setFixedPrint(FixedPrintSettings value) { _fixedPrint = value; }
    /**
     * Null until set; nothing here supplies default settings.
     */
    private FixedPrintSettings _fixedPrint;

    public WatermarkAnnotation()
    {
        this.setAnnotSubType(AnnotationSubtype.WATERMARK);
    }
}
