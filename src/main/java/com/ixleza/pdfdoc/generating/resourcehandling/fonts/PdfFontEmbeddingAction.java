package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

/**
 * What to do with a font whose embedding is asked for.
 */
public enum PdfFontEmbeddingAction {
	/**
	 * THROW_EXCEPTION makes reading a stream font fail with the policy's exception.
	 */
	EMBED, DONT_EMBED, THROW_EXCEPTION
}
