package com.ixleza.pdfdoc.actions;

/**
 * Names an annotation that an action works on: a form field by its name, or an annotation by the index of its
 * page and its index on the page.
 */
public class PdfAnnotationIdentifier {
	private String fieldIdentifier;
	/**
	 * -1 marks the indices as unset when the identifier names a field.
	 */
	private int pageIndex = -1;
	private int annotationIndex = -1;

	public PdfAnnotationIdentifier(String fieldIdentifier) {
		this.fieldIdentifier = fieldIdentifier;
	}

	public PdfAnnotationIdentifier(int pageIndex, int annotationIndex) {
		this.pageIndex = pageIndex;
		this.annotationIndex = annotationIndex;
	}

	public final String getFieldIdentifier() {
		return fieldIdentifier;
	}

	public final int getPageIndex() {
		return pageIndex;
	}

	public final int getAnnotationIndex() {
		return annotationIndex;
	}

	/**
	 * A null field name passed to the first constructor makes this false, with both indices still
	 * -1.
	 */
	public final boolean isField() {
		return fieldIdentifier != null;
	}
}
