/*
 * Enum of two constants with codes 0 and 1 that implements BitFlag. A static block fills lookup
 * maps keyed by label and by code, and the valueof methods answer from those maps. The constants
 * are not meant to form sets: canBeInSet is false and setvalueof returns null.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

@AtalaInternal
public enum PdfOptionS implements BitFlag {
	S(0,""),
	C(1,"");

	private int code;
	private String label;
	
	PdfOptionS(int code, String label) {
		this.code = code;
		this.label = label;
	}
	
	@Override
	public int value() {
		return code;
	}
	
	private static HashMap<String, PdfOptionS> byName;
	private static HashMap<Integer, PdfOptionS> byCode;

	
	static {
		byName = new HashMap<String, PdfOptionS>();
		byCode = new HashMap<Integer, PdfOptionS>();
		for (PdfOptionS b : values()) {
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
	
	@Override
	public EnumSet<PdfOptionS> setvalueof(int code) {
		return null;
	}
}
