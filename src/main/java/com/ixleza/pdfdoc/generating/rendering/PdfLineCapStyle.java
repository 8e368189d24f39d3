package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.midlevel.LineCap;

/**
 * The shape of the ends of stroked open lines.
 */
public enum PdfLineCapStyle {
	/**
	 * Each constant carries its mid-level LineCap, so the conversion needs no switch.
	 */
	BUTT(LineCap.BUTT), ROUND(LineCap.ROUND), PROJECTING_SQUARE(LineCap.PROJECTING_SQUARE);

	private final LineCap mlStyle;

	PdfLineCapStyle(LineCap mlStyle) {
		this.mlStyle = mlStyle;
	}

	public LineCap toMLLineCapStyle() {
		return mlStyle;
	}
}
