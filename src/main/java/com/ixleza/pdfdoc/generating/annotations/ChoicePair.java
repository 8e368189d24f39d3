package com.ixleza.pdfdoc.generating.annotations;

import java.io.Serializable;

/**
 * A choice of a choice field: the text shown and the value exported (the same unless given).
 */
public class ChoicePair implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String displayValue;
	private final String exportValue;

	/**
	 * Display and export are the same string, so projectProperties writes this choice as a plain
	 * string, not a pair.
	 */
	public ChoicePair(String value) {
		this(value, value);
	}

	public ChoicePair(String displayValue, String exportValue) {
		this.displayValue = displayValue;
		this.exportValue = exportValue;
	}

	public final String getDisplayValue() {
		return displayValue;
	}

	public final String getExportValue() {
		return exportValue;
	}
}
