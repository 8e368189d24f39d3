package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.midlevel.FormField;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;

//==============================================================================
/** Iterator Class used by DFNodeVisitor to allow traversal of PDF form tree structure.
 * 
 * <p>This class iterates over the AcroFormfields and all of their children in a 
 * depth-first manner.</p>
 */
 class DepthFirstNodeIterator implements Iterator<Object>
{
	//-----------private proerties--------
	Stack<Object> stack;
	final DFNodeVisitor visitor;

	//-----------construcotrs------------
	/** Constructor. Creates new instance of class with the given visitor.
	 * @param visitor The visitor that owns this iterator
	 */
	DepthFirstNodeIterator(DFNodeVisitor visitor)
	{
		this.visitor = visitor;
		stack = null;
	}

	//--------functions used to implement Iterator methods----------
	private void fillStack()
	{
		// The stack is built lazily on first use. Top-level fields are pushed last to first, so
		// the first field is on top and comes out first.
		if (stack != null)
			return;
		stack = new Stack<>();
		for (int i = DFNodeVisitor.getRoot(visitor).getFields().size() - 1; i >= 0; i--)
		{
			stack.push(DFNodeVisitor.getRoot(visitor).getFields().get(i));
		}
	}
	
	/** Not supported. Unable to modifyobjects in this collection.
	 */
	@Override
	public void remove()
	{
		//not supported
	}

	/** Gets the next object in the stack.
	 */
	@Override
	public Object next()
	{
		fillStack();
		if(!hasNext())
			throw new NoSuchElementException();

		// Kids are pushed last to first, so the first kid is popped next. A field's whole subtree
		// is therefore returned before its next sibling, in pre-order. Nodes that are not
		// FormFields are returned without being expanded.
		Object node = stack.pop();
		FormField field = ObjectCasts.as(node, FormField.class);
		if(field != null)
		{
			for (int i = field.getKids().size() - 1; i >= 0; i--)
			{
				stack.push(field.getKids().get(i));
			}
		}
		return node;
	}
	
	/** Determines if there is another object in the stack.
	 */
	@Override
	public boolean hasNext()
	{
		fillStack();
		return stack.size() > 0;
	}
	//----------------------------------------------------------------------------
}
