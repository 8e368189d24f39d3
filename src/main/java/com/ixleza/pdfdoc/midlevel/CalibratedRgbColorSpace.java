/*
 * Reads and holds a CalRGB colour space dictionary: the inherited white and black points plus the
 * Gamma and Matrix arrays. Two instances compare equal only when all four arrays match.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.Arrays;

/**
 * A CalRGB colour space: the gamma of each component and the matrix that maps them to CIE XYZ.
 */
@AtalaInternal
public class CalibratedRgbColorSpace extends ColorSpace {
	private double[] gamma;
	private double[] matrix;

	@Override
	public void initializeFromPdfDictionary(PdfDictionary2 dict) {
		// The superclass call reads WhitePoint and BlackPoint first. Gamma and Matrix are then set
		// without a null check, so whatever the conversion returns replaces the old values.
		super.initializeFromPdfDictionary(dict);
		setGamma(PdfSerializer.doubleArrayFromArrayOfPdfNumber(dict.getExtraEntries().get("Gamma")));
		setMatrix(PdfSerializer.doubleArrayFromArrayOfPdfNumber(dict.getExtraEntries().get("Matrix")));
	}

	@Override
	protected int getLLComponents() {
		return 3;
	}

	@Override
	protected ColorSpaceType getLLColorSpace() {
		return ColorSpaceType.CAL_RGB;
	}

	@ParamSpec(flags = 4, precision = 4)
	public final double[] getGamma() {
		return gamma;
	}

	public final void setGamma(double[] value) {
		gamma = value;
	}

	@ParamSpec(flags = 4, precision = 4)
	public final double[] getMatrix() {
		return matrix;
	}

	public final void setMatrix(double[] value) {
		matrix = value;
	}

	@Override
	public boolean equals(Object o) {
		// Arrays.equals compares element by element and counts two null arrays as equal.
		return o instanceof CalibratedRgbColorSpace && super.equals(o)
				&& Arrays.equals(gamma, ((CalibratedRgbColorSpace) o).gamma)
				&& Arrays.equals(matrix, ((CalibratedRgbColorSpace) o).matrix);
	}

	@Override
	public int hashCode() {
		// The sum uses the same three parts that equals compares, which keeps hashCode consistent
		// with equals.
		return super.hashCode() + Arrays.hashCode(gamma) + Arrays.hashCode(matrix);
	}
}
