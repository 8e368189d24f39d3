package com.ixleza.pdfdoc.generating.shapes;

/**
 * How a piece of styled text ends.
 */
public enum ParagraphBreak {
	/**
	 * The only way this enum lets styled text end.
	 */
	LINE_BREAK
}
