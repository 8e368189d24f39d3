package com.ixleza.pdfdoc.generating.resourcehandling.images;

/**
 * The settings of an image codec; codecs without settings use this base.
 */
public class PdfImageCodecDetails {
	/**
	 * Has no state and stands for "no settings".
	 */
	public PdfImageCodecDetails() {
	}
}
