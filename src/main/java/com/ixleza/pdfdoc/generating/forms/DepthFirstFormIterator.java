package com.ixleza.pdfdoc.generating.forms;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;

//==============================================================================
/** Iterator Class used by DepthFirstFormIterable to allow traversal of PDF form tree structure.
 * 
 * <p>This class iterates over all the FormElements contained in the PDF
 * form</p><p>For more information about the order of traversal see Depth First Search 
 * methods</p>
 */
 class DepthFirstFormIterator implements Iterator<FormElement>
{
	//-----------private proerties--------
	Stack<FormElement> stack;

	/** The iterable who owns this enumerator.  
	 */
	final DepthFirstFormIterable owner;
	//-----------construcotrs------------
	/** Constructor. Creates new instance of class with the given iterable
	 * @param owner The iterable that owns this iterator
	 */
	DepthFirstFormIterator(DepthFirstFormIterable owner)
	{
		this.owner = owner;
		stack = null;
	}

	//--------functions used to implement Iterator methods----------
	private void fillStack()
	{
		if (stack != null)
			return;
		stack = new Stack<>();
		for (int i = DepthFirstFormIterable.getForm(owner).getFields().size() - 1; i >= 0; i--)
		{
			stack.push(DepthFirstFormIterable.getForm(owner).getFields().get(i));
		}
	}
	
	/** Not supported. Unable to modifyobjects in this collection.
	 */
	@Override
	public void remove()
	{
		//not supported
	}

	/** Gets the next form element in the stack.
	 */
	@Override
	public FormElement next()
	{
		fillStack();
		if(!hasNext())
			throw new NoSuchElementException();

		FormElement node = stack.pop();
		if(!PdfForm.isFieldLeaf(node))
		{
			for (int i = node.getChildFields().size() - 1; i >= 0; i--)
			{
				stack.push(node.getChildFields().get(i));
			}
		}
		return node;
	}
	
	/** Determines if there is another form element in the stack.
	 */
	@Override
	public boolean hasNext()
	{
		fillStack();
		return stack.size() > 0;
	}
	//----------------------------------------------------------------------------
}
