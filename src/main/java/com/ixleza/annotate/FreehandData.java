package com.ixleza.annotate;

/**
 * An annotation drawn by hand: the line through its points (in image coordinates), the area it encloses filled.
 */
public class FreehandData extends PolygonData {
}
