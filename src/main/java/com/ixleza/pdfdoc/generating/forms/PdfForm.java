package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.generating.annotations.BaseWidgetAnnotation;
import com.ixleza.pdfdoc.generating.importing.PdfImportContext;
import com.ixleza.pdfdoc.generating.midlevelextensions.PdfAppearanceRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.generating.validation.PdfFormRepairContext;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.midlevel.DeferredEvent;
import com.ixleza.pdfdoc.midlevel.EventType;
import com.ixleza.pdfdoc.midlevel.ObjectRegistry;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The interactive form of a generated document: its top-level fields (each a field with kids, or a widget on
 * a page) and the text appearance of fields that have none of their own.
 */
public class PdfForm implements Validatable {
	/**
	 * Holds top-level elements only, since kids hang off their parent. getFields returns this list
	 * itself, so callers change the form through it.
	 */
	private final ArrayList<FormElement> fields = new ArrayList<FormElement>();
	private PdfTextAppearance defaultAppearance;
	private PdfImportContext importResourceInfo;
	/**
	 * Keyed by the annotation object read during import. getImportedWidgets hands out this map
	 * itself.
	 */
	private final HashMap<Object, BaseWidgetAnnotation> importedWidgets = new HashMap<Object, BaseWidgetAnnotation>();

	public PdfForm() {
	}

	public final List<FormElement> getFields() {
		return fields;
	}

	public final PdfTextAppearance getDefaultAppearance() {
		return defaultAppearance;
	}

	public final void setDefaultAppearance(PdfTextAppearance value) {
		defaultAppearance = value;
	}

	/**
	 * Where an imported form's resources came from; null for a form made here.
	 */
	@AtalaInternal
	public final PdfImportContext getImportResourceInfo() {
		return importResourceInfo;
	}

	@AtalaInternal
	public final void setImportResourceInfo(PdfImportContext value) {
		importResourceInfo = value;
	}

	/**
	 * The widgets imported with the pages, by the annotation they were read from.
	 */
	@AtalaInternal
	public final Map<Object, BaseWidgetAnnotation> getImportedWidgets() {
		return importedWidgets;
	}

	/**
	 * The text appearance a default appearance string (/DA) sets; its font is named as the document's resources
	 * name the imported font. Null for no string.
	 */
	@AtalaInternal
	public static PdfTextAppearance dAStringToAPdfTextAppearance(PdfDocument2 document, PdfImportContext importInfo,
			String da) {
		if (da == null)
			return null;
		PdfAppearanceRenderer renderer = new PdfAppearanceRenderer(da);
		// A null document is allowed, and the renderer then runs without an xref table.
		renderer.run(document, document == null ? null : document.getXrefTable());
		PdfTextAppearance appearance = PdfTextAppearance.fromMLPdfGState(renderer.getGState());
		// Fonts are named as the source document's resources name them. When the import context
		// maps that name, it is swapped for the global one. The local name is kept when there is
		// no mapping, no import context or no parsed appearance.
		AtomicReference<String> globalName = new AtomicReference<String>();
		if (appearance != null && importInfo != null
				&& importInfo.getFontNameMap().tryGetValue(appearance.getFontName(), globalName))
			appearance.setFontName(globalName.get());
		return appearance;
	}

	/**
	 * A widget, or a field without kids.
	 */
	public static boolean isFieldLeaf(FormElement element) {
		// A widget counts as a leaf even if it reports kids. A field is a leaf when its kid list
		// is null or empty.
		return element instanceof BaseWidgetAnnotation || element.getChildFields() == null
				|| element.getChildFields().isEmpty();
	}

	/**
	 * Takes an element that has no name and is no widget out of the form.
	 */
	@AtalaInternal
	public static void repairElement(PdfForm form, FormElement element) {
		// The element is removed from its parent's kid list when it has a parent, otherwise from
		// the top level. Its own kids go with it.
		if (element.getParentField() != null)
			element.getParentField().getChildFields().remove(element);
		else
			form.getFields().remove(element);
	}

	/**
	 * Takes the empty entries out of a list of elements.
	 */
	@AtalaInternal
	public static void repairElements(ArrayList<?> elements) {
		// remove(null) drops one null per call and returns true while it finds one, so the loop
		// clears every null. A list without nulls is left unchanged.
		while (elements.remove(null))
			;
	}

	/**
	 * Once the fields are written (or the document is), the form's fields become the ones registered for them
	 * (those of a copy of the document).
	 */
	@AtalaInternal
	public static boolean runTask(ObjectRegistry scheduler, DeferredEvent<PdfForm> args) {
		// Only the start of writing the AcroForm or the end of the document is handled. Any other
		// event is ignored and returns false.
		if (args.eventType != EventType.BEGIN_WRITE_ACRO_FORM && args.eventType != EventType.END_DOCUMENT)
			return false;
		for (int i = 0; i < args.memo.fields.size(); i++) {
			// Entries the registry maps to anything other than a FormElement, null included, are
			// left as they are. The list keeps its size and order.
			Object registered = scheduler.getObject(args.memo.fields.get(i));
			if (registered instanceof FormElement)
				args.memo.fields.set(i, (FormElement) registered);
		}
		return true;
	}

	@Override
	public RepairContext makeRepairContext(Object owner) {
		return new PdfFormRepairContext(this);
	}

	/**
	 * Reports empty entries in the field lists and named-less fields that are no widget.
	 */
	@Override
	public void validate(ProblemList problems, RepairContext context) {
		PdfFormRepairContext formContext = (PdfFormRepairContext) context;
		validateElements(problems, formContext, fields);
	}

	private void validateElements(ProblemList problems, PdfFormRepairContext context, List<FormElement> elements) {
		// One problem is raised per list, however many nulls the list holds.
		if (elements.contains(null))
			problems.add(new PdfFormPropertyProblem(this, "Fields", "a field list has empty entries",
					PdfRepairConsequences.benign("the entries are dropped"), context,
					new PdfFormListRepair(this, (ArrayList<?>) elements)));
		for (FormElement element : elements) {
			if (element == null)
				continue;
			// An unnamed non-widget element is reported and its kids are not visited, because the
			// repair drops the whole subtree. Named non-leaf fields are walked recursively, so
			// nulls in kid lists are reported too.
			if (element.getFieldName() == null && !(element instanceof BaseWidgetAnnotation))
				problems.add(new PdfFormPropertyProblem(this, "FieldName", "a field has no name",
						PdfRepairConsequences.major("the field and its kids are dropped"), context,
						new FormElementRepair(this, element)));
			else if (!isFieldLeaf(element))
				validateElements(problems, context, element.getChildFields());
		}
	}
}
