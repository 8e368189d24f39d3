package com.ixleza.pdfdoc.generating.exporting;

import com.ixleza.pdfdoc.generating.importing.PdfImportContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.LocalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.FontHolder;
import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;

/**
 * Puts a global font into a resource dictionary under its local name.
 */
public class FontAggregator {
	private final PdfDocumentWriter writer;
	private final PdfDictionary2 resources;
	private final PdfImportContext importContext;

	public FontAggregator(PdfDocumentWriter writer, PdfDictionary2 resources, PdfImportContext importContext) {
		this.writer = writer;
		this.resources = resources;
		this.importContext = importContext;
	}

	/**
	 * Adds the font to the resources and returns its local name; a font an import kept keeps its name.
	 */
	public String aggregateFont(LocalResources local, GlobalResources global, String globalFontName) {
		// A font an import left in place is copied under its own name by
		// ResourceAggregator.aggregateKept, so nothing is added here.
		if (importContext != null && importContext.getUnimportedFonts().contains(globalFontName))
			return globalFontName;
		String localName = local.getFonts().localResourceNameForGlobalResource(globalFontName, global);
		FontHolder holder = local.getDocumentResourceMap().getFonts().get(globalFontName);
		// Adding a name again replaces the earlier entry, so repeated calls for one font leave one
		// entry.
		ResourceAggregator.category(resources, "Font").getExtraEntries().put(localName, fontObject(holder));
		return localName;
	}

	/**
	 * The font dictionary the holder holds.
	 */
	static Object fontObject(FontHolder holder) {
		// Type0 is preferred, then Type1, then TrueType; the result is null when the holder has
		// none.
		if (holder.getType0Font() != null)
			return holder.getType0Font();
		if (holder.getType1Font() != null)
			return holder.getType1Font();
		return holder.getTTFont();
	}
}
