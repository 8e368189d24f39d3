package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.midlevel.Action;
import com.ixleza.pdfdoc.midlevel.GoToAction;
import com.ixleza.pdfdoc.midlevel.HideAction;
import com.ixleza.pdfdoc.midlevel.JavaScriptAction;
import com.ixleza.pdfdoc.midlevel.NamedAction;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.ResetFormAction;
import com.ixleza.pdfdoc.midlevel.SoundAction;
import com.ixleza.pdfdoc.midlevel.SubmitFormAction;
import com.ixleza.pdfdoc.midlevel.UriAction;
import com.ixleza.products.AtalaInternal;

/**
 * Something a viewer does when an event happens: go to a view, follow a URI, run JavaScript, ...
 */
public abstract class PdfAction {

	public abstract PdfActionType getActionType();

	/**
	 * The mid-level action to write for this one.
	 */
	@AtalaInternal
	public abstract Action toMLPdfAction(PdfDocument3 document, PdfDocumentWriter writer);

	/**
	 * Adds the action read from a file, and the actions chained after it, to the list; an action of a kind this
	 * API does not know is left out.
	 */
	@AtalaInternal
	public static void FromMLPdfAction(PdfDocument2 document, Action action, PdfActionList actions) {
		if (action instanceof GoToAction)
			PdfGoToViewAction.fromMLPdfGoToAction(document, (GoToAction) action, actions);
		else if (action instanceof JavaScriptAction)
			PdfJavaScriptAction.fromMLPdfJavaScriptAction(document, (JavaScriptAction) action, actions);
		else if (action instanceof NamedAction)
			PdfNamedAction.fromMLPdfNamedAction(document, (NamedAction) action, actions);
		else if (action instanceof UriAction)
			PdfURIAction.fromMLPdfURIAction(document, (UriAction) action, actions);
		else if (action instanceof HideAction)
			PdfShowHideAction.fromMLPdfHideAction(document, (HideAction) action, actions);
		else if (action instanceof ResetFormAction)
			PdfResetFormAction.fromMLPdfResetFormAction(document, (ResetFormAction) action, actions);
		else if (action instanceof SubmitFormAction)
			PdfSubmitFormAction.fromMLPdfSubmitFormAction(document, (SubmitFormAction) action, actions);
		else if (action instanceof SoundAction)
			PdfSoundAction.fromMLPdfSoundAction(document, (SoundAction) action, actions);
	}
}
