package com.ixleza.imaging.codec.tiff;

/**
 * The SByte class represents a 8-bit signed value in Tiff.
 */
public class SByte extends TiffInteger {
    private static final long serialVersionUID = 1L;

    /** Creates a new instance of SByte. The initial value is 0. */
    public SByte() {
        // One byte, signed.
        super(1, true);
    }
}
