package com.ixleza.imaging.codec.tiff;

/**
 * The UByte class represents a 8-bit unsigned value in Tiff.
 */
public class UByte extends TiffInteger {
    private static final long serialVersionUID = 1L;

    /** Creates a new instance of UByte. The initial value is 0. */
    public UByte() {
        // One byte wide and unsigned, so values run from 0 to 255.
        super(1, false);
    }
}
