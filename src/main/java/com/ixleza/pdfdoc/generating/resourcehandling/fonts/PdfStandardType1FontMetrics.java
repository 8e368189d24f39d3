/*
 * Builds width and encoding tables for a standard Type 1 font from its AFM metrics. Widths are
 * keyed by glyph name. A Unicode character goes through the encoding mapper to a code, then to a
 * glyph name, and the name gives its width. Ascent, descent, leading and the font box are set once
 * from the AFM.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfTransform;

import org.apache.fontbox.afm.CharMetric;
import org.apache.fontbox.afm.FontMetrics;
import org.apache.fontbox.util.BoundingBox;
import org.apache.pdfbox.pdmodel.font.encoding.WinAnsiEncoding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The metrics of a standard Type 1 font; its characters are coded in WinAnsiEncoding, or, for the symbol fonts,
 * in the font's built-in encoding.
 */
public class PdfStandardType1FontMetrics extends PdfFontMetrics {
	private final Map<String, Float> widths = new HashMap<String, Float>();
	private final EncodingMapper encodingMapper;

	PdfStandardType1FontMetrics(FontMetrics afm) {
		List<Integer> codes = new ArrayList<Integer>();
		List<String> names = new ArrayList<String>();
		// In FontSpecific fonts the codes come from the AFM entries themselves. Entries with a
		// negative code get a width but no code.
		boolean symbolic = "FontSpecific".equals(afm.getEncodingScheme());
		for (CharMetric metric : afm.getCharMetrics()) {
			widths.put(metric.getName(), metric.getWx());
			if (symbolic && metric.getCharacterCode() >= 0) {
				codes.add(metric.getCharacterCode());
				names.add(metric.getName());
			}
		}
		if (!symbolic) {
			for (Map.Entry<Integer, String> code : WinAnsiEncoding.INSTANCE.getCodeToNameMap().entrySet()) {
				codes.add(code.getKey());
				names.add(code.getValue());
			}
		}
		int[] codePoints = new int[codes.size()];
		for (int i = 0; i < codePoints.length; i++)
			codePoints[i] = codes.get(i);
		// A null encoding name marks the font as symbolic, and PdfLocalFontManager then writes no
		// /Encoding for it.
		encodingMapper = new CodePointGlyphNameMapper(symbolic ? null : "WinAnsiEncoding", codePoints,
				names.toArray(new String[0]));
		BoundingBox box = afm.getFontBBox();
		// When the AFM gives 0 for the ascender or descender, the top or bottom of the font box is
		// used instead.
		double ascent = (afm.getAscender() != 0) ? afm.getAscender() : box.getUpperRightY();
		double descent = (afm.getDescender() != 0) ? afm.getDescender() : box.getLowerLeftY();
		setAscent(ascent);
		setDescent(descent);
		// Leading is the part of the box height not covered from ascent to descent, and is never
		// negative. For example, a box 1000 high with ascent 750 and descent -250 gives 0.
		setLeading(Math.max(0, box.getHeight() - (ascent - descent)));
		setFontBounds(new PdfBounds(box.getLowerLeftX(), box.getLowerLeftY(), box.getWidth(), box.getHeight()));
	}

	/**
	 * The encoding of the font's character codes.
	 */
	public EncodingMapper getEncodingMapper() {
		return encodingMapper;
	}

	/**
	 * The advance of the Unicode character; a character the font lacks has none.
	 */
	@Override
	protected PdfPoint getCharMetrics(char c, PdfTransform transform) {
		int code = encodingMapper.mapUnicodeToPdfChar(c);
		// A character with no code, or whose glyph has no width entry, advances 0.
		String glyphName = (code < 0) ? null : encodingMapper.mapPdfCharToGlyphName((char) code);
		Float width = (glyphName == null) ? null : widths.get(glyphName);
		PdfPoint advance = new PdfPoint((width == null) ? 0.0 : width.doubleValue(), 0.0);
		return transform.transform(advance);
	}
}
