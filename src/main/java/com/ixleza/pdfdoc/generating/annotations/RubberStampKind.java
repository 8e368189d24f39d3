package com.ixleza.pdfdoc.generating.annotations;

/**
 * The standard labels of a rubber stamp; the string of each is its PDF name.
 */
public enum RubberStampKind {
	APPROVED("Approved"),
	EXPERIMENTAL("Experimental"),
	NOT_APPROVED("NotApproved"),
	AS_IS("AsIs"),
	EXPIRED("Expired"),
	NOT_FOR_PUBLIC_RELEASE("NotForPublicRelease"),
	CONFIDENTIAL("Confidential"),
	FINAL("Final"),
	SOLD("Sold"),
	DEPARTMENTAL("Departmental"),
	FOR_COMMENT("ForComment"),
	TOP_SECRET("TopSecret"),
	DRAFT("Draft"),
	FOR_PUBLIC_RELEASE("ForPublicRelease");

	private final String label;

	RubberStampKind(String label) {
		this.label = label;
	}

	/**
	 * This returns the PDF name (e.g. "NotApproved"), not the constant name. Enum.valueOf cannot
	 * parse it back.
	 */
	@Override
	public String toString() {
		return label;
	}
}
