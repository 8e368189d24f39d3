package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.midlevel.MlProxy;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.ResetFormAction;

import java.util.ArrayList;

/**
 * this class is used to patch reference to the fields in the
 * Reset Form Action.
 * It first checks to see if it has enough pageIndex, annotIndex and fieldIndex
 * information to be able to connect the two. If so it will do it and the main
 * task removes this task. Otherwise it returns false to keep the task around.
 *
 */
class ResetFormFieldPatch
{
	ArrayList<Integer> pageIndices;
	ArrayList<Integer> annotIndices;
	ArrayList<Integer> fieldIndices;

	protected ResetFormAction _action;
	protected PdfDocument3 _catalog;

	public ResetFormFieldPatch(PdfResetFormAction parent, ResetFormAction action, PdfDocument3 catalog, ArrayList pageIndices,
		ArrayList annotIndices, ArrayList fieldIndices)
	{
		action_Ren = parent;
		_action = action;
		_catalog = catalog;

		this.pageIndices = pageIndices;
		this.annotIndices = annotIndices;
		this.fieldIndices = fieldIndices;
	}

	public boolean patch()
	{
		// first remove any that exist...
		for (int i=pageIndices.size() - 1; i >= 0; i--)
		{
			if (setFieldAnnot(pageIndices.get(i), annotIndices.get(i), fieldIndices.get(i)))
			{
				pageIndices.remove(i);
				annotIndices.remove(i);
				fieldIndices.remove(i);
			}
		} // End for i

		if (pageIndices.size() == 0)
		{
			_action.setDelayWriting(false);
			return true;	// remove us all done
		}

		return false;
	} // End patch

	private boolean setFieldAnnot(int pageIndex, int annotIndex, int fieldIndex)
	{
		MlProxy proxy = _catalog.getPageProxyFromIndex(pageIndex);

		if (proxy == null)
			return false;

		// check to see if the page is a dummy page,  If so, you've done
		// the wrong thing by having forms on text only pages
		if (proxy.getPage() == null)
			return false;

		_action.getFields().set(fieldIndex, proxy.getPage().getAnnots().get(annotIndex));
		return true;
	} // End setFieldAnnot
    private final PdfResetFormAction action_Ren;
} // End ResetFormFieldPatch
