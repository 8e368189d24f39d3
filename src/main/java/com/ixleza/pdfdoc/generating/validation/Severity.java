package com.ixleza.pdfdoc.generating.validation;

/**
 * How much harm a problem does to a document, from the least to the most.
 */
public enum Severity {
	BENIGN,
	MINOR,
	SERIOUS,
	MAJOR,
	CATASTROPHIC;

	/**
	 * Comparisons use declaration order, so reordering the constants changes their results.
	 */
	public boolean isLessSevereThan(Severity other) {
		return compareTo(other) < 0;
	}

	public boolean isMoreSevereThan(Severity other) {
		return compareTo(other) > 0;
	}
}
