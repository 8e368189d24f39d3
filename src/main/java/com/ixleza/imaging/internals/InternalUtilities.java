package com.ixleza.imaging.internals;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.PixelFormatUtilities;
import com.ixleza.products.AtalaInternal;

import java.awt.Rectangle;

@AtalaInternal
public class InternalUtilities {
	/**
	 * An empty rectangle becomes the whole image; any other is cut to the image.
	 */
	public static void correctRect(AtalaImage image, Rectangle rect) {
		Rectangle bounds = new Rectangle(0, 0, image.getWidth(), image.getHeight());
		// A zero width or height selects the whole image. Otherwise the rectangle is cut to the
		// image in place, which leaves it empty if it lies wholly outside.
		rect.setBounds(rect.width == 0 || rect.height == 0 ? bounds : rect.intersection(bounds));
	}

	/**
	 * The format an indexed image is worked on in: 8-bit gray for a gray palette, 24-bit colour otherwise.
	 */
	public static PixelFormat getContinuousFormat(PixelFormat format, Palette palette) {
		if (PixelFormatUtilities.isContinuous(format))
			return format;
		// One entry whose red, green and blue differ is enough to need colour. An empty palette
		// counts as gray.
		for (int i = 0; i < palette.getColors(); i++) {
			Color c = palette.getEntry(i);
			if (c.getR() != c.getG() || c.getG() != c.getB())
				return PixelFormat.PIXEL_24BPP_BGR;
		}
		return PixelFormat.PIXEL_8BPP_GRAYSCALE;
	}
}
