/*
 * Predicate that accepts every bookmark; the stored visitor is never read here.
 */
package com.ixleza.pdfdoc;

class BookmarkVisitorPredicate implements PdfBookmarkPredicate {
	final PdfBookmarkVisitor visitor;

	BookmarkVisitorPredicate(PdfBookmarkVisitor outer) {
		this.visitor = outer;
	}

	@Override
	public boolean predicate(PdfBookmark bookmark) {

		return true;
	}
}
