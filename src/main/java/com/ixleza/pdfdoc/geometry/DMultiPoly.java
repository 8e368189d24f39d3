/*
 * A DPoly subtype that adds no fields or behavior.
 */
package com.ixleza.pdfdoc.geometry;

public class DMultiPoly extends DPoly {
	private static final long serialVersionUID = 1L;

}
