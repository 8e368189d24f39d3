package com.ixleza.pdfdoc.geometry;

/**
 * The action of one path segment.
 */
public enum PathAction2 {
	MOVE, LINE, CURVE, CLOSE
}
