/*
 * Treats each PDF character code as its own Unicode value, passing single characters and whole
 * strings through unchanged and ignoring the CharMapper arguments. Any glyph-name lookup throws a
 * PdfException because this encoding has no glyph names.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.pdfdoc.PdfException;

public class IdentityMapper extends EncodingMapper
{
	public IdentityMapper(String encodingName)
	{
		super(encodingName);
	}

	/**
	 * The reported range is fixed at 0 to 255, whatever codes are actually used.
	 */
	@Override
	public int getFirstChar()
	{
		return 0;
	}

	@Override
	public int getLastChar()
	{
		return 255;
	}

	@Override
	public String mapPdfCharToGlyphName(char ch)
	{
		throw new PdfException(strings[0]);
	}

	@Override
	public int mapGlyphNameToPdfChar(String glyphName)
	{
		throw new PdfException(strings[1]);
	}

	@Override
	public int mapPdfCharToUnicode(char pdfChar)
	{
		return (int)pdfChar;
	}

	@Override
	public String mapPdfStringToUnicode(String pdfString, CharMapper pdfMapper)
	{
		return pdfString;
	}

	/**
	 * No range check is made, so a Unicode character such as U+4E2D comes back as 20013, beyond
	 * the 255 reported by getLastChar.
	 */
	@Override
	public int mapUnicodeToPdfChar(char unicodeChar)
	{
		return (int)unicodeChar;
	}

	@Override
	public String mapUnicodeToPdfString(String unicodeString, CharMapper unicodeMapper)
	{
		return unicodeString;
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
					mask = 107;
					break;
				case 1:
					mask = 26;
					break;
				case 2:
					mask = 116;
					break;
				case 3:
					mask = 91;
					break;
				default:
					mask = 43;
					break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
