package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The user access permission bits of an encryption dictionary's /P entry (PDF 32000-1 table 22).
 */
@AtalaInternal
public enum EncryptionPermission implements BitFlag {
	NONE(0, ""),
	PRINT(1 << 2, "Print"),
	MODIFY(1 << 3, "Modify"),
	COPY_TEXT_AND_GRAPHICS(1 << 4, "Copy"),
	MODIFY_ANNOTATIONS_OR_FIELDS(1 << 5, "ModifyAnnotations"),
	FILL_FIELDS(1 << 8, "FillFields"),
	ACCESSIBILITY_EXTRACT_TEXT_AND_GRAPHICS(1 << 9, "Accessibility"),
	ASSEMBLE_DOCUMENT(1 << 10, "Assemble"),
	PRINT_HIGH_QUALITY(1 << 11, "PrintHighQuality"),
	RESERVED(0xFFFFF0C0, "Reserved");

	private int code;
	private String label;

	EncryptionPermission(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, EncryptionPermission> byName;
	private static HashMap<Integer, EncryptionPermission> byCode;

	static {
		byName = new HashMap<String, EncryptionPermission>();
		byCode = new HashMap<Integer, EncryptionPermission>();
		for (EncryptionPermission b : values()) {
			byName.put(b.nameString(), b);
			byCode.put(b.value(), b);
		}
	}

	@Override
	public int value() {
		return code;
	}

	@Override
	public BitFlag valueof(int value) {
		return byCode.get(value);
	}

	@Override
	public BitFlag valueof(String name) {
		return byName.get(name);
	}

	@Override
	public String nameString() {
		return label;
	}

	@Override
	public boolean canBeInSet() {
		return true;
	}

	@Override
	public EnumSet<EncryptionPermission> setvalueof(int value) {
		EnumSet<EncryptionPermission> set = EnumSet.noneOf(EncryptionPermission.class);
		for (EncryptionPermission b : values()) {
			if (b.code != 0 && (value & b.code) == b.code) {
				set.add(b);
			}
		}
		return set;
	}

	/**
	 * The permissions a newly encrypted document grants: all of them.
	 */
	public static EnumSet<EncryptionPermission> getDefault() {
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
