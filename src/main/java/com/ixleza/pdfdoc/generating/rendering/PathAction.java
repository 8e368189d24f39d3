package com.ixleza.pdfdoc.generating.rendering;

/**
 * The action of one path operation.
 */
public enum PathAction {
	/**
	 * The four kinds of operation a path is made of.
	 */
	MOVE, LINE, CURVE, CLOSE
}
