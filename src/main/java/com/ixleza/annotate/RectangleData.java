package com.ixleza.annotate;

/**
 * An annotation drawn as its bounds' rectangle, filled and outlined.
 */
public class RectangleData extends ShapeData {
}
