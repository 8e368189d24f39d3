/*
 * A list of Vector values with nothing beyond ArrayList.
 */
package com.ixleza.pdfdoc.geometry;

import java.util.ArrayList;

public class DPoly extends ArrayList<Vector> {
	private static final long serialVersionUID = 1L;

}
