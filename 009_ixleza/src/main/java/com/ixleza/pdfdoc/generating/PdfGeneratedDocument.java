package com.ixleza.pdfdoc.generating;

import com.ixleza.pdfdoc.BasePage;
import com.ixleza.pdfdoc.generating.rendering.PdfDocumentRenderer;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A PDF document to generate: its pages and the resources (fonts, images, colour spaces, templates) they share.
 */
public class PdfGeneratedDocument {
	private final List<BasePage> pages = new ArrayList<BasePage>();
	private final GlobalResources resources = new GlobalResources();

	public final List<BasePage> getPages() {
		return pages;
	}

	public final GlobalResources getResources() {
		return resources;
	}

	/**
	 * Renders the pages and writes the document to the stream.
	 */
	public void save(OutputStream stream) throws IOException {
		new PdfDocumentRenderer(stream).render(this);
	}
}
