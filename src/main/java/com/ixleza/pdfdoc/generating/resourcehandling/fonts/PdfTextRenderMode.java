/*
 * Pairs each text render mode with the lower-level TextRenderMode it writes, and maps back from
 * that value.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.pdfdoc.midlevel.TextRenderMode;

/**
 * How the glyphs of text are painted (the Tr operator).
 */
public enum PdfTextRenderMode {
	FILL_TEXT(TextRenderMode.FILL),
	STROKE_TEXT(TextRenderMode.STROKE),
	FILL_THEN_STROKE_TEXT(TextRenderMode.FILL_STROKE),
	FILL_TEXT_AND_CLIP(TextRenderMode.FILL_CLIP),
	STROKE_TEXT_AND_CLIP(TextRenderMode.STROKE_CLIP),
	FILL_STROKE_TEXT_AND_CLIP(TextRenderMode.FILL_STROKE_CLIP),
	CLIP(TextRenderMode.CLIP);

	private final TextRenderMode mlMode;

	PdfTextRenderMode(TextRenderMode mlMode) {
		this.mlMode = mlMode;
	}

	public TextRenderMode toMLTextRenderMode() {
		return mlMode;
	}

	/**
	 * Searches the constants by identity; a mode with no matching constant throws
	 * IllegalArgumentException.
	 */
	public static PdfTextRenderMode valueOf(TextRenderMode mode) {
		for (PdfTextRenderMode value : values()) {
			if (value.mlMode == mode)
				return value;
		}
		throw new IllegalArgumentException(String.valueOf(mode));
	}
}
