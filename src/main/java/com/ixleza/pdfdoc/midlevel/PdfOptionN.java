/*
 * Enum of four constants with codes 0 to 3 that implements BitFlag, each constant carrying an
 * integer code and a label. A static block builds two maps at class load, one keyed by label and
 * one keyed by code, and the valueof methods look constants up in them. The constants report that
 * they cannot be combined into a set.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

@AtalaInternal
public enum PdfOptionN implements BitFlag {
	N(0,""),
	I(1,""),
	O(2,""),
	P(3,"");
	
	private int code;
	private String label;
	
	PdfOptionN(int code, String label) {
		this.code = code;
		this.label = label;
	}
	
	@Override
	public int value() {
		return code;
	}
	
	private static HashMap<String, PdfOptionN> byName;
	private static HashMap<Integer, PdfOptionN> byCode;

	
	static {
		byName = new HashMap<String, PdfOptionN>();
		byCode = new HashMap<Integer, PdfOptionN>();
		for (PdfOptionN b : values()) {
			byName.put(b.nameString(), b);
			byCode.put(new Integer(b.value()), b);
		}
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
		return false;
	}

	/**
	 * Always returns null, which matches canBeInSet returning false.
	 */
	@Override
	public EnumSet<PdfOptionN> setvalueof(int code) {
		return null;
	}
}
