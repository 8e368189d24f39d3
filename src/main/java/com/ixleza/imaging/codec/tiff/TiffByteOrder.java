package com.ixleza.imaging.codec.tiff;

/**
 * The byte order of a TIFF file, named after the two bytes that start it: "II" (Intel, PC) or "MM" (Motorola, MAC).
 */
public enum TiffByteOrder {
    /**
     * Both bytes of each value are equal, so the value reads the same in either byte order.
     */
    PC(0x4949),
    MAC(0x4D4D);

    private final int value;

    TiffByteOrder(int value) {
        this.value = value;
    }

    /**
     * The first two bytes of a TIFF file in this byte order.
     */
    public int getValue() {
        return value;
    }
}
