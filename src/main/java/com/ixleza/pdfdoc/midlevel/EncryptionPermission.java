package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;

/**
 * The user access permission bits of an encryption dictionary's /P entry (PDF 32000-1 table 22).
 */
@AtalaInternal
public enum EncryptionPermission implements NamedBitFlag {
	NONE(0, ""),
	/**
	 * Codes are 1 << (n - 1) for spec bit n: Print is bit 3, 1 << 2 = 4.
	 */
	PRINT(1 << 2, "Print"),
	MODIFY(1 << 3, "Modify"),
	COPY_TEXT_AND_GRAPHICS(1 << 4, "Copy"),
	MODIFY_ANNOTATIONS_OR_FIELDS(1 << 5, "ModifyAnnotations"),
	FILL_FIELDS(1 << 8, "FillFields"),
	ACCESSIBILITY_EXTRACT_TEXT_AND_GRAPHICS(1 << 9, "Accessibility"),
	ASSEMBLE_DOCUMENT(1 << 10, "Assemble"),
	PRINT_HIGH_QUALITY(1 << 11, "PrintHighQuality"),
	/**
	 * Sets bits 7, 8 and 13 to 32 and leaves 1 and 2 clear: 0xC0 plus 0xFFFFF000.
	 */
	RESERVED(0xFFFFF0C0, "Reserved");

	private int code;
	private String label;

	EncryptionPermission(int code, String label) {
		this.code = code;
		this.label = label;
	}

	@Override
	public int value() {
		return code;
	}

	@Override
	public String nameString() {
		return label;
	}

	@Override
	public boolean canBeInSet() {
		return true;
	}

	/**
	 * The permissions a newly encrypted document grants: all of them.
	 */
	public static EnumSet<EncryptionPermission> getDefault() {
		// Every real permission; NONE and RESERVED are removed because neither grants anything.
		EnumSet<EncryptionPermission> set = EnumSet.allOf(EncryptionPermission.class);
		set.remove(NONE);
		set.remove(RESERVED);
		return set;
	}

	/**
	 * The reserved bits that must be set in /P for security handler revision 3 and later.
	 */
	public static EnumSet<EncryptionPermission> getAllReserved() {
		return EnumSet.of(RESERVED);
	}
}
