/*
 * Transform parameters holding a field action and a list of field names. V is fixed at
 * construction from a name decoded once in a static block.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class FieldLockTransformParams extends TransformParams {

	private static final String transformName;

	// XOR-decodes the stored transform name
	static {
		char[] chars = "".toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
			case 0:
				mask = 4;
				break;
			case 1:
				mask = 48;
				break;
			case 2:
				mask = 107;
				break;
			case 3:
				mask = 45;
				break;
			default:
				mask = 91;
				break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		transformName = new String(chars).intern();
	}

	/**
	 * The static block has run by the time any instance is built, so setV receives the decoded
	 * name.
	 */
	public FieldLockTransformParams() {
		setV(transformName);
	}
	
	@ParamSpec(flags = 8)
	public final FieldActionType getAction() {
		return action;
	}

	public void setAction(FieldActionType value) {
		action = value;
	}

	/**
	 * Declared after its accessors but initialised like any field: it is null until setAction is
	 * called.
	 */
	private FieldActionType action;

	@ParamSpec(flags = 4)
	public final String[] getFields() {
		return fields;
	}

	public void setFields(String[] value) {
		fields = value;
	}

	private String[] fields;

}
