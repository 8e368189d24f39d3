package com.ixleza.imaging.codec.tiff;

/**
 * An array of Tiff bytes (BYTE, UNDEFINED or ASCII values).
 */
public class UByteArray {
    private final byte[] data;

    public UByteArray(int length) {
        data = new byte[length];
    }

    /**
     * getData and getBytes return the same backing array, not a copy, so writes through either
     * show in this object.
     */
    public byte[] getData() {
        return data;
    }

    public byte[] getBytes() {
        return data;
    }

    public int length() {
        return data.length;
    }
}
