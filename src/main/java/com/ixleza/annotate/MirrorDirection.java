package com.ixleza.annotate;

/**
 * The directions an annotation can be mirrored in: HORIZONTAL flips left and right, VERTICAL top and bottom.
 */
public enum MirrorDirection {
	/**
	 * Negates x about the bounds' centre; VERTICAL negates y there.
	 */
	HORIZONTAL,
	VERTICAL
}
