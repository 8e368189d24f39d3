package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.BasePage;
import com.ixleza.pdfdoc.PdfErrorHelper;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.exporting.ResourceAggregator;
import com.ixleza.pdfdoc.generating.resourcehandling.DocumentResourceMaps;
import com.ixleza.pdfdoc.generating.resourcehandling.LocalResources;
import com.ixleza.pdfdoc.midlevel.MlProxy;
import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfPage;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Renders each generated page's drawing list into a content stream, gathers the resources the page uses into
 * its resource dictionary, and writes the document to a stream with PdfDocumentWriter.
 */
public class PdfDocumentRenderer extends DocumentRenderer {
	private final OutputStream stream;
	private ImageOutputStream output;
	private PdfDocumentWriter writer;
	private PdfDocument3 catalog;
	private DocumentResourceMaps documentResources;
	private PdfPage mlPage;

	public PdfDocumentRenderer(OutputStream stream) {
		if (stream == null)
			throw new IllegalArgumentException("stream");
		this.stream = stream;
	}

	@Override
	protected void llBeginDoc(PdfGeneratedDocument doc) {
		output = new MemoryCacheImageOutputStream(stream);
		writer = new PdfDocumentWriter(output);
		catalog = new PdfDocument3();
		documentResources = new DocumentResourceMaps();
	}

	@Override
	protected PdfPageRenderer makePageRenderer(PdfGeneratedDocument doc, BasePage page) {
		PdfGeneratedPage generated = generatedPage(page);
		mlPage = new PdfPage();
		mlPage.setMediaBox(new Rectangle2D.Float(0, 0, (float) generated.getWidth(), (float) generated.getHeight()));
		mlPage.setResources(new PdfDictionary2());
		LocalResources local = new LocalResources(documentResources, generated.getImportResourceInfo());
		return new PageContentRenderer(doc.getResources(), local, writer, mlPage, true);
	}

	@Override
	protected void llGenerate(PdfGeneratedDocument doc, BasePage page, PdfPageRenderer renderer) {
		PdfGeneratedPage generated = generatedPage(page);
		PageContentRenderer content = (PageContentRenderer) renderer;
		generated.getDrawingList().render(content);
		new ResourceAggregator(writer, mlPage.getResources(), generated.getImportResourceInfo()).aggregate(content);
		mlPage.setContents(content.getGraphics());
		catalog.getPages().getKids().add(new MlProxy(mlPage));
	}

	@Override
	protected void llEndDoc(PdfGeneratedDocument doc) {
		if (getErrorOccurred())
			return;
		try {
			writer.writeDocument(catalog, true);
			output.flush();
		} catch (IOException e) {
			PdfErrorHelper.exception(e);
		}
	}

	private static PdfGeneratedPage generatedPage(BasePage page) {
		if (!(page instanceof PdfGeneratedPage))
			throw new PdfException("cannot render a page of " + page.getClass().getName());
		return (PdfGeneratedPage) page;
	}
}
