package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.internals.UriUtils;
import com.ixleza.pdfdoc.midlevel.Action;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.FormField;
import com.ixleza.pdfdoc.midlevel.FormField2;
import com.ixleza.pdfdoc.midlevel.MlProxy;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.SubmitFlag;
import com.ixleza.pdfdoc.midlevel.SubmitFormAction;
import com.ixleza.pdfdoc.midlevel.TaskAdapter;
import com.ixleza.products.AtalaInternal;

import java.net.URI;
import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Sends the values of a form's fields (all, or those named, or all but those named) to a URI.
 */
public class PdfSubmitFormAction extends PdfAction {
	private URI target;
	/**
	 * Starts with no flags set.
	 */
	private EnumSet<SubmitFlag> flags = EnumSet.noneOf(SubmitFlag.class);
	private ArrayList<PdfAnnotationIdentifier> fields = new ArrayList<PdfAnnotationIdentifier>();

	public PdfSubmitFormAction(URI target) {
		setTarget(target);
	}

	@Override
	public PdfActionType getActionType() {
		return PdfActionType.SUBMIT_FORM;
	}

	public final URI getTarget() {
		return target;
	}

	public final void setTarget(URI value) {
		target = value;
	}

	/**
	 * How the values are sent (HTML form, XFDF, PDF; GET or POST; with empty fields, ...), and whether the fields
	 * named are those left out.
	 */
	public final EnumSet<SubmitFlag> getFlags() {
		// This returns the live set, so changes to it affect what toMLPdfAction writes.
		return flags;
	}

	public final ArrayList<PdfAnnotationIdentifier> getFields() {
		return fields;
	}

	/**
	 * Fields named by identifier are written directly. Widget annotations only get an empty entry
	 * at their position, and that position is patched in when the page is written. For example,
	 * fields ["a", widget page 2 index 0, "b"] give Fields ["a", "", "b"], mlPages [2], mlIndices
	 * [0] and mlIdentifiers [1].
	 */
	@Override
	@AtalaInternal
	public Action toMLPdfAction(PdfDocument3 document, PdfDocumentWriter writer) {
		SubmitFormAction action = new SubmitFormAction(getTarget());
		action.setFlags(flags);
		ArrayList<Integer> mlPages = new ArrayList<Integer>();
		ArrayList<Integer> mlIndices = new ArrayList<Integer>();
		ArrayList<Integer> mlIdentifiers = new ArrayList<Integer>();
		for (int i = 0; i < getFields().size(); i++) {
			PdfAnnotationIdentifier ai = getFields().get(i);
			// an annotation is put in place when its page is written
			action.getFields().add(ai.isField() ? ai.getFieldIdentifier() : "");
			if (!ai.isField()) {
				mlPages.add(ai.getPageIndex());
				mlIndices.add(ai.getAnnotationIndex());
				mlIdentifiers.add(i);
			}
		}
		if (mlPages.size() > 0) {
			// The reference is requested before writing is delayed, so the action has a reference
			// that others can point to while its body waits for the patch.
			writer.getReference(action);
			action.setDelayWriting(true);
			SubmitFormPatch patch = new SubmitFormPatch(this, action, document, mlPages, mlIndices, mlIdentifiers);
			writer.getCloneServices().registerDeferredTask(new TaskAdapter<>(new SubmitFormPatchTask(this, null), patch));
		}
		return action;
	}

	@AtalaInternal
	public static void fromMLPdfSubmitFormAction(PdfDocument2 document, SubmitFormAction action,
			PdfActionList actions) {
		// A missing F or file name leaves the target null.
		PdfSubmitFormAction submit = new PdfSubmitFormAction(
				(action.getF() == null || action.getF().getF() == null) ? null : UriUtils.makeUri(action.getF().getF()));
		submit.flags = EnumSet.copyOf(action.getFlags());
		if (action.getFields() != null)
			for (Object o : action.getFields()) {
				PdfAnnotationIdentifier ai = getIdent(document, o);
				// Fields that can't be identified are dropped, so the list may be shorter than the
				// source.
				if (ai != null)
					submit.getFields().add(ai);
			}
		actions.add(submit);
		// Actions in the Next chain are appended after this one, in order.
		if (action.getNext() != null)
			for (Object o : action.getNext())
				if (o instanceof Action)
					PdfAction.FromMLPdfAction(document, (Action) o, actions);
	}

	/**
	 * The identifier of a field of a form action as read: a field by its name, a widget annotation by its page and
	 * its place there.
	 */
	@AtalaInternal
	public static PdfAnnotationIdentifier getIdent(PdfDocument2 document, Object field) {
		// Checks run in order: a plain name, then a field title, then a widget annotation. A
		// FormField2 without a title falls through to the annotation check.
		if (field instanceof String)
			return new PdfAnnotationIdentifier((String) field);
		if (field instanceof FormField)
			return new PdfAnnotationIdentifier(((FormField) field).getT());
		if (field instanceof FormField2 && ((FormField2) field).getT() != null)
			return new PdfAnnotationIdentifier(((FormField2) field).getT());
		if (!(field instanceof Annotation) || ((Annotation) field).getP() == null)
			return null;
		MlProxy page = ((Annotation) field).getP();
		// The index is the annotation's position in its page's Annots. The method returns null if
		// the annotation isn't listed there or has no page.
		int index = page.getPage().getAnnots().indexOf(field);
		return (index < 0) ? null
				: new PdfAnnotationIdentifier(document.getCatalog().getPageIndexFromProxy(page), index);
	}
}
