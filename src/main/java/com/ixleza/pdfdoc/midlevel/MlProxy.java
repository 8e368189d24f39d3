package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * A page of the page tree, loaded from its document when it is first asked for.
 */
@AtalaInternal
public class MlProxy {
	private PdfDocument2 document;
	private XrefEntry xrefEntry;
	private PdfPage page;

	public MlProxy(PdfDocument2 document, XrefEntry xrefEntry) {
		this.document = document;
		this.xrefEntry = xrefEntry;
	}

	/**
	 * A proxy of a page made in memory.
	 */
	public MlProxy(PdfPage page) {
		this.page = page;
	}

	/**
	 * A proxy that stands for no page (a destination whose page is missing).
	 */
	public static MlProxy emptyPage(PdfDocument2 document) {
		return new MlProxy(document, null);
	}

	/**
	 * Loads the page on the first call and keeps it. A proxy from emptyPage, or one with no
	 * document, always returns null.
	 */
	public PdfPage getPage() {
		if (page == null && document != null && xrefEntry != null)
			page = document.getObject(xrefEntry.getID(), xrefEntry.getGeneration(), PdfPage.class);
		return page;
	}

	/**
	 * True only once the page has been loaded, or for a proxy built from an in-memory page.
	 */
	public final boolean getIsLoaded() {
		return page != null;
	}

	/**
	 * Drops the loaded page; it is read again from the document when next asked for.
	 */
	public void unload(PdfDocument2 document) {
		// Only a page backed by the document is released there. An in-memory page has no xref
		// entry, so once unloaded getPage returns null.
		if (page != null && xrefEntry != null)
			document.forgetRealizedObject(xrefEntry);
		page = null;
	}

	public final XrefEntry getXrefEntry() {
		return xrefEntry;
	}
}
