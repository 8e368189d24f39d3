/*
 * Mutable holder that groups related font objects: an embedded stream, a StreamFont, a Type0Font
 * and a Type1Font. Each slot starts null and the setters store values without checks, so readers
 * must handle null. PdfTrueTypeFontMetrics fills the StreamFont slot when it is constructed, and
 * PdfCidFontResource sets that slot on a CID metrics holder when a TrueType entry comes with a
 * Type0 font.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.pdfdoc.midlevel.Type1Font;
import com.ixleza.pdfdoc.midlevel.EmbeddedStream;
import com.ixleza.pdfdoc.midlevel.StreamFont;
import com.ixleza.pdfdoc.midlevel.Type0Font;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class FontHolder
{
	private EmbeddedStream fontFile2;
	private StreamFont ttFont;
	private Type0Font type0Font;
	private Type1Font type1Font;
	public FontHolder()
	{
	}

	public final EmbeddedStream getFontFile2()
	{
		return this.fontFile2;
	}

	public final void setFontFile2(EmbeddedStream value)
	{
		this.fontFile2 = value;
	}

	public final StreamFont getTTFont()
	{
		return this.ttFont;
	}

	public final void setTTFont(StreamFont value)
	{
		this.ttFont = value;
	}

	public final Type0Font getType0Font()
	{
		return this.type0Font;
	}

	public final void setType0Font(Type0Font value)
	{
		this.type0Font = value;
	}

	public final Type1Font getType1Font()
	{
		return this.type1Font;
	}

	public final void setType1Font(Type1Font value)
	{
		this.type1Font = value;
	}

}
