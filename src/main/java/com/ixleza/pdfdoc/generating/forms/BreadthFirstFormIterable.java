package com.ixleza.pdfdoc.generating.forms;

import java.util.Iterator;

//==============================================================================
/** Iterable class combined with BreadthFirstFormIterator to allow traversal of
 * the PDF form tree structure.
 * 
 * <p>This class iterates over all the FormEelements in this PDF form and all the children
 * using a breadth first method </p>
 */
class BreadthFirstFormIterable implements Iterable<FormElement>
{
	//-------------fields------------------
	private PdfForm form;

	//-------------constructors------------
	/** Constructor. When the collection is enumerated all the FormElements contained in the PDF will be
	 * traversed in a breadth-first manner.
	 * @param form The PDF form which contains the FormElements that the iterator will
	 * traverse in a breadth-first manner.
	 */
	public BreadthFirstFormIterable(PdfForm form)
	{
		if(form == null)
			throw new IllegalArgumentException(errorMessage);
		this.form = form;
	}
	
	//---------------public interface-------
	/** Returns the breadth-first iterator for this collection
	 */
	@Override
	public Iterator<FormElement> iterator()
	{
		return new BreadthFirstFormIterator(this);
	}
	
	static PdfForm getForm(BreadthFirstFormIterable iter)
	{
		return iter.form;
	}
	//--------------errors----------------
	private static final String errorMessage = "".intern();
	//------------------------------------
}
