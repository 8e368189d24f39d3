package com.ixleza.imaging.imageprocessing.document;

/**
 * How ResampleDocumentCommand resamples a 1-bit image.
 */
public enum ResampleDocumentMethod {
	/** Each destination pixel takes the source pixel it maps to. */
	DIRECT,
	/** Each destination pixel is set when the share of set pixels under it is above the cut-off. */
	AREA_AVERAGE,
	/** An 8-bit gray image of the source's coverage. */
	SCALE_TO_GRAY,
	/** Enlarging by repeating whole source pixels and rows. */
	ENLARGE_FAST
}
