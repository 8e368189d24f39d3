package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.Arrays;

/**
 * The dictionary of a CIE-based colour space (the second element of [/CalGray dict] or [/CalRGB dict]): the
 * white and black points in CIE XYZ.
 */
@AtalaInternal
public abstract class ColorSpace extends PdfDictionary2 implements ColorSpaceDescriptor {
	/**
	 * The white point starts at 1, 1, 1 until a dictionary or caller sets it; the black point
	 * starts as null.
	 */
	private double[] whitePoint = { 1, 1, 1 };
	private double[] blackPoint;

	protected abstract int getLLComponents();

	protected abstract ColorSpaceType getLLColorSpace();

	@Override
	public int getComponents() {
		return getLLComponents();
	}

	@Override
	public ColorSpaceType getColorSpace() {
		return getLLColorSpace();
	}

	/**
	 * Takes the points from a dictionary read without a type.
	 */
	@Override
	public void initializeFromPdfDictionary(PdfDictionary2 dict) {
		// A missing WhitePoint keeps the current value, but BlackPoint below is always
		// overwritten, with null if the entry is absent.
		double[] white = PdfSerializer.doubleArrayFromArrayOfPdfNumber(dict.getExtraEntries().get("WhitePoint"));
		if (white != null)
			setWhitePoint(white);
		setBlackPoint(PdfSerializer.doubleArrayFromArrayOfPdfNumber(dict.getExtraEntries().get("BlackPoint")));
	}

	@ParamSpec(precision = 4)
	public final double[] getWhitePoint() {
		// Returns the stored array itself, so changing its contents changes equals and hashCode.
		return whitePoint;
	}

	public final void setWhitePoint(double[] value) {
		whitePoint = value;
	}

	@ParamSpec(flags = 4, precision = 4)
	public final double[] getBlackPoint() {
		return blackPoint;
	}

	public final void setBlackPoint(double[] value) {
		blackPoint = value;
	}

	@Override
	public boolean equals(Object o) {
		// Only the two points are compared, so a CalGray and a CalRGB space with equal points are
		// equal.
		return o instanceof ColorSpace && Arrays.equals(whitePoint, ((ColorSpace) o).whitePoint)
				&& Arrays.equals(blackPoint, ((ColorSpace) o).blackPoint);
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode gives 0 for a null array, so a missing black point still hashes and
		// stays consistent with equals.
		return Arrays.hashCode(whitePoint) + Arrays.hashCode(blackPoint);
	}
}
