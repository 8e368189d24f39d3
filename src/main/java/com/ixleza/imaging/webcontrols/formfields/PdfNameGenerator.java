package com.ixleza.imaging.webcontrols.formfields;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names a field without a name of its own by its index among its parent's kids ("#2"), so that the full name
 * of every field is unique; the generated part is taken off again when the field is read back.
 */
final class PdfNameGenerator {
	private static final String PREFIX = "#";

	private PdfNameGenerator() {
	}

	/**
	 * A null name becomes "#" + index, e.g. 2 gives "#2". A given name is returned unchanged.
	 */
	static String GenerateName(String name, int index) {
		return (name != null) ? name : PREFIX + index;
	}

	/**
	 * The field's own name, the last part of its full name; null when that part was generated, whose index is
	 * then set.
	 */
	static String StripGeneratedName(String fullName, AtomicInteger index) {
		if (fullName == null)
			return null;
		// A name without a dot is its own last part.
		String last = fullName.substring(fullName.lastIndexOf('.') + 1);
		// A real name of that form, e.g. "#2", also gives null. Digits beyond the int range throw
		// NumberFormatException.
		if (last.matches("#[0-9]+")) {
			index.set(Integer.parseInt(last.substring(PREFIX.length())));
			return null;
		}
		return last;
	}
}
