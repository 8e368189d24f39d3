package com.ixleza.pdfdoc.generating.forms;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

//==============================================================================
/** Iterator class used by BreadthFirstFormIterable to allow traversal of PDF form tree structure.
 * 
 * <p>This class iterates over all the FormElements contained in the PDF
 * form</p><p>For more information about the order of traversal see Breadth First Search 
 * methods</p>
 */
  class BreadthFirstFormIterator implements Iterator<FormElement>
{
	//-----------private proerties--------
	private LinkedList<FormElement> queue;
	
	/** The Owner of this enumerator.
	 */
	final BreadthFirstFormIterable owner;
	
	//-----------construcotrs------------
	/** Constructor. Creates new instance of class with the given iterable
	 * @param owner the iterable that owns this iterator
	 */
	BreadthFirstFormIterator(BreadthFirstFormIterable owner)
	{
		this.owner = owner;
		queue = null;
	}

	//--------functions used to implement Iterator methods----------
	private void fillQueue()
	{
		if (queue != null)
			return;
		queue = new LinkedList<>();
		for (FormElement field : BreadthFirstFormIterable.getForm(owner).getFields())
		{
			queue.addLast(field);
		}
	}
	
	/** Not supported. Unable to modifyobjects in this collection.
	 */
	@Override
	public void remove()
	{
		//not supported
	}
	
	/** Gets the next form element in the queue.
	 */
	@Override
	public FormElement next()
	{
		fillQueue();
		if(!hasNext())
			throw new NoSuchElementException();

		FormElement node = queue.removeFirst();
		if(!PdfForm.isFieldLeaf(node))
		{
			for (FormElement child : node.getChildFields())
			{
				queue.addLast(child);
			}
		}
		return node;
	}
	
	/** Determines if there is another form element in the queue.
	 */
	@Override
	public boolean hasNext()
	{
		fillQueue();
		return !queue.isEmpty();
	}
	//----------------------------------------------------------------------------
}
