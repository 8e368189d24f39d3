package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * How a watermark is printed whatever the page size (/Type /FixedPrint): its matrix and its horizontal and
 * vertical offsets as fractions of the page.
 */
@AtalaInternal
public class FixedPrintSettings extends PdfDictionary2 {
	private double[] matrix;
	private double h;
	private double v;

	/**
	 * Type is constant and has no setter.
	 */
	@ParamSpec(flags = 8)
	public final String getType() {
		return "FixedPrint";
	}

	@ParamSpec(flags = 4)
	public final double[] getMatrix() {
		return matrix;
	}

	public final void setMatrix(double[] value) {
		matrix = value;
	}

	@ParamSpec(flags = 4)
	public final double getH() {
		return h;
	}

	public final void setH(double value) {
		h = value;
	}

	/**
	 * H and V both default to 0, the value the fields already hold when unset, so a new object
	 * matches its defaults.
	 */
	public static double defaultH() {
		return 0;
	}

	@ParamSpec(flags = 4)
	public final double getV() {
		return v;
	}

	public final void setV(double value) {
		v = value;
	}

	public static double defaultV() {
		return 0;
	}
}
