package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * One of the 14 standard Type 1 fonts, which every reader has built in; the file names it by its base font.
 * No font program of them comes with the SDK, so they are not embedded even where embedding is asked for.
 */
@AtalaInternal
public class EmbeddedFont extends SimpleFontBase {
	/** The base font names of the standard fonts. */
	public static final String[] standardNames = new String[FontKey.values().length];

	static {
		// Filled by ordinal, so standardNames[key.ordinal()] is the base font name of key.
		for (FontKey key : FontKey.values())
			standardNames[key.ordinal()] = key.nameString();
	}

	public EmbeddedFont() {
		this(FontKey.HELVETICA, false);
	}

	public EmbeddedFont(FontKey key, boolean embed) {
		super(key.nameString(), FontSubtype.TYPE_1);
		// Symbol and ZapfDingbats keep their built-in encodings; only the text fonts get
		// WinAnsiEncoding.
		if (key != FontKey.SYMBOL && key != FontKey.ZAPF_DINGBATS)
			setEncoding(PdfPredefinedName.WIN_ANSI_ENCODING);
	}
}
