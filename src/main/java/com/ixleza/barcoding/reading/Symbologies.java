package com.ixleza.barcoding.reading;

/**
 The barcode symbologies a reader searches for
 **/
public enum Symbologies {
    /**
     * A new ReadOpts starts with an empty set of these.
     */
    INTERLEAVED_2_OF_5,
    PATCH_CODE
}
