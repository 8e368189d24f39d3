/*
 * Base map for a form field's web-viewer JSON. It gives subclasses typed getters and static
 * conversions between PDF values (colours, bounds) and JSON strings. The empty constructor starts
 * a map for export, and the other wraps values parsed from JSON for import back into the PDF.
 */
package com.ixleza.imaging.webcontrols.formfields;

import com.ixleza.pdfdoc.generating.annotations.BaseWidgetAnnotation;
import com.ixleza.pdfdoc.generating.color.ColorSpaceColor;
import com.ixleza.pdfdoc.generating.color.PdfCmykColor;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.geometry.PdfBounds;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Locale;

/**
 * The JSON object of a form field for the web viewer: its values by key, with colours as "#rrggbb" (CMYK ones
 * also as "c,m,y,k") and places in the viewer's pixels (96 per inch, from the page's top left corner).
 */
class BasePdfHashtable extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
	/**
	 * Viewer pixels per inch; PDF user space has 72 units per inch, so PDF lengths are scaled by
	 * 96/72.
	 */
	static final double RESOLUTION = 96;

	BasePdfHashtable() {
	}

	/**
	 * The values read from JSON.
	 */
	BasePdfHashtable(HashMap<String, Object> values) {
		super(values);
	}

	final String getString(String key) {
		Object value = get(key);
		return (value == null) ? null : value.toString();
	}

	final boolean getBoolean(String key) {
		// A missing key or a value that is not a Boolean gives false.
		return Boolean.TRUE.equals(get(key));
	}

	final double getDouble(String key) {
		// The key must be present and hold a Number; a missing key throws NullPointerException and
		// a non-number throws ClassCastException.
		return ((Number) get(key)).doubleValue();
	}

	/**
	 * The widget's bounds in the viewer's pixels.
	 */
	static Rectangle2D GetRectangleForResolution(BaseWidgetAnnotation annot) {
		PdfBounds bounds = annot.getBounds();
		// Scale is 96/72, about 1.333. The y axis is flipped because PDF measures up from the page
		// bottom. For example, page height 792 and top 700 give y = (792 - 700) * 1.333 = 122.67.
		double scale = RESOLUTION / 72;
		return new Rectangle2D.Double(bounds.getLeft() * scale,
				(annot.getParentPage().getHeight() - bounds.getTop()) * scale, bounds.getWidth() * scale,
				bounds.getHeight() * scale);
	}

	static String ColorToString(PdfColor color) {
		if (color == null)
			return null;
		double[] c = ((ColorSpaceColor) color).getChannels();
		// One channel is treated as gray and repeated, and four as CMYK, converted by (1 - ink) *
		// (1 - k). Any other count is used as RGB. For example, CMYK 0,1,1,0 gives RGB 1,0,0 and
		// then "#ff0000".
		double[] rgb = (c.length == 1) ? new double[] { c[0], c[0], c[0] }
				: (c.length == 4) ? new double[] { (1 - c[0]) * (1 - c[3]), (1 - c[1]) * (1 - c[3]), (1 - c[2]) * (1 - c[3]) } : c;
		return String.format("#%02x%02x%02x", Math.round(rgb[0] * 255), Math.round(rgb[1] * 255), Math.round(rgb[2] * 255));
	}

	static PdfColor StringToColor(String color) {
		if (color == null)
			return null;
		// substring(1) drops the '#'. For "#ff8000" the value is 0xff8000, giving red 255/255 = 1,
		// green 0x80/255 (about 0.502) and blue 0.
		int rgb = Integer.parseInt(color.substring(1), 16);
		return PdfColorFactory.fromRgb((rgb >> 16) / 255.0, (rgb >> 8 & 0xff) / 255.0, (rgb & 0xff) / 255.0);
	}

	static String CmykColorToString(PdfCmykColor color) {
		if (color == null)
			return null;
		// Locale.ROOT keeps '.' as the decimal mark, so commas are the only separators that
		// StringToCmykColor splits on.
		return String.format(Locale.ROOT, "%s,%s,%s,%s", color.getC(), color.getM(), color.getY(), color.getK());
	}

	static PdfCmykColor StringToCmykColor(String color) {
		if (color == null)
			return null;
		String[] c = color.split(",");
		return PdfColorFactory.fromCmyk(Double.parseDouble(c[0]), Double.parseDouble(c[1]), Double.parseDouble(c[2]),
				Double.parseDouble(c[3]));
	}
}
