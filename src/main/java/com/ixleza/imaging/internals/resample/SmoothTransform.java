package com.ixleza.imaging.internals.resample;

/**
 * Writes 8-bit gray rows with a SmoothResizer.
 */
public class SmoothTransform extends OneBitGrayTransform {
	/**
	 * Accepts only a SmoothResizer. All row work is inherited.
	 */
	public SmoothTransform(SmoothResizer resizer) {
		super(resizer);
	}
}
