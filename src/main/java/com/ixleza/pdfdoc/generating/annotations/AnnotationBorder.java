/*
 * Moves an annotation's /Border array between its PDF form and fixed fields. toMLBorder writes the
 * two radii and the width, then a dash array only when dashes exist. fromMLBorder reads them back.
 * A solid border therefore stays a three-number array, and reading one gives an empty, not null,
 * dash list.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.PdfSerializer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An annotation's border (its /Border): the corner radii, the width and the dash pattern (empty for solid).
 */
public class AnnotationBorder implements Serializable {
	private static final long serialVersionUID = 1L;
	private final double horizontalRadius;
	private final double verticalRadius;
	private final double width;
	/**
	 * Null or empty means solid. The constructor keeps the list passed in, not a copy, so later
	 * changes to it show in the border.
	 */
	private final ArrayList<Double> dashPattern;

	public AnnotationBorder(double horizontalRadius, double verticalRadius, double width, ArrayList<Double> dashPattern) {
		this.horizontalRadius = horizontalRadius;
		this.verticalRadius = verticalRadius;
		this.width = width;
		this.dashPattern = dashPattern;
	}

	public final double getWidth() {
		return width;
	}

	public final ArrayList<Double> getDashPattern() {
		return dashPattern;
	}

	/**
	 * The numbers of a PDF array; null for no array.
	 */
	public static double[] objectListDoubleEnumerator(PdfObjectList list) {
		return PdfSerializer.doubleArrayFromArrayOfPdfNumber(list);
	}

	PdfObjectList toMLBorder() {
		PdfObjectList border = new PdfObjectList();
		border.add(horizontalRadius);
		border.add(verticalRadius);
		border.add(width);
		if (dashPattern != null && !dashPattern.isEmpty())
			border.add(new PdfObjectList(dashPattern.toArray()));
		return border;
	}

	static AnnotationBorder fromMLBorder(PdfObjectList border) {
		ArrayList<Double> dashes = new ArrayList<Double>();
		// The dashes are read only when a fourth entry exists and is an array. The caller checks
		// for at least three entries, which subList(0, 3) below needs.
		if (border.size() > 3 && border.get(3) instanceof PdfObjectList)
			for (double dash : objectListDoubleEnumerator((PdfObjectList) border.get(3)))
				dashes.add(dash);
		double[] radiiAndWidth = PdfSerializer.doubleArrayFromArrayOfPdfNumber(new PdfObjectList(border.subList(0, 3).toArray()));
		return new AnnotationBorder(radiiAndWidth[0], radiiAndWidth[1], radiiAndWidth[2], dashes);
	}
}
