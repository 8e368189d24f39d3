/*
 * Iterates depth first over an annotation tree. The constructor stores the starting AnnotationData
 * and rejects null with IllegalArgumentException. Each iterator() call creates a new
 * DFDataIterator, which reads that start through annotationDataOf and walks a stack, so each
 * iterator starts over from the root. A LayerData's items are yielded right after the layer, in
 * list order, before any later siblings.
 */
package com.ixleza.annotate;

import com.ixleza.internals.reflection.ObjectCasts;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterable over the annotation data anchored at a given AnnotationData.
 */
public class DFAnnotationDataIterator implements Iterable<AnnotationData> {

	private AnnotationData recentAnnotationData;

	public DFAnnotationDataIterator(AnnotationData annotationData) {
		if (annotationData == null) {
			throw new IllegalArgumentException(nullMessage);
		}

		// LayerData is tested first, and either branch stores the same object; the stored start is
		// only read when an iterator is created.
		LayerData ld = ObjectCasts.as(annotationData, LayerData.class);
		if (ld != null) {
			this.recentAnnotationData = ld;

			return;
		}
		
		AnnotationData d = ObjectCasts.as(annotationData, AnnotationData.class);
		if (d != null) {
			this.recentAnnotationData = d;
		}

	}

	private static final String nullMessage;
	
	static {
		nullMessage = unmask("");
	}

	// Stored strings are XOR-masked with a repeating five-value key.
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 38;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 2;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public Iterator<AnnotationData> iterator() {
		return new DFDataIterator(this);

	}

	static AnnotationData annotationDataOf(DFAnnotationDataIterator obj) {
		return obj.recentAnnotationData;
	}

	/**
	 * Walks the annotation and, for a layer, the items it holds, depth first: each layer before its items.
	 */
	static class DFDataIterator implements Iterator<AnnotationData> {

		/**
		 * Used as a stack: push and pop both work at the front, which makes the walk depth first.
		 */
		private final Deque<AnnotationData> pending = new ArrayDeque<AnnotationData>();

		DFDataIterator(DFAnnotationDataIterator owner) {
			// With no stored start, nothing is pushed and hasNext is false at once.
			if (annotationDataOf(owner) != null)
				pending.push(annotationDataOf(owner));
		}

		@Override
		public boolean hasNext() {
			return !pending.isEmpty();
		}

		@Override
		public AnnotationData next() {
			if (pending.isEmpty())
				throw new NoSuchElementException();
			AnnotationData next = pending.pop();
			LayerData layer = ObjectCasts.as(next, LayerData.class);
			// A layer's items are read only when the layer is popped, and they are pushed in
			// reverse so index 0 comes out first: for items A, B, C, C, B and A are pushed, giving
			// the layer, then A, B and C, and a layer nested in A is expanded before B.
			if (layer != null)
				for (int i = layer.getItems().size() - 1; i >= 0; i--)
					pending.push(layer.getItems().get(i));
			return next;
		}
	}
}
