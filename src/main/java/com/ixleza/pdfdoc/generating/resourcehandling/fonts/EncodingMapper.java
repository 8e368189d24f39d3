package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import org.apache.pdfbox.pdmodel.font.encoding.GlyphList;

/**
 * Maps the one-byte character codes of a simple font to glyph names and to Unicode.
 */
public abstract class EncodingMapper {
	private final String encodingName;

	protected EncodingMapper(String encodingName) {
		this.encodingName = encodingName;
	}

	/**
	 * The name of the encoding, as a font's /Encoding names it, or null for a font's own encoding.
	 */
	public String getEncodingName() {
		return encodingName;
	}

	/**
	 * Defaults to the encoding's own name. Subclasses may override it.
	 */
	public String getBaseEncoding() {
		return encodingName;
	}

	public abstract int getFirstChar();

	public abstract int getLastChar();

	/**
	 * The glyph name of the code, or null.
	 */
	public abstract String mapPdfCharToGlyphName(char ch);

	/**
	 * The code of the glyph name, or -1.
	 */
	public abstract int mapGlyphNameToPdfChar(String glyphName);

	/**
	 * The Unicode value of the code, or -1.
	 */
	public int mapPdfCharToUnicode(char pdfChar) {
		String glyphName = mapPdfCharToGlyphName(pdfChar);
		if (glyphName == null)
			return -1;
		// Only a single-char Unicode value counts. Names that give several chars, such as
		// ligatures or surrogate pairs, yield -1.
		String unicode = GlyphList.getAdobeGlyphList().toUnicode(glyphName);
		return (unicode == null || unicode.length() != 1) ? -1 : unicode.charAt(0);
	}

	/**
	 * The code of the Unicode character, or -1 when the encoding has no glyph for it.
	 */
	public int mapUnicodeToPdfChar(char unicodeChar) {
		// Only BMP characters can be asked for, since the argument is a char.
		String glyphName = GlyphList.getAdobeGlyphList().codePointToName(unicodeChar);
		return mapGlyphNameToPdfChar(glyphName);
	}

	/**
	 * The Unicode text of the codes; the mapper, when given, maps the codes without a Unicode value.
	 */
	public String mapPdfStringToUnicode(String pdfString, CharMapper pdfMapper) {
		StringBuilder result = new StringBuilder(pdfString.length());
		for (int i = 0; i < pdfString.length(); i++) {
			char c = pdfString.charAt(i);
			int mapped = mapPdfCharToUnicode(c);
			// The fallback mapper runs only when the encoding has no value. The glyph name it gets
			// may be null.
			if (mapped < 0 && pdfMapper != null)
				mapped = pdfMapper.map(c, mapPdfCharToGlyphName(c));
			// Characters that still have no mapping are dropped, so the result may be shorter than
			// the input.
			if (mapped >= 0)
				result.append((char) mapped);
		}
		return result.toString();
	}

	/**
	 * The codes of the Unicode text; the mapper, when given, maps the characters the encoding lacks.
	 */
	public String mapUnicodeToPdfString(String unicodeString, CharMapper unicodeMapper) {
		StringBuilder result = new StringBuilder(unicodeString.length());
		for (int i = 0; i < unicodeString.length(); i++) {
			char c = unicodeString.charAt(i);
			int mapped = mapUnicodeToPdfChar(c);
			if (mapped < 0 && unicodeMapper != null)
				mapped = unicodeMapper.map(c, GlyphList.getAdobeGlyphList().codePointToName(c));
			// Characters with no code are dropped here as well.
			if (mapped >= 0)
				result.append((char) mapped);
		}
		return result.toString();
	}
}
