package com.ixleza.pdfdoc.generating.forms;

import java.util.ArrayList;
import java.util.List;

//==============================================================================
/** Generic collection which tracks changes to itself via a variable
 * @param <T> The type of the elements of the list 
 */
  class TrackedList<T>
{
	//-------------fields-----------
	/** Items stored in this collection.
	 */
	private List<T> items = new ArrayList<>();
	
	/** Determines if this collection is read only
	 */
	private boolean readOnly = false;
	
	/** Determines if this collection is has changed.
	 */
	private boolean dirty = false;

	//-------------properties---------------
	/** Returns whether this list is read only
	 * @return read only status
	 */
	public boolean getIsReadOnly()
	{
		return readOnly;		
	}	
	
	/** Sets the read only status
	 * @param value The new read onlyl status
	 */
    public void setIsReadOnly(boolean value)
    {
        this.readOnly = value;
    }
    
	/** Returns whether this list is dirty
	 * @return dirty status
	 */
	public boolean getIsDirty()
	{
		return dirty;		
	}	
	
	/** Sets the dirty status.
	 * @param value The new dirty status
	 */
    public void setIsDirty(boolean value)
    {
        this.dirty = value;
    }

	//--------------------functions---------------------------
	/**  Checks if this list is read only. Throws an exception if true.
	 * @throws Exception Thrown if this list is read only. The error message will describe the exception.
	 */
	private void checkWritable() throws Exception
	{
		if(getIsReadOnly())
			throw new Exception(errorMessage);
	}
	
	/** Gets the number of items in this collection
	 * @return number of items in this collection
	 */
	public int size()
	{
		return items.size();
	}
	
	/** Determines whether this collection is empty
	 * @return true if this collection is empty
	 */
	public boolean isEmpty()
	{
		return items.isEmpty();
	}
	
	/** Determines whether an object is in this collection
	 * @return true if object occurs in this collection
	 */
	public boolean contains(Object o)
	{
		return items.contains(o);
	}
	
	/** Gets an iterator over the items
	 * @return an iterator over the elements in this collection
	 */
	public java.util.Iterator<T> iterator()
	{
		return items.iterator();
	}
	
	/** Converts the items to an array
	 * @return list of objects in this collection 
	 */
	public Object[] toArray()
	{
		return items.toArray();
	}
	
	/** Converts the items to an array
	 * @param a return a list of this element type
	 * @return this collection put into the array a if there's enough space for it
	 */
	public T[] toArray(T[] a)
	{
		return items.toArray(a);
	}
	
	/** Adds an item to this collection
	 * @param e item to add to collection
	 * @return true if add is successful
	 * @throws Exception Throws an exception if this collection is read only
	 */
	public boolean add(T e) throws Exception
	{			
		setIsDirty(true);
		checkWritable();
		return items.add(e);
	}
	
	/** Removes an item from this collection
	 * @param o the object to remove from the collection
	 * @return true if remove is successful
	 * @throws Exception Throws an exception if this collection is read only
	 */
	public boolean remove(Object o) throws Exception
	{
		setIsDirty(true);
		checkWritable();
		return items.remove(o);
	}

	/** Checks if every item in a collection is in this collection
	 * @param c the collection to check for every item for containtment
	 * @return true if all elements are contained in this collection
	 */
	public boolean containsAll(java.util.Collection<?> c)
	{
		return items.containsAll(c);
	}

	/** Adds every item in a collection to this collection
	 * @param c the collection to add objects from to this collection
	 * @return true if all the elements are add successfully
	 * @throws Exception Throws an exception if this collection is read only
	 */
	public boolean addAll(java.util.Collection<? extends T> c) throws Exception
	{
		setIsDirty(true);
		checkWritable();
		return items.addAll(c);
	}
	
	/** Adds every item in a collection to this collection at index i
	 * @param index The index in which to start adding objects to
	 * @param c the collection to add objects from to this collection
	 * @return true if all the elements are add successfully
	 * @throws Exception Throws an exception if this collection is read only
	 */
	public boolean addAll(int index, java.util.Collection<? extends T> c) throws Exception
	{
		setIsDirty(true);
		checkWritable();
		return items.addAll(index, c);
	}

	/** Removes every item in a collection from this collection
	 * @param c the collection to remove objects from this collections
	 * @return true if all the objects are successfully removed
	 * @throws Exception Throws an exception if this collection is read only
	 */
	public boolean removeAll(java.util.Collection<?> c) throws Exception
	{
		setIsDirty(true);
		checkWritable();
		return items.removeAll(c);
	}

	/** Keeps only the items of this collection that are in another collection
	 * @param c the collection to look for objects in
	 * @return true if all the objects stay in this collection
	 * @throws Exception Throws an exception if this collection is read only
	 */
	public boolean retainAll(java.util.Collection<?> c) throws Exception
	{
		setIsDirty(true);
		checkWritable();
		return items.retainAll(c);
	}

	/** Removes all items from this collection
	 * @throws Exception Throws an exception if this collection is read only
	 */
	public void clear() throws Exception
	{
		setIsDirty(true);
		checkWritable();
		items.clear();
	}

	/** Gets the item from the collection at index
	 * @param index The index in which to get the object from
	 * @return the object at this index
	 */
	public T get(int index)
	{
		return items.get(index);
	}

	/** Sets the item of the collection at index
	 * @param index The index in which to add the object into
	 * @param element the object to place in this index in the collection
	 * @return The previous object at this index in the collection
	 * @throws Exception Throws an exception if this collection is read only
	 */
	public T set(int index, T element) throws Exception
	{
		setIsDirty(true);
		checkWritable();
		return items.set(index, element);
	}

	/** Adds an item to the collection at index
	 * @param index The index in which to add the object into
	 * @param element the object to place in this index in the collection
	 * @throws Exception Throws an exception if this collection is read only
	 */
	public void add(int index, T element) throws Exception
	{
		setIsDirty(true);
		checkWritable();
		items.add(index, element); 
	}

	/** Removes the item from the collection at index
	 * @param index The index in which to remove the object from
	 * @return The object at this index before it was deleted
	 * @throws Exception Throws an exception if this collection is read only
	 */
	public T remove(int index) throws Exception
	{
		setIsDirty(true);
		checkWritable();
		return items.remove(index);
	}

	/** Finds the index of an object in the collection
	 * @param o the object to determine the index of
	 * @return the index of this element in this collection
	 */
	public int indexOf(Object o)
	{
		return items.indexOf(o);
	}

	/** Finds the last index of an object in the collection
	 * @param o the object to determine the last index of
	 * @return the last index of this element in this collection
	 */
	public int lastIndexOf(Object o)
	{
		return items.lastIndexOf(o);
	}

	/** Gets a list iterator over items in collection
	 * @return the list iterator over items in this collection
	 */
	public java.util.ListIterator<T> listIterator()
	{
		return items.listIterator();
	}

	/** Gets a list iterator over items in collection starting at index
	 * @param index the index in which to start the list from
	 * @return the list iterator over items in this collection
	 */
	public java.util.ListIterator<T> listIterator(int index)
	{
		return items.listIterator(index);
	}

	/** Gets the items from a portion of the collection
	 * @param fromIndex inclusive starting index of portion of collection
	 * @param toIndex exclusive ending index of portion of collection
	 * @return a list of objects from fromIndex to toIndex in this collection.
	 */
	public List<T> subList(int fromIndex, int toIndex)
	{
		return items.subList(fromIndex, toIndex);
	}
	//-------------errors-----------
	private static final String errorMessage = "".intern();
	//-------------------------------	
}
