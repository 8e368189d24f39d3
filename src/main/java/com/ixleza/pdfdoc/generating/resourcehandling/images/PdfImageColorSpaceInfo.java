package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.ColorSpaceType;
import com.ixleza.pdfdoc.midlevel.StreamFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour space of an image: a kind, or the name of a global colour space resource; a paletted image's
 * palette.
 */
public class PdfImageColorSpaceInfo {
	private final PdfImageColorSpace colorSpace;
	private final String colorSpaceResourceName;
	/**
	 * Starts empty. getPalette hands out this same list, so callers fill the palette through it.
	 */
	private final List<PdfColor> palette = new ArrayList<PdfColor>();
	private ColorSpaceType underlyingPaletteColorSpace;

	public PdfImageColorSpaceInfo(PdfImageColorSpace colorSpace) {
		this(colorSpace, null);
	}

	/**
	 * A non-null resource name takes precedence over the kind when the image is written.
	 */
	public PdfImageColorSpaceInfo(PdfImageColorSpace colorSpace, String colorSpaceResourceName) {
		this.colorSpace = colorSpace;
		this.colorSpaceResourceName = colorSpaceResourceName;
	}

	public final PdfImageColorSpace getColorSpace() {
		return colorSpace;
	}

	public final String getColorSpaceResourceName() {
		return colorSpaceResourceName;
	}

	/**
	 * The number of channels of a sample.
	 */
	public final int getChannels() {
		// GRAY and PALETTED take the default of one channel: a grey level or a palette index.
		switch (colorSpace) {
		case RGB:
			return 3;
		case CMYK:
			return 4;
		default:
			return 1;
		}
	}

	public final List<PdfColor> getPalette() {
		return palette;
	}

	public final ColorSpaceType getUnderlyingPaletteColorSpace() {
		return underlyingPaletteColorSpace;
	}

	/**
	 * Whether the filters end in JPX (JPEG 2000), whose data carries its own bit depth.
	 */
	public static boolean isJpxEncoded(PdfObjectList filters) {
		// Only the last filter counts, because it is the last one a reader undoes and so sets the
		// final sample format. Null and empty lists give false. Filters are compared by identity
		// with the StreamFilter constants.
		return filters != null && !filters.isEmpty() && filters.get(filters.size() - 1) == StreamFilter.JPX_DECODE;
	}
}
