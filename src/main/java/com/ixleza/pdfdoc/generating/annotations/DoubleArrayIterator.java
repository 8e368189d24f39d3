package com.ixleza.pdfdoc.generating.annotations;

import java.util.Iterator;
import java.util.NoSuchElementException;

class DoubleArrayIterator implements Iterator<Double> {
	final DoubleArrayIterable owner;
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
		try {
			if (!hasNext()) throw new NoSuchElementException();
			return DoubleArrayIterable.getValues(owner)[index++];
		} 
		catch (NoSuchElementException ex) {
			throw ex;
		}
	}

	/* 
	 * @see java.util.Iterator#hasNext()
	 */
	@Override
	public boolean hasNext() {
		try {
			return index < DoubleArrayIterable.getValues(owner).length;
		}
		catch (NoSuchElementException ex) {
			throw ex;
		}
	}

}
