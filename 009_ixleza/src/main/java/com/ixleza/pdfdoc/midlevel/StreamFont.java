package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.truetypeparser.HeadTable;
import com.ixleza.pdfdoc.midlevel.truetypeparser.NameRecord;
import com.ixleza.pdfdoc.midlevel.truetypeparser.TrueTypeFont;
import com.ixleza.products.AtalaInternal;

import java.awt.geom.Rectangle2D;
import java.nio.charset.Charset;

import javax.imageio.stream.ImageInputStream;

/**
 * A TrueType font read from a font file: its characters in WinAnsiEncoding with their widths, its descriptor
 * from the font's tables, and, if asked, the font file embedded as /FontFile2.
 */
@AtalaInternal
public class StreamFont extends SimpleFontBase {
	private static final int FIRST_CHAR = 32;
	private static final int LAST_CHAR = 255;

	public StreamFont() {
		super(null, FontSubtype.TRUE_TYPE);
	}

	public StreamFont(ImageInputStream stream, boolean embed) {
		super(null, FontSubtype.TRUE_TYPE);
		TrueTypeFont font = new TrueTypeFont(stream);
		NameRecord name = font.getParser().getFontPostScriptNameRecord();
		if (name == null)
			name = font.getParser().getFontFullName();
		setBaseFont(name.value.replace(" ", ""));
		setEncoding(PdfPredefinedName.WIN_ANSI_ENCODING);
		setFirstChar(FIRST_CHAR);
		setLastChar(LAST_CHAR);
		PdfObjectList widths = new PdfObjectList();
		byte[] code = new byte[1];
		for (int c = FIRST_CHAR; c <= LAST_CHAR; c++) {
			code[0] = (byte) c;
			widths.add(font.pdfFontSpaceCharWidth(new String(code, Charset.forName("windows-1252")).charAt(0)));
		}
		setWidths(widths);

		FontDescriptor descriptor = new FontDescriptor();
		descriptor.setFontName(getBaseFont());
		if (font.getParser().getFontFamily() != null)
			descriptor.setFontFamily(font.getParser().getFontFamily().value);
		double italicAngle = font.getPost().italicAngle / 65536.0;
		// nonsymbolic, fixed-pitch, italic
		descriptor.setFlags(32 | (font.getPost().isFixedPitch != 0 ? 1 : 0) | (italicAngle != 0 ? 64 : 0));
		HeadTable head = font.getHead();
		descriptor.setFontBBox(new Rectangle2D.Float((float) font.toPdfFontSpaceUnits(head.xMin),
				(float) font.toPdfFontSpaceUnits(head.yMin), (float) font.toPdfFontSpaceUnits(head.xMax - head.xMin),
				(float) font.toPdfFontSpaceUnits(head.yMax - head.yMin)));
		descriptor.setItalicAngle(italicAngle);
		descriptor.setAscent(font.toPdfFontSpaceUnits(font.getHhead().ascender));
		descriptor.setDescent(font.toPdfFontSpaceUnits(font.getHhead().descender));
		descriptor.setLeading(font.toPdfFontSpaceUnits(font.getHhead().lineGap));
		descriptor.setCapHeight(descriptor.getAscent());
		descriptor.setStemV(80);
		if (embed)
			descriptor.setFontFile2(new EmbeddedStream(stream, true));
		setFontDescriptor(descriptor);
	}
}
