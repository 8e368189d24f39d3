package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.generating.resourcehandling.PdfResource;
import com.ixleza.products.AtalaInternal;

/**
 * Encapsulates information about an Pdf Image Resource.  This and <see cref="ImageReference"/> is typically the
 * hub of Image information in the PdfDoc Generator
 */
public class PdfImageResource extends PdfResource {
	private static final String[] messages = new String[] { decode(""), decode("") };

	/**
	 * Restores a message string that is stored in encoded form.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 6;
				break;
			case 1:
				key = 93;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 48;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	@AtalaInternal
	PdfImageResource(PdfImageInformation imageInfo, PdfCompressedImageStreamProvider imageProvider) {
		if (imageInfo == null)
			throw new IllegalArgumentException(messages[1]);
		if (imageProvider == null)
			throw new IllegalArgumentException(messages[0]);

		setImageInfo(imageInfo);
		setImageProvider(imageProvider);

	}

	@Override
	protected void disposeManagedResources() {
		getImageProvider().dispose();

	}

	private PdfCompressedImageStreamProvider imageProvider;

	/**
	 * The <see cref="PdfCompressedImageStreamProvider"/> which will provide a suitable Image
	 * stream for this <see cref="PdfImageResource"/>
	 */
	public final PdfCompressedImageStreamProvider getImageProvider() {
		return imageProvider;
	}

	private void setImageProvider(PdfCompressedImageStreamProvider value) {
		imageProvider = value;
	}

	private PdfImageInformation imageInfo;

	/**
	 * The <see cref="PdfImageInformation"/> describing the image of this object.
	 */
	public final PdfImageInformation getImageInfo() {
		return imageInfo;
	}

	public final void setImageInfo(PdfImageInformation value) {
		imageInfo = value;
	}

	private ImageReference imageHolder;

	/**
	 * A reference to the <see cref="ImageReference"/> holding the image of this resource.
	 */
	@AtalaInternal
	public final ImageReference getImageHolder() {
		return imageHolder;
	}

	@AtalaInternal
	public final void setImageHolder(ImageReference value) {
		imageHolder = value;
	}
}
