package com.ixleza.barcoding.reading;

/**
 Trades reading speed against accuracy
 **/
public enum ReadingQuality {
    /**
     * A new ReadOpts starts at MOST_ACCURATE.
     */
    FASTEST,
    MOST_ACCURATE
}
