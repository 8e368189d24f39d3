/*
 * Tracks, per page, which document fonts are referenced and which characters each font shows. It
 * also turns a global font resource into the FontHolder written for it. Standard Type 1 fonts
 * become a Type1Font named by their PostScript name, and stream-read TrueType fonts hand over
 * their StreamFont. Any other kind is rejected, and local names carry the prefix F.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfLocalResourceManager;
import com.ixleza.pdfdoc.generating.resourcehandling.ResourceMap;
import com.ixleza.pdfdoc.generating.utilities.CharBitSet;
import com.ixleza.pdfdoc.midlevel.PdfPredefinedName;
import com.ixleza.pdfdoc.midlevel.Type1Font;

import java.util.HashMap;
import java.util.Map;

/**
 * The fonts a page uses, and the characters it shows in each (for subsetting).
 */
public class PdfLocalFontManager extends PdfLocalResourceManager<FontHolder> {
	private final Map<String, CharBitSet> glyphUsage = new HashMap<String, CharBitSet>();

	public PdfLocalFontManager(ResourceMap<FontHolder> documentFonts) {
		super(documentFonts);
	}

	/**
	 * The characters shown in the font of the local name.
	 */
	public CharBitSet getGlyphUsage(String localName) {
		// A set is created on first request and kept, so callers add characters to the returned
		// set directly. A name never asked for has no entry.
		CharBitSet used = glyphUsage.get(localName);
		if (used == null) {
			used = new CharBitSet();
			glyphUsage.put(localName, used);
		}
		return used;
	}

	@Override
	protected FontHolder makeMLPdfObjectForGlobalResource(String resourceName, GlobalResources globalResources) {
		PdfFontResource font = globalResources.getFonts().get(resourceName);
		if (font == null)
			throw new PdfException("no font " + resourceName);
		FontHolder holder = new FontHolder();
		PdfStandardType1FontResource standard = ObjectCasts.as(font, PdfStandardType1FontResource.class);
		if (standard != null) {
			Type1Font type1 = new Type1Font(standard.getFontEmbeddingName());
			PdfStandardType1FontMetrics metrics = (PdfStandardType1FontMetrics) standard.getMetrics();
			// Only non-symbolic standard fonts carry an encoding name, so only they get
			// WinAnsiEncoding; symbol fonts keep their built-in encoding.
			if (metrics.getEncodingMapper().getEncodingName() != null)
				type1.setEncoding(PdfPredefinedName.WIN_ANSI_ENCODING);
			holder.setType1Font(type1);
			return holder;
		}
		PdfFontStreamResource stream = ObjectCasts.as(font, PdfFontStreamResource.class);
		// Only the two font kinds handled above can be written; any other subclass fails here.
		if (stream == null)
			throw new PdfException("cannot write font " + resourceName + " of " + font.getClass().getName());
		holder.setTTFont(stream.getStreamFont());
		return holder;
	}

	@Override
	protected boolean hasResource(String resourceName, GlobalResources globalResources) {
		return globalResources.getFonts().contains(resourceName);
	}

	@Override
	protected String getPrefix() {
		return "F";
	}
}
