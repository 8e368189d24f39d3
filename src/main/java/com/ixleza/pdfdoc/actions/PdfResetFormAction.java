package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.midlevel.Action;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.ResetFormAction;
import com.ixleza.pdfdoc.midlevel.SubmitFlag;
import com.ixleza.pdfdoc.midlevel.TaskAdapter;
import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.EnumSet;

/** Represents a PDF Reset form action
 */
public class PdfResetFormAction extends PdfAction
{
	private EnumSet<SubmitFlag> flags = EnumSet.noneOf(SubmitFlag.class);
	private ArrayList<PdfAnnotationIdentifier> fields = new ArrayList<PdfAnnotationIdentifier>();

	public PdfResetFormAction()
	{
	}

	@Override
	public PdfActionType getActionType()
	{
		return PdfActionType.RESET_FORM;
	}

	@Override
	@AtalaInternal
	public Action toMLPdfAction(PdfDocument3 document, PdfDocumentWriter writer)
	{
		ResetFormAction action = new ResetFormAction();
		action.setFlags(flags);

		if (getFields().size() > 0)
		{
			ArrayList<Integer> mlPages = new ArrayList<Integer>();
			ArrayList<Integer> mlIndices = new ArrayList<Integer>();
			ArrayList<Integer> mlIdentifiers = new ArrayList<Integer>();

			for (int i = 0; i < getFields().size(); i++)
			{
				PdfAnnotationIdentifier ai = getFields().get(i);
				if (ai.getPageIndex() < 0)
				{
					action.getFields().add(ai.getFieldIdentifier());
				}
				else
				{
					mlPages.add(ai.getPageIndex());
					mlIndices.add(ai.getAnnotationIndex());
					mlIdentifiers.add(i);
					// push an empty string for now
					action.getFields().add("");
				}
			}

			if (mlPages.size() > 0)
			{
				writer.getReference(action);
				action.setDelayWriting(true);

				ResetFormFieldPatch patch = new ResetFormFieldPatch(this, action, document, mlPages, mlIndices, mlIdentifiers);
				writer.getCloneServices().registerDeferredTask(new TaskAdapter<>(new ResetFormPatchTask(this, null), patch));
			}
		}

		return action;
	}

	private final boolean hasFlag(SubmitFlag flag)
	{
		return flags.contains(flag);
	}

	private final void setFlag(SubmitFlag flag, boolean set)
	{
		if (set)
			flags.add(flag);
		else
			flags.remove(flag);
	}

	/** Gets a value indicating whether exclude fields are included or excluded.
	 *
	 * @return true if the PDF reader should treat fields listed in Fields as a exclude list; otherwise false for Include list.
	 */
	public final boolean getExcludeFields()
	{
		return hasFlag(SubmitFlag.INCLUDE_EXCLUDE);
	}

	/** Sets a value indicating whether exclude fields are included or excluded.
	 * @param value Pass true if the PDF reader should treat fields listed in Fields as a exclude list; otherwise false.
	 */
	public final void setExcludeFields(boolean value)
	{
		setFlag(SubmitFlag.INCLUDE_EXCLUDE, value);
	}

	/** A collection of fields that are either to be included or excluded depending on the value of getExcludeFields().
	 */
	public final ArrayList<PdfAnnotationIdentifier> getFields()
	{
		return fields;
	}

	@AtalaInternal
	public static void fromMLPdfResetFormAction(PdfDocument2 document, ResetFormAction action, PdfActionList actions)
	{
		if (action == null)
			return;

		PdfResetFormAction formAction = new PdfResetFormAction();
		formAction.flags = action.getFlags();
		if (action.getFields() != null)
		{
			for (Object o : action.getFields())
			{
				PdfAnnotationIdentifier ai = PdfSubmitFormAction.getIdent(document, o);
				if (ai != null)
					formAction.getFields().add(ai);
			}
		}
		actions.add(formAction);

		if (action.getNext() != null)
		{
			for (Object o : action.getNext())
			{
				if (o instanceof Action)
					PdfAction.FromMLPdfAction(document, (Action)o, actions);
			}
		}
	}
}
