/*
 * Models a PDF hide action that shows or hides annotations, each named either by field name or by
 * page index and annotation index. toMLPdfAction builds a HideAction and writes field names into
 * it directly. For positional identifiers it gives the action a writer reference, delays its
 * writing and registers a patch task with the writer's clone services, passing it the pages and
 * annotation indices. fromMLPdfHideAction does the reverse: it maps T, TString or TList to
 * identifiers, using findAnnotationIdentifier for annotation objects, and then flattens the Next
 * chain into the same list.
 */
package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.Action;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.HideAction;
import com.ixleza.pdfdoc.midlevel.MlProxy;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.TaskAdapter;
import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a PDF Show/Hide Action
 */
public class PdfShowHideAction extends PdfAction
{
	// Elements that can be hidden
	private ArrayList<PdfAnnotationIdentifier> identifiers = new ArrayList<PdfAnnotationIdentifier>();
	// Whether to hide or show the annotation
	private boolean willHide;
	private static final String emptyIdentifiersMessage = decode("");

	/**
	 * Initializes a new instance of the PdfShowHideAction class.
	 */
	public PdfShowHideAction(boolean hide)
	{
		// Passes an empty array, so the action starts with no identifiers and toMLPdfAction throws
		// unless some are added through getIdentifiers.
		this(hide, new PdfAnnotationIdentifier[0]);
	}

	/**
	 * Initializes a new instance of the PdfShowHideAction class.
	 */
	public PdfShowHideAction(boolean hide, PdfAnnotationIdentifier... identifiers)
	{
		setWillHide(hide);
		// Elements are copied into this object's own list, and null elements are not checked.
		for (PdfAnnotationIdentifier ai : identifiers)
			this.identifiers.add(ai);
	}

	/**
	 * Gets the PdfActionType of action this class represents.
	 */
	@Override
	public PdfActionType getActionType()
	{
		return PdfActionType.HIDE;
	}

	/**
	 * Returns an identifier for the annotation to hide or show. This can be either fully qualified field name or an
	 * annotation index and page index.
	 */
	public List<PdfAnnotationIdentifier> getIdentifiers()
	{
		// Returns the live list, which is how fromMLPdfHideAction adds identifiers after
		// construction.
		return identifiers;
	}

	/**
	 * Whether to hide the annotation or make it visible.
	 */
	public final boolean getWillHide()
	{
		return willHide;
	}

	public final void setWillHide(boolean value)
	{
		willHide = value;
	}

	@Override
	@AtalaInternal
	public Action toMLPdfAction(PdfDocument3 document, PdfDocumentWriter writer)
	{
		HideAction action = new HideAction();

		action.setH(getWillHide());

		// At least one identifier is required.
		if (getIdentifiers().size() == 0)
			throw new PdfException(emptyIdentifiersMessage);

		// A single field name is written as TString and needs no deferred work.
		if (getIdentifiers().size() == 1 && getIdentifiers().get(0).isField())
		{
			action.setTString(getIdentifiers().get(0).getFieldIdentifier());
			return action;
		}

		if (getIdentifiers().size() == 1)
		{
			// A single positional target takes this path, and ShowHidePatch is given its page and
			// annotation index to run later as a deferred task.
			writer.getReference(action);
			action.setDelayWriting(true);

			ShowHidePatch patch = new ShowHidePatch(this, action, document, getIdentifiers().get(0).getPageIndex(), getIdentifiers().get(0).getAnnotationIndex());
			writer.getCloneServices().registerDeferredTask(new TaskAdapter<>(new ShowHidePatchTask(this, null), patch));
			return action;
		}

		// With several identifiers, only field names go into TList here. Positional ones go into
		// three parallel lists: page, annotation index, and position i. For example, ["a", (0,2),
		// "b"] gives TList ["a","b"], mlPages [0], mlIndices [2] and mlIdentifiers [1].
		action.setTList(new PdfObjectList());

		ArrayList<Integer> mlPages = new ArrayList<Integer>();
		ArrayList<Integer> mlIndices = new ArrayList<Integer>();
		ArrayList<Integer> mlIdentifiers = new ArrayList<Integer>();

		for (int i = 0; i < getIdentifiers().size(); i++)
		{
			if (getIdentifiers().get(i).isField())
			{
				action.getTList().add(getIdentifiers().get(i).getFieldIdentifier());
			}
			else
			{
				writer.getReference(action);
				action.setDelayWriting(true);

				mlPages.add(getIdentifiers().get(i).getPageIndex());
				mlIndices.add(getIdentifiers().get(i).getAnnotationIndex());
				mlIdentifiers.add(i);
			}
		}
		// One ShowHideListPatch covers every positional identifier.
		if (mlPages.size() > 0)
		{
			ShowHideListPatch patch = new ShowHideListPatch(this, action, document, mlPages, mlIndices, mlIdentifiers);
			writer.getCloneServices().registerDeferredTask(new TaskAdapter<>(new ShowHidePatchTask(this, null), patch));
		}
		return action;
	}

	@AtalaInternal
	public static void fromMLPdfHideAction(PdfDocument2 document, HideAction action, PdfActionList actions)
	{
		if (action == null)
			return;

		// The action is added to the list before it is filled, so the list holds the same object
		// that is filled below.
		PdfShowHideAction showHide = new PdfShowHideAction(action.getH());
		actions.add(showHide);

		// T takes precedence over TString, and TList is read only when both are null.
		if (action.getT() != null)
		{
			PdfAnnotationIdentifier ai = findAnnotationIdentifier(document, action.getT());
			if (ai != null)
				showHide.getIdentifiers().add(ai);
		}
		else if (action.getTString() != null)
		{
			showHide.getIdentifiers().add(new PdfAnnotationIdentifier(action.getTString()));
		}
		else
		{
			for (Object o : action.getTList())
			{
				// Strings become field identifiers and annotations are resolved to positions;
				// other entries and unresolved annotations are skipped.
				if (o instanceof String)
				{
					showHide.getIdentifiers().add(new PdfAnnotationIdentifier((String)o));
				}
				else if (o instanceof Annotation)
				{
					PdfAnnotationIdentifier ai = findAnnotationIdentifier(document, (Annotation)o);
					if (ai != null)
						showHide.getIdentifiers().add(ai);
				}
			}
		}
		if (action.getNext() != null)
		{
			for (Object o : action.getNext())
			{
				if (o instanceof Action)
					PdfAction.FromMLPdfAction(document, (Action)o, actions);
			}
		}
	}

	private static PdfAnnotationIdentifier findAnnotationIdentifier(PdfDocument2 document, Annotation a)
	{
		// With no page reference, only loaded pages are scanned. pageIndex still advances for
		// every kid, so for kids [loaded, unloaded, loaded] a match on the third page at slot 1
		// gives (2,1).
		if (a.getP() == null)
		{
			// no page reference: search the annotations of all loaded pages
			int pageIndex = 0;
			for (MlProxy pp : document.getCatalog().getPages().getKids())
			{
				if (pp.getIsLoaded())
				{
					int annotIndex = 0;
					for (Object o : pp.getPage().getAnnots())
					{
						// The comparison is by identity, not equality.
						if (o == a)
							return new PdfAnnotationIdentifier(pageIndex, annotIndex);
						annotIndex++;
					}
				}
				pageIndex++;
			}
		}
		else
		{
			int pageIndex = document.getCatalog().getPageIndexFromProxy(a.getP());
			boolean unload = false;
			// A page loaded here is unloaded again after a match.
			if (!a.getP().getIsLoaded())
			{
				unload = true;
				a.getP().getPage();
			}
			int annotIndex = 0;
			for (Object o : a.getP().getPage().getAnnots())
			{
				if (o == a)
				{
					if (unload)
						a.getP().unload(document);
					return new PdfAnnotationIdentifier(pageIndex, annotIndex);
				}
				annotIndex++;
			}
		}
		// Returns null when the annotation is not found, and callers skip null results.
		return null;
	}

	// Decodes an obfuscated string literal
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 93;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 1;
					break;
			}
			// XOR with a key cycling over five values by position; index 6 uses case 1, key 70.
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
