/*
 * PDF number held as a double, with a flag that records whether it was last set as an int. The int
 * constructor and setIValue set the flag; the no-argument and double constructors and setValue
 * clear it.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class NumberObject extends PdfObject {
    private double numericValue;
    private boolean integerFlag;

    public NumberObject() {
        numericValue = 0;
        integerFlag = false;
    }

    public NumberObject(int value) {
        numericValue = value;
        integerFlag = true;
    }

    public NumberObject(double value) {
        numericValue = value;
        integerFlag = false;
    }

    /**
     * Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2; values outside int range clamp to
     * Integer.MAX_VALUE or MIN_VALUE.
     */
    public final int getIValue() {
        return (int)numericValue;
    }

    public final void setIValue(int value) {
        numericValue = value;
        integerFlag = true;
    }

    public final double getValue() {
        return numericValue;
    }

    public final void setValue(double value) {
        numericValue = value;
        integerFlag = false;
    }

    public final boolean isInt() {
        return integerFlag;
    }

    @Override
    public ObjectType getType() {
        return ObjectType.NUMBER;
    }
}
