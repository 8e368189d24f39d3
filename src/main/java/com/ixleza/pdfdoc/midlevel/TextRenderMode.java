package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The text rendering modes (the operand of the Tr operator).
 */
@AtalaInternal
public enum TextRenderMode {
	FILL, STROKE, FILL_STROKE, INVISIBLE, FILL_CLIP, STROKE_CLIP, FILL_STROKE_CLIP, CLIP;

	/**
	 * The ordinal is the Tr operand, so FILL must stay 0 and CLIP 7; reordering the constants
	 * changes the output.
	 */
	public int value() {
		return ordinal();
	}
}
