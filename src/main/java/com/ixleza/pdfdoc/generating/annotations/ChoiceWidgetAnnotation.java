/*
 * Maps a choice field between the mid-level ChoiceField and this model: the list or drop-down kind
 * comes from the COMBO and EDIT flags, the choices from /Opt, the selection from /I or else /V,
 * and the first visible choice from /TI. Projection runs in reverse, first turning the kind and
 * the selection size into field flags so the base projection writes them, then rebuilding /Opt,
 * /I, /V and /TI. Selections are indexes into the choices list, so the two lists must stay in
 * step, and validateProperties reports indexes that fall outside it.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.ChoiceField;
import com.ixleza.pdfdoc.midlevel.FieldFlag;
import com.ixleza.pdfdoc.midlevel.FieldType;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.pdfdoc.midlevel.PdfString;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget of a choice field: a list box or a drop-down, its choices, the selected ones and the first one
 * shown.
 */
public class ChoiceWidgetAnnotation extends BaseWidgetAnnotation {
	private static final long serialVersionUID = 1L;
	/**
	 * New widgets are list boxes until setKind or an import says otherwise.
	 */
	private ChoiceWidgetKind kind = ChoiceWidgetKind.LIST_BOX;
	private final List<ChoicePair> choices = new ArrayList<ChoicePair>();
	/**
	 * Indexes into choices, in the order they are written to /I and /V.
	 */
	private final List<Integer> currentSelection = new ArrayList<Integer>();
	/**
	 * Index of the choice shown first in the list (/TI); 0 when unset.
	 */
	private int firstVisibleChoice;

	@AtalaInternal
	@Override
	public FieldType getFieldType() {
		return FieldType.CH;
	}

	@AtalaInternal
	@Override
	public Annotation makeFinalAnnot() {
		return new ChoiceField();
	}

	@AtalaInternal
	@Override
	public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources resources, PdfDocument2 mlDocument,
			PdfPage mlPage, Annotation mlAnnotation, ImportedObjectManager importManager) {
		throwOnIncorrectAnnotationType(mlAnnotation, ChoiceField.class);
		super.initializeFromMLAnnot(page, resources, mlDocument, mlPage, mlAnnotation, importManager);
		ChoiceField field = ObjectCasts.as(mlAnnotation, ChoiceField.class);
		boolean combo = field.getFf() != null && field.getFf().contains(FieldFlag.COMBO);
		boolean edit = field.getFf() != null && field.getFf().contains(FieldFlag.EDIT);
		// Without COMBO the widget is a list box whatever EDIT says; COMBO with EDIT gives a
		// drop-down one can type into, COMBO alone a plain drop-down.
		setKind(!combo ? ChoiceWidgetKind.LIST_BOX
				: edit ? ChoiceWidgetKind.POPUP_SELECTION_WITH_TEXT : ChoiceWidgetKind.POPUP_SELECTION);
		if (field.getOpt() != null)
			for (Object option : field.getOpt()) {
				// An /Opt entry is either a plain string, used as both display and export value,
				// or a two-element array of export then display value given as a PdfObjectList or
				// an Object[]; [(de) (Germany)] becomes display Germany, export de, and any other
				// array length falls back to the whole entry's string value.
				Object[] pair = (option instanceof PdfObjectList) ? ((PdfObjectList) option).toArray()
						: (option instanceof Object[]) ? (Object[]) option : null;
				if (pair != null && pair.length == 2)
					choices.add(new ChoicePair(String.valueOf(pair[1]), String.valueOf(pair[0])));
				else
					choices.add(new ChoicePair(String.valueOf(option)));
			}
		// When /I is present it alone decides the selection and /V is not consulted.
		if (field.getI() != null)
			for (int index : field.getI())
				currentSelection.add(index);
		// without /I (a single selection), the selected choices are those whose export value /V holds
		else if (field.getV() != null)
			for (int i = 0; i < choices.size(); i++)
				if (field.getV().contains(choices.get(i).getExportValue()))
					currentSelection.add(i);
		// /TI is taken as is; an out-of-range value is left for validateProperties.
		setFirstVisibleChoice(field.getTI());
	}

	@AtalaInternal
	@Override
	public void projectProperties(Annotation mlAnnotation, PdfPageRenderer renderer, RenderingContext context) {
		throwOnIncorrectAnnotationType(mlAnnotation, ChoiceField.class);
		// These flags are set before super.projectProperties because the base writes fieldFlags
		// into /Ff; set afterwards they would miss the output. MULTI_SELECT follows the count: two
		// selected indexes set it, one or none clears it.
		setFieldFlag(FieldFlag.COMBO, getKind() != ChoiceWidgetKind.LIST_BOX);
		setFieldFlag(FieldFlag.EDIT, getKind() == ChoiceWidgetKind.POPUP_SELECTION_WITH_TEXT);
		setFieldFlag(FieldFlag.MULTI_SELECT, currentSelection.size() > 1);
		super.projectProperties(mlAnnotation, renderer, context);
		ChoiceField field = ObjectCasts.as(mlAnnotation, ChoiceField.class);
		PdfObjectList options = new PdfObjectList();
		// A choice whose export and display values are equal is written as one string, any other
		// as an [export display] pair, the same two forms initializeFromMLAnnot reads back.
		for (ChoicePair choice : choices)
			options.add(choice.getExportValue().equals(choice.getDisplayValue()) ? new PdfString(choice.getDisplayValue())
					: new PdfObjectList(new Object[] { new PdfString(choice.getExportValue()),
							new PdfString(choice.getDisplayValue()) }));
		field.setOpt(options);
		// Each selection goes to /I and its choice's export value to /V, so selection [2] over
		// choices a, b, c gives /I [2] and /V [c]; every index must name a choice, as
		// validateProperties checks.
		int[] indexes = new int[currentSelection.size()];
		PdfObjectList values = new PdfObjectList();
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = currentSelection.get(i);
			values.add(choices.get(indexes[i]).getExportValue());
		}
		// An empty selection removes /I and /V rather than writing empty arrays.
		field.setI(indexes.length == 0 ? null : indexes);
		field.setV(values.isEmpty() ? null : values);
		field.setTI(getFirstVisibleChoice());
	}

	/**
	 * Selections that are no choice are dropped, a drop-down keeps its first selection only; a first visible choice that is no choice becomes the first.
	 */
	@Override
	protected void validateProperties(ProblemList problems, PageRepairContext context) {
		super.validateProperties(problems, context);
		// The loop stops at the first bad index, so several bad indexes produce a single problem.
		for (int index : currentSelection)
			if (!isValidSelectionIndex(this, index)) {
				problems.add(new AnnotationPropertyProblem<ChoiceWidgetAnnotation>(this, "CurrentSelection",
						"a selection is no choice", PdfRepairConsequences.minor("the selection is dropped"), context,
						new InvalidChoiceSelectionReparation(this)));
				break;
			}
		// Only a list box may hold more than one selection.
		if (getKind() != ChoiceWidgetKind.LIST_BOX && currentSelection.size() > 1)
			problems.add(new AnnotationPropertyProblem<ChoiceWidgetAnnotation>(this, "CurrentSelection",
					"a drop-down has more than one selection", PdfRepairConsequences.minor("the first one is kept"),
					context, new ChoiceSelectionReparation(this)));
		// 0 is always accepted, so a widget with no choices and the default first visible choice
		// raises nothing.
		if (getFirstVisibleChoice() != 0 && !isValidSelectionIndex(this, getFirstVisibleChoice()))
			problems.add(new AnnotationPropertyProblem<ChoiceWidgetAnnotation>(this, "FirstVisibleChoice",
					"the first visible choice is no choice", PdfRepairConsequences.benign("the first choice is shown first"),
					context, new ChoiceFirstVisibleRepair(this)));
	}

	/**
	 * Whether the index is that of a choice of the widget.
	 */
	public static boolean isValidSelectionIndex(ChoiceWidgetAnnotation widget, int index) {
		// Valid indexes run from 0 to the number of choices minus one; with three choices, 3 and
		// -1 both fail.
		return index >= 0 && index < widget.getChoices().size();
	}

	public final ChoiceWidgetKind getKind() {
		return kind;
	}

	public final void setKind(ChoiceWidgetKind value) {
		kind = throwIfReadOnly(value);
	}

	public final List<ChoicePair> getChoices() {
		return choices;
	}

	/**
	 * The indexes of the selected choices.
	 */
	public final List<Integer> getCurrentSelection() {
		return currentSelection;
	}

	public final int getFirstVisibleChoice() {
		return firstVisibleChoice;
	}

	public final void setFirstVisibleChoice(int value) {
		firstVisibleChoice = throwIfReadOnly(value);
	}
}
