package com.ixleza.pdfdoc;

/**
 * How far a page is turned clockwise when it is shown or printed (its /Rotate).
 */
public enum PdfPageRotation {
	/**
	 * PdfDocument picks a constant as values()[degrees / 90], so this order must stay.
	 */
	NONE(0),
	ROTATE_90(90),
	ROTATE_180(180),
	ROTATE_270(270);

	private final int degrees;

	PdfPageRotation(int degrees) {
		this.degrees = degrees;
	}

	public int getDegrees() {
		return degrees;
	}
}
