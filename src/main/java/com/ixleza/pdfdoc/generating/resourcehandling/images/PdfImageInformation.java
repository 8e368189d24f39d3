package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.midlevel.ColorSpaceType;
import com.ixleza.pdfdoc.midlevel.PdfImage;
import com.ixleza.products.AtalaInternal;

/**
 * Encapsulates information about a PDF Image resource
 */
public class PdfImageInformation {
	private static final String[] messages = new String[] { decode(""), decode(""), decode(""), decode(""),
			decode(""), decode("") };

	private static int[] validBitDepths = new int[] { 1, 2, 4, 8, 16 };

	/**
	 * Restores a message string that is stored in encoded form.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 70;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 125;
				break;
			default:
				key = 59;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	private static boolean isValidBitDepth(int bitsPerChannel) {
		for (int value : validBitDepths) {
			if (value == bitsPerChannel) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Initializes a new instance of the {@code PdfImageInformation} class.
	 * 
	 * @param width
	 *            The width of the image pixels.
	 * @param height
	 *            The height of the image pixels.
	 * @param channels
	 *            The number of channels in the image.
	 * @param bitsPerChannel
	 *            The number of bits used per channel of the image.
	 * @param compression
	 *            The type of compression that is native to the underlying
	 *            compressed image stream.
	 * @param ColourSpace
	 *            Information about the base ColourSpace of the image
	 */
	public PdfImageInformation(int width, int height, int channels, int bitsPerChannel, PdfImageCompression compression,
			PdfImageColorSpaceInfo ColourSpace) {
		if(width <=0)
			throw new IllegalArgumentException(messages[0]);
		if(height <=0)
			throw new IllegalArgumentException(messages[3]);
		if(channels <= 0)
			throw new IllegalArgumentException(messages[1]);
		if(!isValidBitDepth(bitsPerChannel)) 
			throw new IllegalArgumentException(messages[2]);
		if(ColourSpace == null)
			throw new IllegalArgumentException(messages[4]);

		setWidth(width);
		setHeight(height);
		setChannels(channels);
		setBitsPerChannel(bitsPerChannel);
		setCompression(compression);
		setColorSpace(ColourSpace);

	}

	private int width;

	/**
	 * Gets the pixel width of the image.
	 */
	public final int getWidth() {
		return width;
	}

	private void setWidth(int value) {
		width = value;
	}

	private int height;

	/**
	 * Gets the pixel height of the image.
	 */
	public final int getHeight() {
		return height;
	}

	private void setHeight(int value) {
		height = value;
	}

	private int channels;

	/**
	 * Gets the number of channels in the image.
	 */
	public final int getChannels() {
		return channels;
	}

	private void setChannels(int value) {
		channels = value;
	}

	private int bitsPerChannel;

	/**
	 * Gets the number of bits in each channel of the image. MUST be 1, 2, 4, 8
	 * or 16.
	 */
	public final int getBitsPerChannel() {
		return bitsPerChannel;
	}

	public final void setBitsPerChannel(int value) {
		bitsPerChannel = value;
	}

	private PdfImageCompression compression;

	/**
	 * Gets the compression algorithm used to compress the image. This can be
	 * based on the nature of the image data that is being used by the image.
	 */
	public final PdfImageCompression getCompression() {
		return compression;
	}

	@AtalaInternal
	public final void setCompression(PdfImageCompression value) {
		compression = value;
	}

	private PdfImageColorSpaceInfo colorSpace;

	/**
	 * Identifies the base colour space of the image
	 */
	public final PdfImageColorSpaceInfo getColorSpace() {
		return colorSpace;
	}

	private void setColorSpace(PdfImageColorSpaceInfo value) {
		colorSpace = value;
	}

	@AtalaInternal
	static PdfImageInformation create(PdfImage pdfImage, PdfImageColorSpaceInfo colorSpaceInfo) {

		PdfImageCompression compression = PdfImageCompression.fromImage(pdfImage);

		int bitsPerComponent = resolveBitsPerComponent(pdfImage);

		return new PdfImageInformation(pdfImage.getWidth(), pdfImage.getHeight(), colorSpaceInfo.getChannels(), bitsPerComponent,
				compression, colorSpaceInfo);
	}

	private static int resolveBitsPerComponent(PdfImage pdfImage) {
		if (pdfImage.getBitsPerComponent() != 0)
			return pdfImage.getBitsPerComponent();

		if (PdfImageColorSpaceInfo.isJpxEncoded(pdfImage.getFilter()))
			return 8;
		if (pdfImage.getColorSpaceArray() == null && pdfImage.getColorSpace() != ColorSpaceType.NONE) {

			int bitsPerComp = bitsForColorSpace(pdfImage.getColorSpace());
			if (bitsPerComp > 0) {
				return bitsPerComp;
			}
		}

		throw new PdfException(messages[5]);
	}

	private static int bitsForColorSpace(ColorSpaceType colSpaceType) {

		switch (colSpaceType) {
		case DEVICE_GRAY:
		case DEVICE_RGB:
		case DEVICE_CMYK:
		case CAL_GRAY:
		case CAL_RGB:
		case LAB:
			return 8;
		default:
			break;
		}

		return -1;
	}

}
