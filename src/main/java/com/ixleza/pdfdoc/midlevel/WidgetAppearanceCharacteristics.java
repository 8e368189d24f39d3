/*
 * Holds a widget's rotation, its border and background color arrays and three caption strings,
 * with plain accessors that do no validation.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/** @internal */
@AtalaInternal
public class WidgetAppearanceCharacteristics extends PdfDictionary2 {
    /**
     * Starts at 0, the value defaultR reports, and any int is accepted.
     */
    private int rotation;
    private double [] borderColor;
    private double [] backgroundColor;
    private String caption;
    private String rolloverCaption;
    private String alternateCaption;

    @ParamSpec(flags=4)
    public final int getR() { return rotation; }
    public final void setR(int newValue) { rotation = newValue; }
    public static int defaultR() { return 0; }

    @ParamSpec(flags=4)
    public final double [] getBC() { return borderColor; }
    /**
     * The array is stored as given, not copied, so later changes by the caller show through getBC;
     * setBG behaves the same way.
     */
    public final void setBC(double [] newValue) { borderColor = newValue; }

    @ParamSpec(flags=4)
    public final double [] getBG() { return backgroundColor; }
    public final void setBG(double [] newValue) { backgroundColor = newValue; }

    @ParamSpec(flags=4)
    public final String getCA() { return caption; }
    public final void setCA(String newValue) { caption = newValue; }

    @ParamSpec(flags=4)
    public final String getRC() { return rolloverCaption; }
    public final void setRC(String newValue) { rolloverCaption = newValue; }

    @ParamSpec(flags=4)
    public final String getAC() { return alternateCaption; }
    public final void setAC(String newValue) { alternateCaption = newValue; }
}
