/*
 * Maps character codes to glyph names and back through a FontIdMap built from parallel code and
 * name arrays, and reports the code range those arrays cover.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

public class CodePointGlyphNameMapper extends EncodingMapper
{
	private FontIdMap nameTable;
	private int firstCode;
	private int lastCode;
	
	public CodePointGlyphNameMapper(String _encodingName, int[] codePoints, String[] glyphNames)
	{
		super(_encodingName);
		this.nameTable = new FontIdMap(codePoints, glyphNames);
		// find the first and last code point
		firstCode = 255;
		lastCode = 0;
		for (int cp : codePoints)
		{
			if (cp >= 0 && cp < firstCode)
				firstCode = cp;
			if (cp >= 0 && cp > lastCode)
				lastCode = cp;
		}
	}
	
	@Override
	public int getFirstChar()
	{
		return this.firstCode;
	}
	
	@Override
	public int getLastChar()
	{
		return this.lastCode;
	}
	
	@Override
	public String mapPdfCharToGlyphName(char ch)
	{
		return this.nameTable.fromInt(ch);
	}
	
	@Override
	public int mapGlyphNameToPdfChar(String glyphName)
	{
		return this.nameTable.fromString(glyphName);
	}
}
