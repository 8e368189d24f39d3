package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;

/**
 * The field flags of /Ff (PDF 32000-1 tables 221, 226, 228, 230). Some bits mean one thing for one field type and another for another; each type's flags are the ones its fields may have.
 */
@AtalaInternal
public enum FieldFlag implements NamedBitFlag {
	NONE(0, ""),
	READ_ONLY(1, "ReadOnly"),
	REQUIRED(1 << 1, "Required"),
	NO_EXPORT(1 << 2, "NoExport"),
	/**
	 * Codes are 1 << (n - 1) for spec bit n: Multiline is bit 13, 1 << 12 = 4096.
	 */
	MULTILINE(1 << 12, "Multiline"),
	PASSWORD(1 << 13, "Password"),
	NO_TOGGLE_TO_OFF(1 << 14, "NoToggleToOff"),
	RADIO(1 << 15, "Radio"),
	PUSHBUTTON(1 << 16, "Pushbutton"),
	COMBO(1 << 17, "Combo"),
	EDIT(1 << 18, "Edit"),
	SORT(1 << 19, "Sort"),
	FILE_SELECT(1 << 20, "FileSelect"),
	MULTI_SELECT(1 << 21, "MultiSelect"),
	DO_NOT_SPELL_CHECK(1 << 22, "DoNotSpellCheck"),
	DO_NOT_SCROLL(1 << 23, "DoNotScroll"),
	COMB(1 << 24, "Comb"),
	RICH_TEXT(1 << 25, "RichText"),
	/**
	 * Shares 1 << 25 (bit 26) with RICH_TEXT; the bit means rich text for text fields and radios
	 * in unison for buttons, so turning a value into a constant needs the field type.
	 */
	RADIOS_IN_UNISON(1 << 25, "RadiosInUnison"),
	COMMIT_ON_SEL_CHANGE(1 << 26, "CommitOnSelChange");

	private final int code;
	private final String label;

	FieldFlag(int code, String label) {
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
	 * The flags every field may have.
	 */
	public static EnumSet<FieldFlag> all() {
		// The union of allText, allButton and allChoice; it holds both constants for bit 26.
		return EnumSet.of(READ_ONLY, REQUIRED, NO_EXPORT, MULTILINE, PASSWORD, FILE_SELECT, DO_NOT_SPELL_CHECK, DO_NOT_SCROLL, COMB, RICH_TEXT, NO_TOGGLE_TO_OFF, RADIO, PUSHBUTTON, RADIOS_IN_UNISON, COMBO, EDIT, SORT, MULTI_SELECT, COMMIT_ON_SEL_CHANGE);
	}

	/**
	 * The flags a text field may have.
	 */
	public static EnumSet<FieldFlag> allText() {
		return EnumSet.of(READ_ONLY, REQUIRED, NO_EXPORT, MULTILINE, PASSWORD, FILE_SELECT, DO_NOT_SPELL_CHECK, DO_NOT_SCROLL, COMB, RICH_TEXT);
	}

	/**
	 * The flags a button field may have.
	 */
	public static EnumSet<FieldFlag> allButton() {
		return EnumSet.of(READ_ONLY, REQUIRED, NO_EXPORT, NO_TOGGLE_TO_OFF, RADIO, PUSHBUTTON, RADIOS_IN_UNISON);
	}

	/**
	 * The flags a choice field may have.
	 */
	public static EnumSet<FieldFlag> allChoice() {
		// DO_NOT_SPELL_CHECK is in both the text and the choice sets, with the same bit in each.
		return EnumSet.of(READ_ONLY, REQUIRED, NO_EXPORT, COMBO, EDIT, SORT, MULTI_SELECT, DO_NOT_SPELL_CHECK, COMMIT_ON_SEL_CHANGE);
	}
}
