package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.PdfSerializer;

import java.util.Iterator;

/**
 * Yields each source value as a non-negative width. Exhaustion behaviour comes from the source
 * iterator.
 */
class AbsoluteValueIterator implements Iterator<Double> {
	final Iterator<Double> sourceIterator;
	final AbsoluteValueIterable owner;	
	
	AbsoluteValueIterator(AbsoluteValueIterable owner, Iterator<Double> sourceIterator) {
		this.owner = owner;
		this.sourceIterator = sourceIterator;
	}

	/* Must implement this but not supported
	 * @see java.util.Iterator#remove()
	 */
	@Override
	public void remove() {
		// not supported
	}

	/* 
	 * @see java.util.Iterator#next()
	 */
	@Override
	public Double next() {
		// The null check and the validity check both fall back to 3.0 before the sign is dropped.
		Double value = sourceIterator.next();
		if (value == null) 
			// supply default width instead
			value = new Double(3.0);
		if (PdfSerializer.isInvalid(value))
			// supply default width instead
			value = new Double(3.0);
		// For example, -2.5 becomes 2.5, and null becomes 3.0.
		return new Double(Math.abs(value));
	}

	/* 
	 * @see java.util.Iterator#hasNext()
	 */
	@Override
	public boolean hasNext() {
		// pass along to the source iterator
		return sourceIterator.hasNext();
	}

}
