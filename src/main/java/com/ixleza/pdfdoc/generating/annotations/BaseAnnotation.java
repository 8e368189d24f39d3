/*
 * Holds the properties every annotation of a generated page shares and moves them between the
 * mid-level PDF annotation and this model. On import, makeAnnotation picks a subclass by subtype
 * and initializeFromMLAnnot fills it through the setters. On rendering, the subclass's
 * makeFinalAnnot builds the annotation that projectProperties fills, turning appearance templates
 * into form XObjects and queuing action tasks. Every setter passes through throwIfReadOnly, which
 * sets isDirty, so the importer clears the flag afterwards. Appearance states name templates of
 * the shared GlobalResources, so the class follows template renames and reports the templates it
 * uses.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.actions.AnnotationAdditionalActions;
import com.ixleza.pdfdoc.actions.PdfActionList;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.color.ColorSpaceColor;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.importing.PdfImporter;
import com.ixleza.pdfdoc.generating.rendering.PageContentRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceClass;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceConsumer;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.AppearanceStream;
import com.ixleza.pdfdoc.midlevel.AppearanceStreams;
import com.ixleza.pdfdoc.midlevel.FieldFlag;
import com.ixleza.pdfdoc.midlevel.FormField2;
import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfMarkupAnnotation;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * An annotation of a generated page: its bounds, contents, colour, name, dates, flags, border, appearance (states
 * drawn by templates of the document's resources) and actions. Each kind makes its mid-level annotation
 * (makeFinalAnnot) and writes its properties into it (projectProperties); an imported annotation reads them from
 * the original (initializeFromMLAnnot), which is kept.
 */
public abstract class BaseAnnotation implements PdfResourceConsumer, Validatable, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Bit masks of the /F flags word, as the PDF standard numbers them. The print and hidden
	 * setters change only their own bit and keep the others.
	 */
	private static final int HIDDEN = 2;
	private static final int PRINT = 4;

	private PdfBounds bounds = PdfBounds.empty();
	private String name;
	private String contents;
	private PdfColor color;
	/**
	 * A new annotation is stamped with the time it was made. Import replaces this only when the
	 * original has an /M.
	 */
	private DateTime modificationDate = DateTime.now();
	private int flags;
	private AppearanceSet appearance;
	private String defaultAppearanceState;
	private AnnotationBorder border;
	private PdfGeneratedPage parentPage;
	/**
	 * These are transient, so actions are not serialized. originalAnnot also stays null in a
	 * deserialized annotation.
	 */
	private transient AnnotationAdditionalActions additionalActions = new AnnotationAdditionalActions();
	private transient PdfActionList clickActions = new PdfActionList();
	private transient Annotation originalAnnot;
	/**
	 * True from construction, so an annotation made here counts as changed. The importer clears it
	 * after reading.
	 */
	private boolean isDirty = true;

	protected BaseAnnotation() {
	}

	/**
	 * Without this, the transient action lists would be null after deserialization, and the
	 * isEmpty calls in projectProperties would throw.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		additionalActions = new AnnotationAdditionalActions();
		clickActions = new PdfActionList();
	}

	/**
	 * The mid-level annotation of this kind, to be filled by projectProperties.
	 */
	@AtalaInternal
	public abstract Annotation makeFinalAnnot();

	/**
	 * Writes the properties into the mid-level annotation; the appearance's templates are drawn on the page's
	 * renderer into form XObjects.
	 */
	@AtalaInternal
	public void projectProperties(Annotation mlAnnotation, PdfPageRenderer renderer, RenderingContext context) {
		PdfBounds area = getBounds();
		// The Rect is built from left and bottom plus width and height, all narrowed to float.
		mlAnnotation.setRect(new Rectangle2D.Float((float) area.getLeft(), (float) area.getBottom(),
				(float) area.getWidth(), (float) area.getHeight()));
		mlAnnotation.setContents(getContents());
		mlAnnotation.setNM(getName());
		mlAnnotation.setM(getModificationDate());
		mlAnnotation.setF(flags);
		mlAnnotation.setC(toAwtColor(getColor()));
		if (getBorder() != null)
			mlAnnotation.setBorder(getBorder().toMLBorder());
		// /P is set only when the rendering context offers a page proxy.
		if (context != null && context.getProxy() != null)
			mlAnnotation.setP(context.getProxy());
		if (getAppearance() != null) {
			GlobalResources resources = renderer.getGlobalResources();
			AppearanceStreams streams = new AppearanceStreams();
			// A normal appearance whose only state is "" becomes a single stream. Any other set of
			// normal states becomes a state dictionary, even one that includes "". Rollover and
			// down always use dictionaries. A template missing from the resources throws
			// PdfException.
			if (getAppearance().getNormal().size() == 1 && getAppearance().getNormal().containsKey(""))
				streams.setN(getRenderedTemplateResource(resources, renderer, getAppearance().getNormal().get("")));
			else if (!getAppearance().getNormal().isEmpty())
				streams.setNDict(stateForms(resources, renderer, getAppearance().getNormal()));
			if (!getAppearance().getRollover().isEmpty())
				streams.setRDict(stateForms(resources, renderer, getAppearance().getRollover()));
			if (!getAppearance().getDown().isEmpty())
				streams.setDDict(stateForms(resources, renderer, getAppearance().getDown()));
			mlAnnotation.setAP(streams);
			// /AS is written whenever there is an appearance, even when it is null, and left unset
			// otherwise.
			mlAnnotation.setAS(getDefaultAppearanceState());
		}
		// Actions are written later by deferred tasks and only when the context has a task list.
		// Without one, this method writes no actions.
		if (context != null && context.getDeferredTasks() != null) {
			// Null unless the renderer is a PageContentRenderer; the tasks receive it as it is.
			PdfDocumentWriter writer = (renderer instanceof PageContentRenderer) ? ((PageContentRenderer) renderer).getContext() : null;
			if (!getClickActions().isEmpty())
				context.getDeferredTasks().add(new ClickActionRenderingTask(this, mlAnnotation.getDelayWriting(),
						mlAnnotation, context.getCatalog(), writer));
			if (!getAdditionalActions().isEmpty())
				context.getDeferredTasks().add(new AdditionalActionsRenderingTask(this,
						mlAnnotation.getDelayWriting(), mlAnnotation, context.getCatalog(), writer));
		}
	}

	/**
	 * Reads the properties of an annotation of an existing document; the annotation is kept as the original.
	 */
	@AtalaInternal
	public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources resources, PdfDocument2 mlDocument,
			PdfPage mlPage, Annotation mlAnnotation, ImportedObjectManager importManager) {
		originalAnnot = mlAnnotation;
		parentPage = page;
		Rectangle2D.Float rect = mlAnnotation.getRect();
		// Normalizes a Rect with negative extents: x 100 with width -50 gives left 50 and width
		// 50.
		setBounds(new PdfBounds(Math.min(rect.x, rect.x + rect.width), Math.min(rect.y, rect.y + rect.height),
				Math.abs(rect.width), Math.abs(rect.height)));
		setContents(mlAnnotation.getContents());
		setName(mlAnnotation.getNM());
		// Without /M, the creation-time default stays.
		if (mlAnnotation.getM() != null)
			setModificationDate(mlAnnotation.getM());
		// The flags word is copied whole, keeping bits other than print and hidden.
		flags = mlAnnotation.getF();
		setColor(mlAnnotation.getC() == null ? null : PdfColorFactory.fromColor(mlAnnotation.getC()));
		// A border with fewer than three entries is ignored, since fromMLBorder reads the first
		// three.
		if (mlAnnotation.getBorder() != null && mlAnnotation.getBorder().size() >= 3)
			setBorder(AnnotationBorder.fromMLBorder(mlAnnotation.getBorder()));
		// Only the normal stream is imported, under the single state "". Rollover and down
		// appearances are not read here.
		if (mlAnnotation.getAP() != null && mlAnnotation.getAP().getN() != null) {
			AppearanceSet set = new AppearanceSet();
			set.getNormal().put("", PdfImporter.importTemplateIntoResource(mlDocument, mlAnnotation.getAP().getN(),
					importManager, resources));
			setAppearance(set);
		}
		// /AS is copied even when no appearance was imported, and validateProperties then reports
		// it.
		setDefaultAppearanceState(mlAnnotation.getAS());
	}

	/**
	 * An annotation of the kind that reads the mid-level annotation (by its subtype, a widget by its field type, a
	 * free text annotation by its intent); an annotation of another kind is kept as it is (OpaqueAnnotation).
	 */
	@AtalaInternal
	public static BaseAnnotation makeAnnotation(Annotation mlAnnotation) {
		// A null subtype gives 0 and falls to default. The case numbers are the
		// AnnotationSwitchMaps values, and any value without a case, such as 18, gives an
		// OpaqueAnnotation.
		switch (mlAnnotation.getSubtype() == null ? 0 : AnnotationSwitchMaps.annotationTypeMap[mlAnnotation.getSubtype().ordinal()]) {
		case 1:
			return new RectangleAnnotation();
		case 2:
			return new EllipseAnnotation();
		case 3:
			return new PopupAnnotation();
		case 4:
			return new PolygonAnnotation();
		case 5:
			return new PolylineAnnotation();
		case 6:
			return new SoundAnnotation();
		case 7:
		case 8:
		case 9:
		case 10:
			return new TextMarkupAnnotation();
		case 11:
			return new CaretAnnotation();
		case 12:
			return new LinkAnnotation();
		case 13:
			return makeWidget(mlAnnotation);
		case 14:
			return new RubberStampAnnotation();
		case 15:
			return new InkAnnotation();
		case 16:
			// The annotation becomes a callout only when it is markup with an intent whose
			// text-kind value is 2. Otherwise, including when there is no intent, it becomes a
			// text box.
			PdfMarkupAnnotation markup = ObjectCasts.as(mlAnnotation, PdfMarkupAnnotation.class);
			return (markup != null && markup.getIT() != null
					&& AnnotationSwitchMaps.textKindMap[markup.getIT().ordinal()] == 2) ? new CalloutAnnotation()
							: new TextBoxAnnotation();
		case 17:
			return new LineAnnotation();
		case 19:
			return new RedactionProposalAnnotation();
		default:
			return new OpaqueAnnotation();
		}
	}

	private static BaseAnnotation makeWidget(Annotation mlAnnotation) {
		FormField2 widget = ObjectCasts.as(mlAnnotation, FormField2.class);
		// A widget that is not a FormField2 or has no field type stays opaque.
		if (widget == null || widget.getFT() == null)
			return new OpaqueAnnotation();
		switch (AnnotationSwitchMaps.fieldKindMap[widget.getFT().ordinal()]) {
		case 1:
			// In case 1, a field with the pushbutton flag stays opaque and the others become
			// checkboxes.
			return (widget.getFf() != null && widget.getFf().contains(FieldFlag.PUSHBUTTON)) ? new OpaqueAnnotation()
					: new CheckboxWidgetAnnotation();
		case 2:
			return new ChoiceWidgetAnnotation();
		case 3:
			return new TextWidgetAnnotation();
		case 4:
			return new SignatureWidgetAnnotation();
		default:
			return new OpaqueAnnotation();
		}
	}

	/**
	 * Checks the properties every annotation has: a size, a modification date, the page it is on, and a default
	 * appearance state that the appearance has.
	 */
	protected void validateProperties(ProblemList problems, PageRepairContext context) {
		// The checks run independently, so one annotation can add up to four problems. A null
		// bounds or a width or height of zero or less counts as no area.
		if (getBounds() == null || getBounds().getWidth() <= 0 || getBounds().getHeight() <= 0)
			problems.add(new AnnotationPropertyProblem<BaseAnnotation>(this, "Bounds",
					"the annotation has no area", PdfRepairConsequences.minor("the annotation becomes 144 x 144"),
					context, new DefaultBoundsRepair(this)));
		if (getModificationDate() == null)
			problems.add(new AnnotationPropertyProblem<BaseAnnotation>(this, "ModificationDate",
					"the annotation has no modification date", PdfRepairConsequences.benign("it is set to now"),
					context, new ModificationDateRepair(this, DateTime.now())));
		// An annotation with no parent page passes. Only one naming a page other than the
		// context's page is reported.
		if (parentPage != null && parentPage != context.getPage())
			problems.add(new AnnotationPropertyProblem<BaseAnnotation>(this, "ParentPage",
					"the annotation belongs to another page", PdfRepairConsequences.benign("its page is this one"),
					context, new ParentPageRepair(this)));
		// When the normal appearance lacks the state, FirstNormalStateRepair is used if some
		// normal state exists. AppearanceResetRepair is used when there is no appearance or its
		// normal map is empty.
		if (getDefaultAppearanceState() != null && (getAppearance() == null
				|| !getAppearance().getNormal().containsKey(getDefaultAppearanceState())))
			problems.add(new AnnotationPropertyProblem<BaseAnnotation>(this, "DefaultAppearanceState",
					"the appearance has no state " + getDefaultAppearanceState(),
					PdfRepairConsequences.minor("the first state of the appearance is shown"), context,
					(getAppearance() == null || getAppearance().getNormal().isEmpty())
							? new AppearanceResetRepair(this) : new FirstNormalStateRepair(this)));
	}

	@Override
	public RepairContext makeRepairContext(Object owner) {
		// Returns the owner unchanged, so the page's context is shared by its annotations.
		// validate then requires it to be a PageRepairContext.
		return (RepairContext) owner;
	}

	@Override
	public void validate(ProblemList problems, RepairContext context) {
		validateProperties(problems, (PageRepairContext) context);
	}

	/**
	 * Marks the annotation changed and returns the value to set.
	 */
	protected <T> T throwIfReadOnly(T value) {
		// Never throws. Every setter routes its value through here, so any set, even of an equal
		// value, marks the annotation dirty.
		isDirty = true;
		return value;
	}

	/**
	 * @throws PdfException when the mid-level annotation is not of the type
	 */
	protected static void throwOnIncorrectAnnotationType(Annotation annotation, Class<?> type) {
		// A null annotation fails isInstance and is named as null in the message.
		if (!type.isInstance(annotation))
			throw new PdfException("expected a " + type.getSimpleName() + " annotation, not "
					+ (annotation == null ? null : annotation.getClass().getSimpleName()));
	}

	/**
	 * The form XObject of a template of the resources, drawn for the page.
	 *
	 * @throws PdfException when the resources have no such template
	 */
	@AtalaInternal
	public static AppearanceStream getRenderedTemplateResource(GlobalResources resources, PdfPageRenderer renderer,
			String templateName) {
		// The global name is checked first, so a missing template gives PdfException.
		if (!resources.getTemplates().contains(templateName))
			throw new PdfException("no template " + templateName);
		// The renderer must be a PageContentRenderer; the cast fails for any other.
		PageContentRenderer page = (PageContentRenderer) renderer;
		// The returned local name is discarded. The call is made for its effect on the page's
		// local resources before the document resource map is read.
		page.getLocalResources().getTemplates().localResourceNameForGlobalResource(templateName, resources);
		return page.getLocalResources().getDocumentResourceMap().getTemplates().get(templateName).getForm();
	}

	private static PdfDictionary2 stateForms(GlobalResources resources, PdfPageRenderer renderer,
			Map<String, String> states) {
		PdfDictionary2 forms = new PdfDictionary2();
		// Each state key gets the form of its template, in the map's iteration order.
		for (Map.Entry<String, String> state : states.entrySet())
			forms.getExtraEntries().put(state.getKey(), getRenderedTemplateResource(resources, renderer, state.getValue()));
		return forms;
	}

	/**
	 * The colour of the colour components (1 gray, 3 RGB, 4 CMYK), or else of the colour; null for no colour (alpha 0).
	 */
	protected static PdfColor prepareColor(double[] components, Color color) {
		// Null components, or a count other than 1, 3 or 4, fall back to the colour, and a colour
		// with alpha 0 means none. For example, two components with an opaque red colour give red.
		if (components != null && components.length == 1)
			return PdfColorFactory.fromGray(components[0]);
		if (components != null && components.length == 3)
			return PdfColorFactory.fromRgb(components[0], components[1], components[2]);
		if (components != null && components.length == 4)
			return PdfColorFactory.fromCmyk(components[0], components[1], components[2], components[3]);
		return (color == null || color.getAlpha() == 0) ? null : PdfColorFactory.fromColor(color);
	}

	protected static double[] projectColor(PdfColor color) {
		// The cast requires every colour here to be a ColorSpaceColor. The clone keeps callers
		// from changing the colour's own channels.
		return ((ColorSpaceColor) color).getChannels().clone();
	}

	private static Color toAwtColor(PdfColor color) {
		if (color == null)
			return null;
		double[] c = projectColor(color);
		// The channel count picks the model: 1 is gray, 4 is CMYK turned into (1 - c)(1 - k) per
		// channel, and any other count is read as RGB. For example, CMYK (0, 1, 1, 0.5) gives RGB
		// (0.5, 0, 0).
		if (c.length == 1)
			return new Color((float) c[0], (float) c[0], (float) c[0]);
		if (c.length == 4)
			return new Color((float) ((1 - c[0]) * (1 - c[3])), (float) ((1 - c[1]) * (1 - c[3])),
					(float) ((1 - c[2]) * (1 - c[3])));
		return new Color((float) c[0], (float) c[1], (float) c[2]);
	}

	@Override
	public void notifyResourceRenamed(GlobalResources resources, PdfResourceClass resourceClass, String oldName,
			String newName) {
		// Only template renames matter, since appearances name templates. Each state of all three
		// appearances that used the old name takes the new one.
		if (resourceClass != PdfResourceClass.TEMPLATES || getAppearance() == null)
			return;
		for (Map<String, String> states : getAppearance().allStates())
			for (Map.Entry<String, String> state : states.entrySet())
				if (state.getValue().equals(oldName))
					state.setValue(newName);
	}

	@Override
	public Iterable<String> resourcesUsed(GlobalResources resources, PdfResourceClass resourceClass) {
		ArrayList<String> used = new ArrayList<String>();
		// Lists the templates of all states, with repeats when states share a template. Other
		// resource classes get an empty list.
		if (resourceClass == PdfResourceClass.TEMPLATES && getAppearance() != null)
			for (Map<String, String> states : getAppearance().allStates())
				used.addAll(states.values());
		return used;
	}

	public PdfBounds getBounds() {
		return bounds;
	}

	public void setBounds(PdfBounds value) {
		bounds = throwIfReadOnly(value);
	}

	public final String getName() {
		return name;
	}

	public final void setName(String value) {
		name = throwIfReadOnly(value);
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String value) {
		contents = throwIfReadOnly(value);
	}

	public PdfColor getColor() {
		return color;
	}

	public void setColor(PdfColor value) {
		color = throwIfReadOnly(value);
	}

	public DateTime getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(DateTime value) {
		modificationDate = throwIfReadOnly(value);
	}

	public final boolean getPrint() {
		return (flags & PRINT) != 0;
	}

	public final void setPrint(boolean value) {
		// Passing the value through throwIfReadOnly marks the annotation dirty. Then only the
		// print bit is set or cleared.
		flags = throwIfReadOnly(value) ? flags | PRINT : flags & ~PRINT;
	}

	public final boolean getHidden() {
		return (flags & HIDDEN) != 0;
	}

	public final void setHidden(boolean value) {
		// As with print, only the hidden bit changes.
		flags = throwIfReadOnly(value) ? flags | HIDDEN : flags & ~HIDDEN;
	}

	public final AppearanceSet getAppearance() {
		return appearance;
	}

	public final void setAppearance(AppearanceSet value) {
		appearance = throwIfReadOnly(value);
	}

	/**
	 * The state of the appearance shown first (its /AS), or null.
	 */
	public final String getDefaultAppearanceState() {
		return defaultAppearanceState;
	}

	public final void setDefaultAppearanceState(String value) {
		defaultAppearanceState = throwIfReadOnly(value);
	}

	public final AnnotationBorder getBorder() {
		return border;
	}

	public final void setBorder(AnnotationBorder value) {
		border = throwIfReadOnly(value);
	}

	public final PdfGeneratedPage getParentPage() {
		return parentPage;
	}

	public final void setParentPage(PdfGeneratedPage value) {
		parentPage = throwIfReadOnly(value);
	}

	public final AnnotationAdditionalActions getAdditionalActions() {
		return additionalActions;
	}

	public final PdfActionList getClickActions() {
		return clickActions;
	}

	/**
	 * The annotation of the existing document this one was read from, or null.
	 */
	@AtalaInternal
	public final Annotation getOriginalAnnot() {
		return originalAnnot;
	}

	/**
	 * Whether the annotation changed since it was read.
	 */
	public final Boolean getIsDirty() {
		// Returned boxed, and never null, since the field is primitive.
		return isDirty;
	}

	@AtalaInternal
	public final void setIsDirty(boolean value) {
		isDirty = value;
	}
}
