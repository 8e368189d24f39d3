package com.ixleza.barcoding.reading;

/**
 The directions in which a barcode symbol is searched
 **/
public enum Directions {
    /**
     * A new ReadOpts searches EAST only until setDirection changes it.
     */
    EAST,
    NORTH,
    WEST,
    SOUTH
}
