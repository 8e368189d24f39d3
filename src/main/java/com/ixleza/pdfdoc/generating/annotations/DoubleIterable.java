/*
 * Wraps a PdfObjectList so that a for-each loop can walk its numeric entries as Double values
 * through DoubleIterator.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.internals.PdfObjectList;

import java.util.Iterator;

final class DoubleIterable implements Iterable<Double>
{

	final PdfObjectList values;

	DoubleIterable(PdfObjectList values)
	{
		this.values = values;
	}

	@Override
	public Iterator<Double> iterator()
	{
		return new DoubleIterator(this);
	}
}
