package com.ixleza.pdfdoc.repair;

import com.ixleza.products.AtalaInternal;

/**
 * A range of bytes, given by a start offset and a length.
 */
@AtalaInternal
public class ByteRange  {

    /**
     * The start offset of this range.
     */
    private long start;

    /**
     * The length of this range.
     */
    private long length;
    
    /**
     * @param received The start offset of this range.
     */
    public ByteRange(long received) {
        setStart(received);
    }

    /**
     * @param received The start offset of this range.
     * @param end The end of this byte range.
     */
    public ByteRange(long received, long end) {
        this(received);
        setLength(end - received);
    }

    /**
     * The start offset of this range.
     */
    public final long getStart() {
        return start;
    }
    private void setStart(long value) {
        start = value;
    }

    
    /**
     * The length of this range.
     */
    public final long getLength() {
        return length;
    }

    private void setLength(long value) {
        length = value;
    }


    /**
     * Derived end of the bytes in this range.
     */
    public final long getEnd() {
        return getStart() + getLength();
    }


    /**
     * @param end Moves the end of this range to this offset.
     */
    public final void extendTo(long end) {
        length = end - getStart();
        if (getLength() < 0) {
            setLength(0);    // range cannot be negative
        }
    }
}
