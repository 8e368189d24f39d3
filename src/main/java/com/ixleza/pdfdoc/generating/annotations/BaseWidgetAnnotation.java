/*
 * Carries a form widget's field data (name, alternate and export names, field flags, colours and
 * default text appearance) between the mid-level annotation and this model. initializeFromMLAnnot
 * reads them from a FormField2 after the base class has read its own part, and projectProperties
 * writes them back in the same order. Because /Ff is written from fieldFlags inside
 * projectProperties, a subclass that changes flags must do so before calling
 * super.projectProperties. Every setter passes its value through throwIfReadOnly except
 * setParentField, and the parent link feeds getFieldFullName, which joins names up the field tree.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.forms.FormElement;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.generating.rendering.PageContentRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.FieldFlag;
import com.ixleza.pdfdoc.midlevel.FieldType;
import com.ixleza.pdfdoc.midlevel.FormField2;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.pdfdoc.midlevel.WidgetAppearanceCharacteristics;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * A widget: the annotation that shows a form field on a page. It is the terminal element of the form's field
 * tree (a field's kid), with the field flags of its own and the colours and text appearance it is drawn with.
 */
public abstract class BaseWidgetAnnotation extends BaseAnnotation implements FormElement {
	private static final long serialVersionUID = 1L;
	/**
	 * Bit value 128, the eighth bit of the annotation's /F flags, which this class reads and
	 * writes as the locked state.
	 */
	private static final int LOCKED = 128;
	private PdfColor backgroundColor;
	private PdfColor borderColor;
	private BorderStyle borderStyle = new BorderStyle();
	private PdfTextAppearance defaultTextAppearance;
	private boolean locked;
	private FormElement parentField;
	private String fieldName;
	private String fieldAlternateDescription;
	private String fieldNameForExport;
	/**
	 * The widget's /Ff flags; subclasses such as ChoiceWidgetAnnotation add or remove flags here
	 * through setFieldFlag before projecting.
	 */
	private final EnumSet<FieldFlag> fieldFlags = EnumSet.noneOf(FieldFlag.class);
	private final List<FormElement> childFields = new ArrayList<FormElement>();

	protected BaseWidgetAnnotation() {
		// New widgets start with the print flag set.
		setPrint(true);
	}

	@AtalaInternal
	public abstract FieldType getFieldType();

	@AtalaInternal
	@Override
	public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources resources, PdfDocument2 mlDocument,
			PdfPage mlPage, Annotation mlAnnotation, ImportedObjectManager importManager) {
		super.initializeFromMLAnnot(page, resources, mlDocument, mlPage, mlAnnotation, importManager);
		// Locked comes from the 128 bit alone: /F 132 (128 + 4) gives true, /F 4 gives false.
		setLocked((mlAnnotation.getF() & LOCKED) != 0);
		// An annotation that is not a FormField2 keeps only the base properties and the lock
		// state.
		FormField2 widget = ObjectCasts.as(mlAnnotation, FormField2.class);
		if (widget == null)
			return;
		setFieldName(widget.getT());
		setFieldAlternateDescription(widget.getTU());
		setFieldNameForExport(widget.getTM());
		// Imported flags are added to any already in the set rather than replacing them.
		if (widget.getFf() != null)
			fieldFlags.addAll(widget.getFf());
		// Both colours come from the /MK dictionary's /BG and /BC entries; without /MK they stay
		// as they were.
		if (widget.getMK() != null) {
			setBackgroundColor(prepareColor(widget.getMK().getBG(), null));
			setBorderColor(prepareColor(widget.getMK().getBC(), null));
		}
		// The /DA string is parsed against the document and the page's import resources to rebuild
		// the text appearance.
		if (widget.getDA() != null)
			setDefaultTextAppearance(PdfForm.dAStringToAPdfTextAppearance(mlDocument, page.getImportResourceInfo(),
					widget.getDA()));
	}

	@AtalaInternal
	@Override
	public void projectProperties(Annotation mlAnnotation, PdfPageRenderer renderer, RenderingContext context) {
		super.projectProperties(mlAnnotation, renderer, context);
		// The bit is only ORed in, so an unlocked widget leaves /F as the base projection wrote
		// it.
		if (getLocked())
			mlAnnotation.setF(mlAnnotation.getF() | LOCKED);
		FormField2 widget = ObjectCasts.as(mlAnnotation, FormField2.class);
		if (widget == null)
			return;
		widget.setFT(getFieldType());
		widget.setT(getFieldName());
		widget.setTU(getFieldAlternateDescription());
		widget.setTM(getFieldNameForExport());
		// A fresh EnumSet copy is handed over, so later changes to this widget's flags do not
		// alter the projected field.
		widget.setFf(EnumSet.copyOf(fieldFlags.isEmpty() ? EnumSet.noneOf(FieldFlag.class) : fieldFlags));
		// /MK is created only when there is a colour to write; once written to, both entries are
		// set, so a null colour clears its entry.
		if (getBackgroundColor() != null || getBorderColor() != null) {
			if (widget.getMK() == null)
				widget.setMK(new WidgetAppearanceCharacteristics());
			widget.getMK().setBG(getBackgroundColor() == null ? null : projectColor(getBackgroundColor()));
			widget.getMK().setBC(getBorderColor() == null ? null : projectColor(getBorderColor()));
		}
		// /DA is written only when rendering through a PageContentRenderer, whose mid-level page
		// supplies the resources; a null context passes null import info.
		if (getDefaultTextAppearance() != null && renderer instanceof PageContentRenderer) {
			PageContentRenderer page = (PageContentRenderer) renderer;
			widget.setDA(TextBoxAnnotation.daString(page, page.getMLPdfPage(), getDefaultTextAppearance(),
					context == null ? null : context.getPageImportResourceInfo()));
		}
	}

	@Override
	protected void validateProperties(ProblemList problems, PageRepairContext context) {
		super.validateProperties(problems, context);
		// The border style is validated with a repair context derived from the page's context.
		getBorderStyle().validate(problems, getBorderStyle().makeRepairContext(context));
	}

	public final PdfColor getBackgroundColor() {
		return backgroundColor;
	}

	public final void setBackgroundColor(PdfColor value) {
		backgroundColor = throwIfReadOnly(value);
	}

	public final PdfColor getBorderColor() {
		return borderColor;
	}

	public final void setBorderColor(PdfColor value) {
		borderColor = throwIfReadOnly(value);
	}

	public final BorderStyle getBorderStyle() {
		return borderStyle;
	}

	public final PdfTextAppearance getDefaultTextAppearance() {
		return defaultTextAppearance;
	}

	public final void setDefaultTextAppearance(PdfTextAppearance value) {
		defaultTextAppearance = throwIfReadOnly(value);
	}

	public final boolean getLocked() {
		return locked;
	}

	public final void setLocked(boolean value) {
		locked = throwIfReadOnly(value);
	}

	@Override
	public final FormElement getParentField() {
		return parentField;
	}

	@Override
	public final void setParentField(FormElement value) {
		parentField = value;
	}

	/**
	 * A widget has no kids.
	 */
	@Override
	public final List<FormElement> getChildFields() {
		return childFields;
	}

	@Override
	public final String getFieldName() {
		return fieldName;
	}

	@Override
	public final void setFieldName(String value) {
		fieldName = throwIfReadOnly(value);
	}

	@Override
	public final String getFieldAlternateDescription() {
		return fieldAlternateDescription;
	}

	@Override
	public final void setFieldAlternateDescription(String value) {
		fieldAlternateDescription = throwIfReadOnly(value);
	}

	@Override
	public final String getFieldNameForExport() {
		return fieldNameForExport;
	}

	@Override
	public final void setFieldNameForExport(String value) {
		fieldNameForExport = throwIfReadOnly(value);
	}

	@Override
	public final boolean getIsFieldReadOnly() {
		return fieldFlags.contains(FieldFlag.READ_ONLY);
	}

	@Override
	public final void setIsFieldReadOnly(boolean value) {
		setFieldFlag(FieldFlag.READ_ONLY, value);
	}

	@Override
	public final boolean getIsFieldRequired() {
		return fieldFlags.contains(FieldFlag.REQUIRED);
	}

	@Override
	public final void setIsFieldRequired(boolean value) {
		setFieldFlag(FieldFlag.REQUIRED, value);
	}

	@Override
	public final boolean getIsFieldNoExport() {
		return fieldFlags.contains(FieldFlag.NO_EXPORT);
	}

	@Override
	public final void setIsFieldNoExport(boolean value) {
		setFieldFlag(FieldFlag.NO_EXPORT, value);
	}

	final void setFieldFlag(FieldFlag flag, boolean value) {
		// The boolean is passed through throwIfReadOnly and then adds the flag when true and
		// removes it when false.
		if (throwIfReadOnly(value))
			fieldFlags.add(flag);
		else
			fieldFlags.remove(flag);
	}

	/**
	 * The parent's full name and the widget's own name (if it has one), joined by a period.
	 */
	@Override
	public final String getFieldFullName() {
		// Recurses up the parent chain: a widget named city under address under form yields
		// form.address.city; a nameless widget returns its parent's full name, and a nameless
		// widget with no parent gives null.
		String parent = (getParentField() == null) ? null : getParentField().getFieldFullName();
		if (getFieldName() == null)
			return parent;
		return (parent == null) ? getFieldName() : parent + "." + getFieldName();
	}
}
