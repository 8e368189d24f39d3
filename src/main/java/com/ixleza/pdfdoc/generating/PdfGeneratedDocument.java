package com.ixleza.pdfdoc.generating;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.BasePage;
import com.ixleza.pdfdoc.PdfPageRotation;
import com.ixleza.pdfdoc.digitalsignatures.PdfGeneratedDocumentCertification;
import com.ixleza.pdfdoc.generating.annotations.BaseAnnotation;
import com.ixleza.pdfdoc.generating.annotations.BaseWidgetAnnotation;
import com.ixleza.pdfdoc.generating.annotations.ChoiceWidgetAnnotation;
import com.ixleza.pdfdoc.generating.forms.BaseFormField;
import com.ixleza.pdfdoc.generating.forms.FormElement;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.generating.importing.PdfImportContext;
import com.ixleza.pdfdoc.generating.importing.PdfImporter;
import com.ixleza.pdfdoc.generating.rendering.OriginalPageSourceInformation;
import com.ixleza.pdfdoc.generating.rendering.PdfDocumentRenderer;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.shapes.PdfTemplateShape;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;
import com.ixleza.pdfdoc.generating.validation.DocumentRepairContext;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.AcroForm;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.FormField;
import com.ixleza.pdfdoc.midlevel.FormField2;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.pdfdoc.midlevel.XrefEntry;
import com.ixleza.pdfdoc.repair.RepairAction;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.validation.BaseProblem;
import com.ixleza.validation.ProblemEvent;
import com.ixleza.validation.ProblemList;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.stream.ImageInputStream;

/**
 * A PDF document to generate: its pages, the resources (fonts, images, colour spaces, templates) they share and
 * its form. It can start from the pages, annotations and form of an existing PDF; a page that cannot be
 * imported is kept as an ImportFailurePage. Saving repairs the problems the repair options allow.
 */
public class PdfGeneratedDocument {
	private final List<BasePage> pages = new ArrayList<BasePage>();
	private final GlobalResources resources = new GlobalResources();
	private final RepairOptions repairOptions = new RepairOptions();
	private PdfForm form;
	private PdfGeneratedDocumentCertification certification;

	public PdfGeneratedDocument() {
	}

	/**
	 * Imports the pages, their annotations and the form of the PDF of the stream.
	 */
	public PdfGeneratedDocument(ImageInputStream stream) {
		this(stream, null, null);
	}

	/**
	 * Imports the pages, their annotations and the form of the PDF of the stream, opened with a password.
	 *
	 * @throws com.ixleza.pdfdoc.PdfException when the stream holds no PDF or the password opens none
	 */
	public PdfGeneratedDocument(ImageInputStream stream, String userPassword, String ownerPassword) {
		// Pages and failure pages read source.get() after the document is created, so they see
		// whatever stream the reference holds by then.
		AtomicReference<ImageInputStream> source = new AtomicReference<ImageInputStream>(stream);
		PdfDocument2 document = PdfDocument2.createMLPdfDocument(userPassword, ownerPassword, repairOptions, source);
		ImportedObjectManager imported = new ImportedObjectManager();
		PdfForm importedForm = new PdfForm();
		// Each top-level kid of the page tree is imported as one page.
		int count = document.getCatalog().getPages().getKids().size();
		for (int i = 0; i < count; i++) {
			try {
				pages.add(importPage(document, new OriginalPageSourceInformation(source.get(), i, userPassword,
						ownerPassword, repairOptions), imported, importedForm));
			}
			catch (RuntimeException e) {
				// A page that fails keeps its index as an ImportFailurePage with the message. The
				// page count and order match the source, and the later pages still import.
				pages.add(new ImportFailurePage(source.get(), i, e.getMessage()));
			}
		}
		// The form is set only when the AcroForm has a fields array; otherwise getForm stays null.
		AcroForm acroForm = document.getCatalog().getAcroForm();
		if (acroForm != null && acroForm.getFields() != null) {
			// Must run after every page is imported, because widgets are found through the map
			// importPage fills.
			importFormElements(importedForm, document, acroForm, acroForm.getFields(), importedForm.getFields());
			importedForm.setDefaultAppearance(PdfForm.dAStringToAPdfTextAppearance(document, null, acroForm.getDA()));
			setForm(importedForm);
		}
	}

	private PdfGeneratedPage importPage(PdfDocument2 document, OriginalPageSourceInformation source,
			ImportedObjectManager imported, PdfForm importedForm) {
		PdfPage mlPage = document.getCatalog().getPages().getKids().get(source.getPageIndex()).getPage();
		// The crop box, when present, sets the page size; otherwise the media box does.
		Rectangle2D.Float box = (mlPage.getCropBox() != null) ? mlPage.getCropBox() : mlPage.getMediaBox();
		PdfGeneratedPage page = new PdfGeneratedPage(box.getWidth(), box.getHeight());
		// Normalizes /Rotate to 0..359; for example, -90 gives 270 and 450 gives 90. A value that
		// no PdfPageRotation matches leaves the default rotation.
		for (PdfPageRotation rotation : PdfPageRotation.values())
			if (rotation.getDegrees() == ((mlPage.getRotate() % 360) + 360) % 360)
				page.setRotation(rotation);
		DrawingTemplate content = new DrawingTemplate(new PdfBounds(0, 0, box.getWidth(), box.getHeight()));
		PdfImportContext info = content.getImportResourceInfo();
		info.setResourceProvider(mlPage);
		info.setPageSource(source);
		page.setImportResourceInfo(info);
		PdfImporter.importFonts(info, content.getHiddenImportedFonts(), document, imported, mlPage.getResources(), resources);
		PdfImporter.importColorspaces(info, document, imported, mlPage.getResources(), resources);
		PdfImporter.importImages(info, document, imported, mlPage.getResources(), resources);
		PdfImporter.importTemplates(info, document, imported, mlPage.getResources(), resources);
		// The page's original content is drawn inside one template covering the box, and the page
		// draws that template once.
		content.getDrawingList().add(PdfImporter.streamDrawing(PdfImporter.pageContent(mlPage, box)));
		page.getDrawingList().add(new PdfTemplateShape(resources.getTemplates().add(content),
				new PdfBounds(0, 0, box.getWidth(), box.getHeight())));
		if (mlPage.getAnnots() != null)
			for (Object item : mlPage.getAnnots()) {
				Annotation mlAnnotation = ObjectCasts.as(item, Annotation.class);
				// Entries of /Annots that are not annotations are skipped.
				if (mlAnnotation == null)
					continue;
				BaseAnnotation annotation = BaseAnnotation.makeAnnotation(mlAnnotation);
				annotation.initializeFromMLAnnot(page, resources, document, mlPage, mlAnnotation, imported);
				// Reading the properties goes through the setters, which mark the annotation
				// dirty, so it is marked clean again here.
				annotation.setIsDirty(false);
				page.getAnnotations().add(annotation);
				// Widgets are remembered by their mid-level object so that importFormElements can
				// place them under their fields.
				if (annotation instanceof BaseWidgetAnnotation)
					importedForm.getImportedWidgets().put(mlAnnotation, (BaseWidgetAnnotation) annotation);
			}
		return page;
	}

	/**
	 * Makes the elements of the form for the fields of an AcroForm's list (its fields, or a field's kids): a
	 * widget is the one imported with its page, a field is made of its type and reads its kids in turn.
	 */
	public static void importFormElements(PdfForm form, PdfDocument2 document, AcroForm acroForm, PdfObjectList fields,
			List<FormElement> elements) {
		if (fields == null)
			return;
		for (Object item : fields) {
			BaseWidgetAnnotation widget = form.getImportedWidgets().get(item);
			// A non-choice widget with its own /T is a field merged with its widget; it is read a
			// second time, as a FormField, from its xref entry.
			XrefEntry merged = (widget != null && ((FormField2) item).getT() != null && !(widget instanceof ChoiceWidgetAnnotation))
					? document.getXrefEntry(item) : null;
			// A widget without its own field name, or any choice widget, is added as it is.
			if (widget != null && merged == null) {
				elements.add(widget);
				continue;
			}
			FormField field = (widget != null) ? document.getObject(merged.getID(), merged.getGeneration(), FormField.class)
					: ObjectCasts.as(item, FormField.class);
			// Items that are neither widgets nor fields with a field type are skipped.
			if (field == null || field.getFT() == null)
				continue;
			BaseFormField element = BaseFormField.makeFormField(field);
			element.initializeFromMLAcroFormField(form, document, acroForm, field);
			if (widget != null) {
				// The widget's own name is cleared and it becomes the only kid of the new field
				// element.
				widget.setFieldName(null);
				widget.setParentField(element);
				element.getChildFields().add(widget);
			}
			// Marked clean after reading, so only later changes count as edits.
			element.markClean();
			elements.add(element);
		}
	}

	public final List<BasePage> getPages() {
		return pages;
	}

	public final GlobalResources getResources() {
		return resources;
	}

	/**
	 * The interactive form; null when the document has none.
	 */
	public final PdfForm getForm() {
		return form;
	}

	public final void setForm(PdfForm value) {
		form = value;
	}

	/**
	 * The certification saving signs the document with; null for none.
	 */
	public final PdfGeneratedDocumentCertification getCertification() {
		return certification;
	}

	public final void setCertification(PdfGeneratedDocumentCertification value) {
		certification = value;
	}

	/**
	 * Which problems saving repairs (by default those less severe than serious) and the listeners that hear of
	 * each problem found, repaired or skipped.
	 */
	public final RepairOptions getRepairOptions() {
		return repairOptions;
	}

	/**
	 * Repairs what the repair options allow, renders the pages and writes the document to the stream.
	 */
	public void save(OutputStream stream) throws IOException {
		// Repairs run before rendering and change this document itself, not just the written file.
		repair();
		new PdfDocumentRenderer(stream).render(this);
	}

	/**
	 * Validates the pages and the form; each problem found is repaired when the repair selector (or else the
	 * maximum allowable severity) allows it, and skipped otherwise. The listeners hear of each.
	 */
	private void repair() {
		DocumentRepairContext context = new DocumentRepairContext(this);
		ProblemList problems = new ProblemList();
		// Failure pages and any other pages that are not PdfGeneratedPage are not validated.
		for (BasePage page : pages)
			if (page instanceof PdfGeneratedPage)
				((PdfGeneratedPage) page).validate(problems, ((PdfGeneratedPage) page).makeRepairContext(context));
		if (form != null)
			form.validate(problems, form.makeRepairContext(context));
		if (certification != null)
			certification.validate(problems, certification.makeRepairContext(this));
		// Used only when no repair selector is set.
		SeverityRepairChooser chooser = new SeverityRepairChooser(repairOptions.getMaximumAllowableSeverity());
		for (BaseProblem problem : problems) {
			ProblemEvent event = new ProblemEvent(this, problem);
			// Each problem is announced before it is decided, then again as repaired or skipped,
			// so a listener hears two events per problem.
			repairOptions.fireProblemEncountered(event);
			// A set selector decides on its own, and only a REPAIR answer repairs.
			boolean repairIt = (repairOptions.getRepairSelector() != null)
					? repairOptions.getRepairSelector().select(this, problem) == RepairAction.REPAIR
					: chooser.choose(problem);
			if (repairIt) {
				problem.repair();
				repairOptions.fireProblemRepaired(event);
			}
			else {
				repairOptions.fireProblemSkipped(event);
			}
		}
	}
}
