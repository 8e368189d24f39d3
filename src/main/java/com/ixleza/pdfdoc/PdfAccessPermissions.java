package com.ixleza.pdfdoc;

/**
 * The operations an encrypted document allows to a user who opens it with the user password.
 */
public enum PdfAccessPermissions {
	/**
	 * Declaration order fixes each constant's ordinal, so reordering changes any mapping built on
	 * ordinals.
	 */
	PRINT,
	MODIFY,
	COPY_TEXT_AND_GRAPHICS,
	MODIFY_ANNOTATIONS_OR_FIELDS,
	FILL_FIELDS,
	ACCESSIBILITY_EXTRACT_TEXT_AND_GRAPHICS,
	ASSEMBLE_DOCUMENT,
	PRINT_HIGH_QUALITY
}
