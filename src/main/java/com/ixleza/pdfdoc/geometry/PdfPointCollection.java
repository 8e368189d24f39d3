/*
 * A list of points that can be flattened into one double array with x and y interleaved.
 */
package com.ixleza.pdfdoc.geometry;

import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;

public class PdfPointCollection extends ArrayList<PdfPoint> {

	private static final long serialVersionUID = 1L;

	@AtalaInternal public double[] toDoubleArray() {
		// Two slots per point; for (1,2),(3,4) the result is [1,2,3,4], and an empty list gives an
		// empty array.
		double[] result = new double[this.size() * 2];
		for (int i = 0; i < this.size(); i++) {
			PdfPoint point = this.get(i);
			result[2*i] = point.getX();
			result[2*i+1] = point.getY();
		}
		return result;
	}

}
