/*
 * Exposes a double array as an Iterable<Double>; each iterator() call starts a fresh
 * DoubleArrayIterator at index 0 over the same array.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.products.AtalaInternal;

import java.util.Iterator;

@AtalaInternal
public class DoubleArrayIterable implements Iterable<Double> {

	private final double[] values;

	public DoubleArrayIterable(double[] values) {
		this.values = values;
	}

	/* 
	 * @see java.lang.Iterable#iterator()
	 */
	@Override
	public Iterator<Double> iterator() {
		return new DoubleArrayIterator(this);
	}

	/**
	 * Lets DoubleArrayIterator read the private array.
	 */
	static double[] getValues(DoubleArrayIterable value) {
		return value.values;
	}
}
