package com.ixleza.pdfdoc;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Visits every bookmark of a tree, depth first: each bookmark before its children, or after them if asked.
 */
public class PdfBookmarkVisitor implements Iterable<PdfBookmarkResult> {
	private final PdfBookmarkTree tree;
	private final boolean childrenFirst;
	private final PdfBookmarkPredicate predicate = new BookmarkVisitorPredicate(this);

	public PdfBookmarkVisitor(PdfBookmarkTree tree, boolean childrenFirst) {
		this.tree = tree;
		this.childrenFirst = childrenFirst;
	}

	@Override
	public Iterator<PdfBookmarkResult> iterator() {
		final Deque<BookmarkTraversalFrame> frames = new ArrayDeque<BookmarkTraversalFrame>();
		// The root frame walks the tree's top-level list with no parent bookmark; each frame's
		// list and parent bookmark become the list and parent given with every result it yields.
		frames.push(new BookmarkTraversalFrame(this, 0, tree.getBookmarks(), null, 0));
		return new Iterator<PdfBookmarkResult>() {
			// The first result is found as soon as the iterator is made, so hasNext only reads it
			// and never moves the traversal.
			private PdfBookmarkResult next = advance(frames);

			@Override
			public boolean hasNext() {
				return next != null;
			}

			@Override
			public PdfBookmarkResult next() {
				if (next == null)
					throw new NoSuchElementException();
				PdfBookmarkResult result = next;
				next = advance(frames);
				return result;
			}
		};
	}

	/**
	 * Runs the traversal on to the next bookmark it yields. A frame walks one list: Pass is the index of its
	 * bookmark, PC says whether that bookmark's children are still to be walked (0) or done (1).
	 */
	private PdfBookmarkResult advance(Deque<BookmarkTraversalFrame> frames) {
		while (!frames.isEmpty()) {
			BookmarkTraversalFrame frame = frames.peek();
			if (frame.Pass >= frame.List.size()) {
				frames.pop();
				continue;
			}
			PdfBookmark mark = frame.List.get(frame.Pass);
			// A null entry is passed over with nothing below it, and is never yielded.
			if (mark == null) {
				frame.Pass++;
				continue;
			}
			// Each bookmark is met twice, on the way down (PC 0) and on the way back up (PC 1);
			// childrenFirst picks which visit may yield it, and the predicate is asked only on
			// that visit.
			boolean yield = (frame.PC == 1) == childrenFirst && predicate.predicate(mark);
			if (frame.PC == 0) {
				frame.PC = 1;
				frames.push(new BookmarkTraversalFrame(this, 0, mark.getChildren(), mark, 0));
			}
			else {
				frame.PC = 0;
				frame.Pass++;
			}
			if (yield)
				return new PdfBookmarkResult(mark, frame.List, frame.Mark);
		}
		return null;
	}
}
