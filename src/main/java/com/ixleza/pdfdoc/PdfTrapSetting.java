package com.ixleza.pdfdoc;

/**
 * Whether a document has been modified to include trapping information.
 */
public enum PdfTrapSetting {
	/**
	 * Mapped one for one from TrapSettingValue; clear() sets NONE.
	 */
	NONE,
	UNKNOWN,
	TRUE,
	FALSE
}
