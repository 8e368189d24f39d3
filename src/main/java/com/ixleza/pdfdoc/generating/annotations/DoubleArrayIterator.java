/*
 * Walks the owner's array from index 0, boxing each element as it is returned.
 */
package com.ixleza.pdfdoc.generating.annotations;

import java.util.Iterator;
import java.util.NoSuchElementException;

class DoubleArrayIterator implements Iterator<Double> {
	final DoubleArrayIterable owner;
	/**
	 * Index of the next element; equals the array length once exhausted.
	 */
	private int index;
	
	DoubleArrayIterator(DoubleArrayIterable owner) {
		this.owner = owner;
		index = 0;
	}

	/* 
	 * @see java.util.Iterator#remove()
	 */
	@Override
	public void remove() {
		// it is read only
	}

	/* 
	 * @see java.util.Iterator#next()
	 */
	@Override
	public Double next() throws NoSuchElementException {
		// Past the end this throws NoSuchElementException rather than an index error; for a
		// two-element array the third call throws.
		if (!hasNext()) throw new NoSuchElementException();
		return DoubleArrayIterable.getValues(owner)[index++];
	}

	/* 
	 * @see java.util.Iterator#hasNext()
	 */
	@Override
	public boolean hasNext() {
		return index < DoubleArrayIterable.getValues(owner).length;
	}

}
