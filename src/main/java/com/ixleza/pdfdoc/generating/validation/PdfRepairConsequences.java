/*
 * Repair consequence that adds a Severity to the description held by the base class. The
 * constructor is private, so instances come only from the five static factories. Each factory
 * fixes one Severity constant and passes its description straight through, so callers choose the
 * level by the method they call.
 */
package com.ixleza.pdfdoc.generating.validation;

import com.ixleza.validation.BaseRepairConsequences;

public class PdfRepairConsequences extends BaseRepairConsequences {
	private Severity severity;

	/**
	 * Private, so a severity can only be attached by picking one of the named factories below.
	 */
	private PdfRepairConsequences(String description, Severity severity) {
		super(description);
		this.setSeverity(severity);
	}

	public final Severity getSeverity() {
		return severity;
	}
	private final void setSeverity(Severity severity) {
		this.severity = severity;
	}
	
	public static PdfRepairConsequences benign(String description) {
		return new PdfRepairConsequences(description, Severity.BENIGN);
	}
	public static PdfRepairConsequences minor(String description) {
		return new PdfRepairConsequences(description, Severity.MINOR);
	}
	public static PdfRepairConsequences serious(String description) {
		return new PdfRepairConsequences(description, Severity.SERIOUS);
	}
	public static PdfRepairConsequences major(String description) {
		return new PdfRepairConsequences(description, Severity.MAJOR);
	}
	public static PdfRepairConsequences catastrophic(String description) {
		return new PdfRepairConsequences(description, Severity.CATASTROPHIC);
	}
}
