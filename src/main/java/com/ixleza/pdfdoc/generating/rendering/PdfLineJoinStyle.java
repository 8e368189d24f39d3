package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.midlevel.LineJoin;

/**
 * The shape of the corners of stroked lines.
 */
public enum PdfLineJoinStyle {
	/**
	 * MITERED maps to LineJoin.MITER; the names differ but the style is the same.
	 */
	MITERED(LineJoin.MITER), ROUND(LineJoin.ROUND), BEVEL(LineJoin.BEVEL);

	private final LineJoin mlStyle;

	PdfLineJoinStyle(LineJoin mlStyle) {
		this.mlStyle = mlStyle;
	}

	public LineJoin toMLLineJoinStyle() {
		return mlStyle;
	}
}
