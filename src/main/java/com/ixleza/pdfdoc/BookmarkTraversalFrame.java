/*
 * Bundles a counter, a bookmark list, a bookmark, a pass number and the owning visitor into one
 * mutable record.
 */
package com.ixleza.pdfdoc;

class BookmarkTraversalFrame {

	public BookmarkTraversalFrame(PdfBookmarkVisitor outer, int taskPC, PdfBookmarkList list, PdfBookmark mark,
			int pass) {
		this.visitor = outer;
		this.PC = taskPC;
		this.List = list;
		this.Mark = mark;
		this.Pass = pass;
	}

	public int PC;
	public PdfBookmarkList List;
	public PdfBookmark Mark;
	public int Pass;
	/**
	 * Only the visitor is final; the other fields stay publicly writable after construction.
	 */
	final PdfBookmarkVisitor visitor;
}
