package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.internals.PdfObjectList;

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
		if (list == null)
			return null;
		double[] values = new double[list.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = ((Number) list.get(i)).doubleValue();
		return values;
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
		if (border.size() > 3 && border.get(3) instanceof PdfObjectList)
			for (double dash : objectListDoubleEnumerator((PdfObjectList) border.get(3)))
				dashes.add(dash);
		return new AnnotationBorder(((Number) border.get(0)).doubleValue(), ((Number) border.get(1)).doubleValue(),
				((Number) border.get(2)).doubleValue(), dashes);
	}
}
