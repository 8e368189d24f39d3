/*
 * Pairs a string with an int. Because the setters are private and only the constructor calls them,
 * neither value changes after construction.
 */
package com.ixleza.pdfdoc.generating.shapes;

class StringIntPair {
	private String string;
	private int intValue;

	public StringIntPair(String newString, int newInt) {
		setString(newString);
		setInt(newInt);
	}

	public final String getString() {
		return string;
	}

	private final void setString(String value) {
		string = value;
	}

	public final int getInt() {
		return intValue;
	}

	private final void setInt(int value) {
		intValue = value;
	}
}
