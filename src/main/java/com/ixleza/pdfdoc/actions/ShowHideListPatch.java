package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.midlevel.HideAction;
import com.ixleza.pdfdoc.midlevel.MlProxy;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;

import java.util.ArrayList;

/**
 * this class is used to patch references to the annotations in the Hide Action's list. It
 * first checks to see if it has enough pageIndex, annotIndex and fieldIndex
 * information to be able to connect the two. If so it will do it and the main
 * task removes this task. Otherwise it returns false to keep the task around.
 */
class ShowHideListPatch extends ShowHidePatch
{
	ArrayList<Integer> pageIndices;
	ArrayList<Integer> annotIndices;
	ArrayList<Integer> fieldIndices;

	public ShowHideListPatch(PdfShowHideAction parent, HideAction action, PdfDocument3 catalog, ArrayList pageIndices, ArrayList annotIndices, ArrayList fieldIndices)
	{
		super(parent, action, catalog);
		action2 = parent;
		this.pageIndices = pageIndices;
		this.annotIndices = annotIndices;
		this.fieldIndices = fieldIndices;
	}

	@Override
	public boolean patch()
	{
	    // first remove any that exist...
	    for (int i=pageIndices.size() - 1; i >= 0; i--)
	    {
		    if (setTAnnot(pageIndices.get(i), annotIndices.get(i), fieldIndices.get(i)))
		    {
			    pageIndices.remove(i);
			    annotIndices.remove(i);
			    fieldIndices.remove(i);
		    }
	    } // end for i
	
	    if (pageIndices.size() == 0)
	    {
		    _action.setDelayWriting(false);
		    return true;
	    }
	
	    return false;
    } // end Patch

	private boolean setTAnnot(int pageIndex, int annotIndex, int fieldIndex)
	{
		MlProxy proxy = _catalog.getPageProxyFromIndex(pageIndex);

		if (proxy == null)
			return false;

		// check to see if the page is a dummy page.  If so, you've done
		// the wrong thing by having forms on text only pages
		if (proxy.getPage() == null)
			return false;

		_action.getTList().set(fieldIndex, proxy.getPage().getAnnots().get(annotIndex));
		return true;
    } // End setTAnnot
    private final PdfShowHideAction action2;
} // End ShowHideListPatch
