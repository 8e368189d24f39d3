package com.ixleza.pdfdoc.generating.annotations;

/**
 * Where a callout's text box lies from the point it points at.
 */
public enum AnnotationRegion {
	INSIDE,
	ABOVE,
	BELOW,
	LEFT,
	RIGHT
}
