package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.HideAction;
import com.ixleza.pdfdoc.midlevel.MlProxy;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;

/**
 * this class is used to patch the reference to the annotation in the Hide Action. It
 * first checks to see if it has enough pageIndex and annotIndex
 * information to be able to connect the two. If so it will do it and the main
 * task removes this task. Otherwise it returns false to keep the task around.
 */
class ShowHidePatch
{
	int pageIndex; // the page index on which the widget is located
	int annotIndex; // the index in the page annots array of the widget

	protected HideAction _action;
	protected PdfDocument3 _catalog;

	protected ShowHidePatch(PdfShowHideAction parent, HideAction action, PdfDocument3 doc)
	{
		action_Ren = parent;
		_action = action;
		_catalog = doc;
	}
	
	public ShowHidePatch(PdfShowHideAction parent, HideAction action, PdfDocument3 doc, int pageIndex, int annoIndex)
	{
		this(parent, action, doc);
		this.pageIndex = pageIndex;
		annotIndex = annoIndex;
	}

	public boolean patch()
	{
		Annotation annot = findAnnot();

		// as soon as an one is missing, we want to keep this task around.
		if (annot == null)
		{
			return false;
		}

		_action.setT(annot);
		_action.setDelayWriting(false);

		return true;
	}

	private Annotation findAnnot()
	{
		MlProxy proxy = _catalog.getPageProxyFromIndex(pageIndex);

		if (proxy == null)
			return null;

		// check to see if the page is a dummy page,  If so, you've done
		// the wrong thing by having forms on text only pages
		if (proxy.getPage() == null)
			return null;

		return (Annotation) proxy.getPage().getAnnots().get(annotIndex);
	}
    private final PdfShowHideAction action_Ren;
} // End ShowHidePatch
