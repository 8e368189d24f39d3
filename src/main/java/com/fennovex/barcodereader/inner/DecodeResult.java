package com.fennovex.barcodereader.inner;

/* The text a reader decoded and the code type of the reader that decoded it; empty until a row decodes */
public class DecodeResult {
	/**
	 * -1 until set is first called; text stays null until then.
	 */
	private int codeType = -1;
	private String text;

	void set(int codeType, String text) {
		this.codeType = codeType;
		this.text = text;
	}

	public int getCodeType() {
		return codeType;
	}

	public String getText() {
		return text;
	}
}
