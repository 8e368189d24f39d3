/*
 * Builds a widget border's JSON for export from its colour and style. It also wraps parsed JSON
 * for import, where ImportInto writes width, style kind and dash pattern back onto a BorderStyle.
 */
package com.ixleza.imaging.webcontrols.formfields;

import com.ixleza.pdfdoc.generating.annotations.AnnotationBorder;
import com.ixleza.pdfdoc.generating.annotations.BorderStyle;
import com.ixleza.pdfdoc.generating.annotations.BorderStyleKind;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.forms.PdfForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A widget's border for the web viewer: its colour, width, style and dash pattern.
 */
class BorderHashtable extends BasePdfHashtable {
	private static final long serialVersionUID = 1L;
	static final String COLOR = "color";
	static final String WIDTH = "width";
	static final String STYLE = "style";
	static final String DASHES = "dashes";

	BorderHashtable(PdfColor color, BorderStyle style, AnnotationBorder border) {
		put(COLOR, ColorToString(color));
		// Width comes from the BorderStyle first, then the AnnotationBorder, then 0.
		put(WIDTH, (style != null) ? style.getWidth() : (border != null) ? border.getWidth() : 0.0);
		// The enum constant's name is stored so that ImportInto can read it back with
		// BorderStyleKind.valueOf; other text would throw IllegalArgumentException.
		put(STYLE, (style != null) ? style.getStyleKind().name() : BorderStyleKind.SOLID.name());
		// An empty list is written when there is no dash pattern, so DASHES is always present for
		// ImportInto.
		ArrayList<Double> dashes = new ArrayList<Double>();
		if (style != null && style.getDashPattern() != null)
			for (double dash : style.getDashPattern())
				dashes.add(dash);
		put(DASHES, dashes);
	}

	BorderHashtable(HashMap<String, Object> values) {
		super(values);
	}

	PdfColor getBorderColor() {
		return StringToColor(getString(COLOR));
	}

	/**
	 * Sets the border style to the values.
	 */
	void ImportInto(PdfForm form, BorderStyle style, AnnotationBorder border) {
		// Without a BorderStyle nothing is written.
		if (style == null)
			return;
		style.setWidth(getDouble(WIDTH));
		style.setStyleKind(BorderStyleKind.valueOf(getString(STYLE)));
		// Parsed JSON numbers may arrive as Integer or Double, so each dash is read through
		// Number.doubleValue.
		List<?> dashes = (List<?>) get(DASHES);
		double[] pattern = new double[dashes.size()];
		for (int i = 0; i < pattern.length; i++)
			pattern[i] = ((Number) dashes.get(i)).doubleValue();
		style.setDashPattern(pattern);
	}
}
