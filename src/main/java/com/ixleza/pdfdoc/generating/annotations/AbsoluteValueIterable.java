/*
 * Wraps a sequence of doubles so iterating it yields absolute values through
 * AbsoluteValueIterator, which replaces null or invalid entries with 3.0.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.shared.IterableHelper;

import java.util.Iterator;

class AbsoluteValueIterable implements Iterable<Double> {

	private Iterable<Double> source;
	
	public AbsoluteValueIterable(Iterable<Double> source) {
		this.source = source;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Iterable#iterator()
	 */
	@Override
	public Iterator<Double> iterator() {
		// A null source gives an empty iterator instead of failing.
		if (source == null) {
			return IterableHelper.<Double>empty().iterator();
		} 
		Iterator<Double> sourceIterator = source.iterator();
		AbsoluteValueIterable owner = this;
		return new AbsoluteValueIterator(owner, sourceIterator);
	}

}
