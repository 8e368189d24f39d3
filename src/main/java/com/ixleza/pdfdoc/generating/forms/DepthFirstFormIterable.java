package com.ixleza.pdfdoc.generating.forms;

import java.util.Iterator;

//==============================================================================
/** Iterable class combined with DepthFirstFormIterator to allow traversal of PDF form tree structure.
 * 
 * <p>This class iterates over all the FormElements contained in the PDF
 * form</p><p>For more information about the order of traversal see Depth First Search 
 * methods</p>
 */
  class DepthFirstFormIterable implements Iterable<FormElement>
{
	//-------------fields------------------
	private PdfForm form;

	//-------------constructors------------
	/** Constructor. When the collection is enumerated all the FormElements contained in the PDF will be
	 * traversed in a depth-first manner.
	 * @param form The PDF form which contains the FormElements that the iterator will
	 * traverse in a depth-first manner.
	 */
	public DepthFirstFormIterable(PdfForm form)
	{
		if(form == null)
			throw new IllegalArgumentException(errorMessage);
		this.form = form;
	}
	
	//---------------public interface-------
	/** Returns the depth-first iterator for this collection
	 */
	@Override
	public Iterator<FormElement> iterator()
	{
		return new DepthFirstFormIterator(this);		
	}
	
	static PdfForm getForm(DepthFirstFormIterable iter)
	{
		return iter.form;
	}
	//--------------errors----------------
	private static final String errorMessage = "".intern();
	//------------------------------------
}
