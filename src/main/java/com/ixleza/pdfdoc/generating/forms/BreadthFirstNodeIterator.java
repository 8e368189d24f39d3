package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.midlevel.FormField;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

//==============================================================================
/** Iterator class used by BFNodeVisitor to allow traversal of PDF form tree structure.
 * 
 * <p>This class iterates over the AcroForm fields and all of their children in a 
 * breadth-first manner.</p>
 * 
 */
class BreadthFirstNodeIterator implements Iterator<Object>
{
	//-----------private proerties--------
	private LinkedList<Object> queue;
	/**
	 * Supplies the root form whose top-level fields seed the queue.
	 */
	final BFNodeVisitor visitor;

	//-----------construcotrs------------
	/** Constructor. Creates new instance of class with the given visitor.
	 * @param visitor The visitor that owns this iterator
	 */
	BreadthFirstNodeIterator(BFNodeVisitor visitor)
	{
		this.visitor = visitor;
		queue = null;
	}

	//--------functions used to implement Iterator methods----------
	private void fillQueue()
	{
		// The queue is built lazily on the first hasNext or next call, so the root's fields are
		// read then, not at construction. Later calls reuse the same queue.
		if (queue != null)
			return;
		queue = new LinkedList<>();
		for (Object field : BFNodeVisitor.getRoot(visitor).getFields())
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
	
	/** Gets the next object in the queue.
	 */
	@Override
	public Object next()
	{
		fillQueue();
		if(!hasNext())
			throw new NoSuchElementException();

		FormField field;
		// A FormField's kids go to the back of the queue, so every node at one depth comes out
		// before any node below it. Other node kinds are returned without being expanded.
		Object node = queue.removeFirst();
		if((field = ObjectCasts.as(node, FormField.class)) != null)
		{
			for (Object child : field.getKids())
			{
				queue.addLast(child);
			}
		}
		return node;
	}
	
	/** Determines if there is another object in the queue.
	 */
	@Override
	public boolean hasNext()
	{
		fillQueue();
		return !queue.isEmpty();
	}
	//----------------------------------------------------------------------------
}
