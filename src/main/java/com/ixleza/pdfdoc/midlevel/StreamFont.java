package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.truetypeparser.TrueTypeFont;
import com.ixleza.products.AtalaInternal;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.imageio.stream.ImageInputStream;

/**
 * A TrueType font read from a font file: its characters in WinAnsiEncoding with their widths, its descriptor
 * from the font's tables, and, if asked, the font file embedded as /FontFile2.
 */
@AtalaInternal
public class StreamFont extends SimpleFontBase {
	private static final int FIRST_CHAR = 32;
	private static final int LAST_CHAR = 255;
	private static final Charset WIN_ANSI = Charset.forName("windows-1252");

	public StreamFont() {
		// Leaves the base font, encoding, widths and descriptor unset.
		super(null, FontSubtype.TRUE_TYPE);
	}

	public StreamFont(ImageInputStream stream, boolean embed) {
		super(null, FontSubtype.TRUE_TYPE);
		TrueTypeFont font = new TrueTypeFont(stream);
		FontDescriptor descriptor = FontDescriptor.fromTrueType(font);
		setBaseFont(descriptor.getFontName());
		setEncoding(PdfPredefinedName.WIN_ANSI_ENCODING);
		setFirstChar(FIRST_CHAR);
		setLastChar(LAST_CHAR);
		PdfObjectList widths = new PdfObjectList();
		// Each code from 32 to 255 is decoded as one windows-1252 byte, and the width of the
		// resulting char is taken. That gives 224 widths, in code order to match FirstChar.
		byte[] code = new byte[1];
		for (int c = FIRST_CHAR; c <= LAST_CHAR; c++) {
			code[0] = (byte) c;
			widths.add(font.pdfFontSpaceCharWidth(new String(code, WIN_ANSI).charAt(0)));
		}
		setWidths(widths);

		// The font bytes are embedded only when embed is true; the descriptor is set either way.
		if (embed)
			descriptor.setFontFile2(new EmbeddedStream(stream, true));
		setFontDescriptor(descriptor);
	}

	/**
	 * The codes of the text in WinAnsiEncoding, one char each ('?' for a character the encoding has not).
	 */
	public static String encode(String text) {
		// getBytes puts '?' for unmappable chars, and ISO-8859-1 maps each byte to the char of the
		// same value: 'é' becomes 0xE9 and '€' becomes 0x80.
		return new String(text.getBytes(WIN_ANSI), StandardCharsets.ISO_8859_1);
	}
}
