package com.ixleza.pdfdoc.generating.resourcehandling.images;

/**
 * Encapsulates the details with which an image will be compressed using the
 * JPX (JPEG2000) codec.
 */
public class PdfJpxImageCodecDetails extends PdfImageCodecDetails {
	private static final String messages = decode("");

	/**
	 * Restores a message string that is stored in encoded form.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 2;
				break;
			case 1:
				key = 54;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 37;
				break;
			default:
				key = 26;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Initializes a new instance of the {@code PdfJpxImageCodecDetails} class.
	 * 
	 * @param ratio
	 *            The quality ratio of the compression; must not be negative.
	 */
	public PdfJpxImageCodecDetails(double ratio) {
		if(ratio < 0)
			throw new IllegalArgumentException(messages);

		setQuality(ratio);
	}

	private double quality;

	/**
	 * Gets the quality setting of the JPX codec, which is not negative.
	 */
	public final double getQuality() {
		return quality;
	}

	private void setQuality(double value) {
		quality = value;
	}
}
