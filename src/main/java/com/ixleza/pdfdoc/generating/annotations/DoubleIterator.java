/*
 * Walks the owner's list and turns each entry into a Double with PdfSerializer, skipping entries
 * that give null. hasNext finds and holds the next value, and next only hands back that held
 * value, so hasNext must be called before each next.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.PdfSerializer;

import java.util.Iterator;

	class DoubleIterator implements Iterator<Double>
	{
		final DoubleIterable owner;
		private Double pending;
		private int index;
		
		DoubleIterator(DoubleIterable owner)
		{
			this.owner = owner;
			this.index = 0;
			this.pending = null;
		}

		@Override
		public boolean hasNext()
		{
			/*
			 * Skips entries that are not numbers.
			 */
			while (pending == null)
			{
				if (index >= owner.values.size())
				{
					pending = null;
					return false;
				}
				else
				{
					int currentIndex = index++;
					Double item = PdfSerializer.doubleFromNumber(owner.values.get(currentIndex));
					if (item != null)
						pending = item;
				}
			}

			return true;
		}

		@Override
		public Double next()
		{
			Double item = pending;
			// Clearing the held value makes the next hasNext call move on to a new entry.
			pending = null;
			return item;
		}

		@Override
		public void remove()
		{
			/*
			 * Removal is not supported.
			 */
		}
	}
