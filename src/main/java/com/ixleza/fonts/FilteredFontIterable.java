/*
 * Each iterator walks the source lazily and keeps at most one accepted font ready: hasNext scans
 * ahead until it holds one, and next returns it and clears the slot.
 */
package com.ixleza.fonts;

import java.util.Iterator;
import java.util.NoSuchElementException;

/* The fonts of a list that a predicate accepts, filtered as they are iterated */
class FilteredFontIterable implements Iterable<FontInfo> {
	private final Iterable<FontInfo> list;
	private final FontInfoPredicate predicate;

	FilteredFontIterable(Iterable<FontInfo> list, FontInfoPredicate predicate) {
		this.list = list;
		this.predicate = predicate;
	}

	public Iterator<FontInfo> iterator() {
		final Iterator<FontInfo> source = list.iterator();
		return new Iterator<FontInfo>() {
			private FontInfo next;

			public boolean hasNext() {
				// A held font stops the scan, so repeated hasNext calls take nothing more from the
				// source.
				while (next == null && source.hasNext()) {
					FontInfo info = source.next();
					if (predicate.matches(info))
						next = info;
				}
				return next != null;
			}

			public FontInfo next() {
				if (!hasNext())
					throw new NoSuchElementException();
				FontInfo info = next;
				next = null;
				return info;
			}
		};
	}
}
