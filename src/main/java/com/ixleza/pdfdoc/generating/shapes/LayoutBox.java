package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.geometry.PdfPoint;

/**
 * A box laid out on a page: its upper left corner and its size.
 */
public interface LayoutBox {
	/**
	 * The box's upper left corner.
	 */
	PdfPoint getLocation();

	double getWidth();

	double getHeight();
}
