package com.ixleza.imaging.webcontrols.formfields;

import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceManager;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontManager;
import com.ixleza.pdfdoc.geometry.PdfBounds;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A field's text appearance for the web viewer: its font, size (an automatic size as two thirds of the field's
 * height) and colour; the form's default appearance stands in for a field without one.
 */
class PdfTextAppearanceHashtable extends BasePdfHashtable {
	private static final long serialVersionUID = 1L;
	static final String FONT_NAME = "fontName";
	static final String FONT_SIZE = "fontSize";
	static final String COLOR = "color";

	PdfTextAppearanceHashtable(PdfTextAppearance appearance, PdfTextAppearance formDefault, PdfBounds bounds,
			PdfResourceManager fonts) {
		PdfTextAppearance shown = (appearance != null) ? appearance : formDefault;
		// With no appearance at all the table stays empty, and ImportInto then changes nothing.
		if (shown == null)
			return;
		put(FONT_NAME, shown.getFontName());
		// A size of zero or less means automatic: a field 18 high gets 12.
		put(FONT_SIZE, (shown.getFontSize() > 0) ? shown.getFontSize() : bounds.getHeight() * 2 / 3);
		put(COLOR, ColorToString(shown.getFillColor()));
	}

	PdfTextAppearanceHashtable(HashMap<String, Object> values) {
		super(values);
	}

	/**
	 * Sets the appearance (a new one when there is none) to the values; a font the document does not have is
	 * added by its name.
	 *
	 * @throws IOException when the font cannot be read
	 */
	void ImportInto(AtomicReference<PdfTextAppearance> appearance, PdfFontManager fonts) throws IOException {
		// Without a font name nothing is set, even when a size or colour is present.
		if (get(FONT_NAME) == null)
			return;
		if (appearance.get() == null)
			appearance.set(new PdfTextAppearance());
		String fontName = getString(FONT_NAME);
		// The name stored is the one addFromFontName returns for the added font.
		appearance.get().setFontName(fonts.contains(fontName) ? fontName : fonts.addFromFontName(fontName));
		// A size must be present whenever a font name is.
		appearance.get().setFontSize(getDouble(FONT_SIZE));
		if (get(COLOR) != null)
			appearance.get().setFillColor(StringToColor(getString(COLOR)));
	}
}
