package com.ixleza.annotate;

/**
 * An annotation drawn as the ellipse inside its bounds, filled and outlined.
 */
public class EllipseData extends ShapeData {
}
