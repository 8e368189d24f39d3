/*
 * Holds the s style and the i number of a line style dictionary. defaultS and defaultI give the
 * values the no-argument constructor uses.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class LineStyleDictionary extends PdfDictionary2 {
	private PdfOptionS s;
	private double i;

	public LineStyleDictionary() {
		// Delegates with PdfOptionS.S and 0.0, the same values defaultS and defaultI return.
		this(PdfOptionS.S, 0.0);
	}

	public LineStyleDictionary(PdfOptionS style, double angle) {
		s = style;
		i = angle;
	}

    @ParamSpec(flags = 12)
	public final PdfOptionS getS() {
		return s;
	}

	public final void setS(PdfOptionS value) {
		s = value;
	}

	public static PdfOptionS defaultS() {
		return PdfOptionS.S;
	}

    @ParamSpec(flags = 4)
	public final double getI() {
		return i;
	}

	public final void setI(double value) {
		i = value;
	}

	public static double defaultI() {
		return 0;
	}

}
