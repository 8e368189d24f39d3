package com.ixleza.imaging.codec.tiff;

/**
 * An array of Tiff numbers of one type, held as their bytes (in MAC order).
 */
abstract class TiffNumberArray {
    /**
     * Elements are always kept in MAC order, whatever the file's order, so bytes() must be decoded
     * as MAC.
     */
    private final UByteArray data;
    private final int elementSize;

    TiffNumberArray(int length, int elementSize) {
        data = new UByteArray(length * elementSize);
        this.elementSize = elementSize;
    }

    public int length() {
        return data.length() / elementSize;
    }

    final void put(int index, TiffNumber value) {
        // No bounds check is made here; an index past length fails on the array write in putBits.
        value.llCopyBytes(data, TiffByteOrder.MAC, index * elementSize);
    }

    final byte[] bytes() {
        return data.getBytes();
    }

    final int start(int index) {
        return index * elementSize;
    }
}
