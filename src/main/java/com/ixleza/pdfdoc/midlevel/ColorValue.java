/*
 * Mutable color value made of a list of double components plus an optional pattern name.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.List;

@AtalaInternal
public class ColorValue {
    private ArrayList<Double> components = new ArrayList<Double>();

	private PdfName patternName;

    /**
     * A new value starts with a single 0.0 component and no pattern name.
     */
    public ColorValue() {
        components.add(0.0);
        patternName = null;
    }

    /**
     * Copies the elements into this value's own list, so later changes to either list leave the
     * other alone; the pattern name is shared.
     */
    public ColorValue(ColorValue other) {
        for (Double d : other.getComponents())
            components.add(d);
        patternName = other.getPatternName();
    }
    
    public void setColorComponents(double... substitute) {
        components.clear();
        for (double d : substitute)
            components.add(d);
    }

    /**
     * Returns the live list, so a caller's edits change this value directly.
     */
    public final List<Double> getComponents() {
        return components;
    }

    public final PdfName getPatternName() {
        return patternName;
    }

    public final void setPatternName(PdfName value) {
        patternName = value;
    }

}
