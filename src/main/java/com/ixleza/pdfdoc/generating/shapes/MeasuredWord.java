/*
 * Holds a word and a whitespace string, each with its own length value, as plain mutable fields
 * with no checks, so callers set and keep both lengths themselves.
 */
package com.ixleza.pdfdoc.generating.shapes;

class MeasuredWord {

	private String word;
	/**
	 * Set independently of word; nothing here recomputes it when the word changes.
	 */
	private double length;
	private String whitespace;
	private double whitespaceLength;

	public final String getWord() {
		return this.word;
	}

	public final void setWord(final String word) {
		this.word = word;
	}

	public final double getLength() {
		return this.length;
	}

	public final void setLength(final double length) {
		this.length = length;
	}

	public final String getWhitespace() {
		return this.whitespace;
	}

	public final void setWhitespace(final String whitespace) {
		this.whitespace = whitespace;
	}

	public final double getWhitespaceLength() {
		return this.whitespaceLength;
	}

	public final void setWhitespaceLength(final double whitespaceLength) {
		this.whitespaceLength = whitespaceLength;
	}
}
