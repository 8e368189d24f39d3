/*
 * Drives the writing of a generated document as a PDF. llBeginDoc sets up the writer and an empty
 * catalog. For each page, makePageRenderer builds a blank mid-level page, and llGenerate then
 * fills it with the rendered drawing list, its annotations and its aggregated resources before
 * adding it to the page tree. The current page is shared through the mlPage field, so llGenerate
 * for a page must follow that page's makePageRenderer. llEndDoc runs the deferred tasks, builds
 * the form from widgets recorded across every page, and writes the whole catalog.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.BasePage;
import com.ixleza.pdfdoc.PdfErrorHelper;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.generating.DocumentFormGetter;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.annotations.BaseAnnotation;
import com.ixleza.pdfdoc.generating.annotations.BaseWidgetAnnotation;
import com.ixleza.pdfdoc.generating.annotations.PopupAnnotation;
import com.ixleza.pdfdoc.generating.forms.BaseFormField;
import com.ixleza.pdfdoc.generating.forms.FormElement;
import com.ixleza.pdfdoc.generating.exporting.ResourceAggregator;
import com.ixleza.pdfdoc.generating.resourcehandling.DocumentResourceMaps;
import com.ixleza.pdfdoc.generating.resourcehandling.LocalResources;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.AcroForm;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.FormField;
import com.ixleza.pdfdoc.midlevel.FormField2;
import com.ixleza.pdfdoc.midlevel.MlProxy;
import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfMarkupAnnotation;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.pdfdoc.midlevel.VersionMismatchAction;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.joda.time.DateTime;

/**
 * Renders each generated page's drawing list into a content stream, gathers the resources the page uses into
 * its resource dictionary, makes its annotations, then the form's fields, and writes the document to a stream
 * with PdfDocumentWriter.
 */
public class PdfDocumentRenderer extends DocumentRenderer {
	/**
	 * Only flushed by this class, never closed, so the caller keeps ownership of it.
	 */
	private final OutputStream stream;
	private ImageOutputStream output;
	private PdfDocumentWriter writer;
	private PdfDocument3 catalog;
	private DocumentResourceMaps documentResources;
	private PdfPage mlPage;
	private final PageSubstitutionManager substitutes = new PageSubstitutionManager();
	/**
	 * Collected from every page's rendering context and run only once, in llEndDoc, after all
	 * pages exist.
	 */
	private final List<DeferredRenderingTask> deferredTasks = new ArrayList<DeferredRenderingTask>();
	/**
	 * Kept across all pages and not cleared per page, because llEndDoc looks up form widgets here
	 * regardless of which page they were on.
	 */
	private final Map<BaseAnnotation, Annotation> renderedAnnotations = new HashMap<BaseAnnotation, Annotation>();

	public PdfDocumentRenderer(OutputStream stream) {
		if (stream == null)
			throw new IllegalArgumentException("stream");
		this.stream = stream;
	}

	@Override
	protected void llBeginDoc(PdfGeneratedDocument doc) {
		// A MemoryCacheImageOutputStream holds data in memory until it is flushed, which is why
		// llEndDoc flushes after writing.
		output = new MemoryCacheImageOutputStream(stream);
		writer = new PdfDocumentWriter(output);
		writer.setSigningTime(DateTime.now());
		writer.setVersionMismatchAction(VersionMismatchAction.REWRITE);
		catalog = new PdfDocument3();
		documentResources = new DocumentResourceMaps();
	}

	@Override
	protected PdfPageRenderer makePageRenderer(PdfGeneratedDocument doc, BasePage page) {
		PdfGeneratedPage generated = generatedPage(doc, page);
		// Replaced for every page; llGenerate reads this field, so rendering the next page's
		// renderer first would redirect the previous page's output.
		mlPage = new PdfPage();
		// The media box starts at the origin and takes the page size, so a 612 by 792 page gets
		// the box 0, 0, 612, 792.
		mlPage.setMediaBox(new Rectangle2D.Float(0, 0, (float) generated.getWidth(), (float) generated.getHeight()));
		mlPage.setResources(new PdfDictionary2());
		mlPage.setRotate(generated.getRotation().getDegrees());
		// Per-page names are drawn against the shared document maps, so one resource object serves
		// all pages.
		LocalResources local = new LocalResources(documentResources, generated.getImportResourceInfo());
		return new PageContentRenderer(doc.getResources(), local, writer, mlPage, true);
	}

	@Override
	protected void llGenerate(PdfGeneratedDocument doc, BasePage page, PdfPageRenderer renderer) {
		PdfGeneratedPage generated = generatedPage(doc, page);
		PageContentRenderer content = (PageContentRenderer) renderer;
		// The drawing list fills the renderer's content stream first; the annotations are handed
		// the same renderer afterwards.
		generated.getDrawingList().render(content);
		// This one proxy is both the page reference in the annotations' context and the entry
		// added to the page tree.
		MlProxy proxy = new MlProxy(mlPage);
		renderAnnotations(doc, generated, content, proxy);
		// Aggregation runs after the drawing list and the annotations have used the renderer,
		// gathering what it reports into this page's resource dictionary.
		new ResourceAggregator(writer, mlPage.getResources(), generated.getImportResourceInfo()).aggregate(content);
		mlPage.setContents(content.getGraphics());
		catalog.getPages().getKids().add(proxy);
	}

	/**
	 * Makes each annotation's mid-level annotation, on the page and in the page's /Annots.
	 */
	private void renderAnnotations(PdfGeneratedDocument doc, PdfGeneratedPage page, PageContentRenderer content,
			MlProxy proxy) {
		// A page without annotations gets no /Annots at all.
		if (page.getAnnotations().isEmpty())
			return;
		RenderingContext context = new RenderingContext(doc.getResources(), new DocumentFormGetter(doc), deferredTasks,
				catalog, proxy, doc.getCertification(), page.getImportResourceInfo());
		PdfObjectList annots = new PdfObjectList();
		// The first pass makes every annotation, so that a popup listed before its parent can
		// still be linked in the second pass.
		for (BaseAnnotation annotation : page.getAnnotations()) {
			Annotation mlAnnotation = annotation.makeFinalAnnot();
			annotation.projectProperties(mlAnnotation, content, context);
			renderedAnnotations.put(annotation, mlAnnotation);
			annots.add(mlAnnotation);
		}
		for (BaseAnnotation annotation : page.getAnnotations()) {
			// The parent is looked up among annotations rendered so far; one on a later page, or
			// one that is not a markup annotation, leaves the popup unlinked.
			Annotation parent = (annotation instanceof PopupAnnotation) ? renderedAnnotations.get(((PopupAnnotation) annotation).getParentAnnotation()) : null;
			if (parent instanceof PdfMarkupAnnotation) {
				((com.ixleza.pdfdoc.midlevel.PopupAnnotation) renderedAnnotations.get(annotation)).setParent(parent);
				((PdfMarkupAnnotation) parent).setPopup((com.ixleza.pdfdoc.midlevel.PopupAnnotation) renderedAnnotations.get(annotation));
			}
		}
		mlPage.setAnnots(annots);
	}

	/**
	 * The form's fields, each made of its element with its kids; a widget is the annotation made for it.
	 */
	private Object renderFormElement(FormElement element, PdfDictionary2 parent, AcroForm acroForm) {
		Annotation widget = renderedAnnotations.get(element);
		if (element instanceof BaseWidgetAnnotation) {
			// A widget whose page was never rendered has no entry in the map.
			if (widget == null)
				throw new PdfException("the widget of field " + element.getFieldFullName() + " is on no page");
			// Top-level widgets are called with a null parent and keep none.
			if (parent != null)
				((FormField2) widget).setParent(parent);
			return widget;
		}
		// Any element that is not a widget must be a field; anything else fails this cast.
		BaseFormField field = (BaseFormField) element;
		FormField mlField = field.makeFinalField();
		field.projectProperties(catalog, acroForm, mlField);
		mlField.setParent(parent);
		// Each child is rendered with this field as its parent, recursing down to the widgets at
		// the leaves.
		for (FormElement child : field.getChildFields())
			mlField.getKids().add(renderFormElement(child, mlField, acroForm));
		return mlField;
	}

	@Override
	protected void llEndDoc(PdfGeneratedDocument doc) {
		// After an error nothing is written and the output is not flushed.
		if (getErrorOccurred())
			return;
		for (DeferredRenderingTask task : deferredTasks)
			task.task();
		// An AcroForm is added only when the form has at least one field.
		if (doc.getForm() != null && !doc.getForm().getFields().isEmpty()) {
			AcroForm acroForm = new AcroForm();
			PdfObjectList fields = new PdfObjectList();
			for (FormElement element : doc.getForm().getFields())
				fields.add(renderFormElement(element, null, acroForm));
			acroForm.setFields(fields);
			PdfTextAppearance da = doc.getForm().getDefaultAppearance();
			// With no default appearance, /DA is set to null.
			acroForm.setDA(da == null ? null : da.toDAString(da.getFontName()));
			catalog.setAcroForm(acroForm);
		}
		try {
			writer.writeDocument(catalog, true);
			// Pushes the in-memory cached bytes through to the caller's stream.
			output.flush();
		} catch (IOException e) {
			PdfErrorHelper.exception(e);
		}
	}

	/** A page that is no generated page (one that could not be imported) is rendered as a blank substitute. */
	private PdfGeneratedPage generatedPage(PdfGeneratedDocument doc, BasePage page) {
		if (page instanceof PdfGeneratedPage)
			return (PdfGeneratedPage) page;
		// The stored substitute is looked up before a new one is made, so that both calls for the
		// same page can use the same substitute.
		PdfGeneratedPage substitute = substitutes.getSubstitute(page);
		return (substitute != null) ? substitute : substitutes.createSubstitute(doc.getPages().indexOf(page), page);
	}
}
