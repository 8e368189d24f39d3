/*
 * Layers a set of code-to-glyph-name differences over a base EncodingMapper. Lookups try the
 * differences first and fall back to the base, and the reported code range spans both.
 * buildEncodingEntries turns the differences into a PDF Differences array.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.PdfName;
import com.ixleza.products.AtalaInternal;

public class EncodingDeltaMapper  extends CodePointGlyphNameMapper
{
	private EncodingMapper baseMapper;
	private int[] codePoints;
	private String[] glyphNames;
	
	public EncodingDeltaMapper(String encodingName, EncodingMapper baseMapper, int[] codePoints, String[] glyphNames)
	{
		super(encodingName, codePoints, glyphNames);
		this.baseMapper = baseMapper;
		this.codePoints = codePoints;
		this.glyphNames = glyphNames;
	}
	
	@Override
	public int getFirstChar()
	{
		return Math.min(super.getFirstChar(), baseMapper.getFirstChar());
	}
	@Override
	public int getLastChar()
	{
		return Math.max(super.getLastChar(), baseMapper.getLastChar());
	}
	
	@Override
	public String getBaseEncoding()
	{
		// The base mapper's base encoding is passed through only when this mapper has no encoding
		// name; a named mapper reports none.
		return (getEncodingName() == null) ? this.baseMapper.getBaseEncoding() : null;
	}
	
	@Override
	public String mapPdfCharToGlyphName(char ch)
	{
		String name = super.mapPdfCharToGlyphName(ch);
		// A difference entry whose name starts with strings[1] counts as unmapped and hides any
		// base mapping for that code.
		if (name != null && name.startsWith(strings[1]))
			return null;
		name = super.mapPdfCharToGlyphName(ch);
		if (name != null)
			return name;
		return this.baseMapper.mapPdfCharToGlyphName(ch);
	}
	
	@Override
	public int mapGlyphNameToPdfChar(String glyphName)
	{
		// Names starting with strings[0] never map to a code, even if the base mapper knows them.
		if (glyphName.startsWith(strings[0]))
			return -1;
		int cp = super.mapGlyphNameToPdfChar(glyphName);
		return (cp >= 0) ? cp : this.baseMapper.mapGlyphNameToPdfChar(glyphName);
	}
	
	@AtalaInternal
	PdfObjectList buildEncodingEntries()
	{
		PdfObjectList entries = new PdfObjectList();
		for (int i = 0; i < codePoints.length; i++)
		{
			// A code is written only at the start of a run, so codes {65, 66, 70} with names {A,
			// B, F} give [65 /A /B 70 /F]; codePoints must therefore ascend and match glyphNames
			// in length.
			if (i == 0 || codePoints[i] - codePoints[i - 1] > 1)
				entries.add(codePoints[i]);
			entries.add(PdfName.fromString(glyphNames[i]));
		}
		return entries;
	}

	private static final String[] strings;

	static
	{
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decode(encoded[i]);
	}

	// strings are stored XOR-masked with a five-value repeating key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 116;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 92;
					break;
				case 3:
					mask = 3;
					break;
				default:
					mask = 3;
					break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
