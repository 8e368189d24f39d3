/*
 * Transform parameters holding Document, Annots, Form, Signature and EF name arrays, a message
 * string and a boolean P. Each is exposed through a ParamSpec getter that carries the version the
 * annotation gives. V is fixed at construction from a name decoded once in a static block.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class DocumentPermissionsDictionary extends TransformParams {

	/**
	 * transformName is assigned by the static block when the class loads, so it is set before this
	 * constructor can run.
	 */
	public DocumentPermissionsDictionary() {
		setV(transformName);
	}

	private PdfName[] document;
	/**
	 * Document, Annots, Form and Signature carry version 1.5 in their annotations. EF and P carry
	 * 1.6.
	 */
	@ParamSpec(flags = 4, version = 1.5f)
	public final PdfName[] getDocument() {
		return document;
	}
	public void setDocument(PdfName[] value) {
		document = value;
	}

	private String msg;
	@ParamSpec(flags = 4)
	public final String getMsg() {
		return msg;
	}
	public void setMsg(String value) {
		msg = value;
	}

	private PdfName[] annots;
	@ParamSpec(flags = 4, version = 1.5f)
	public final PdfName[] getAnnots() {
		return annots;
	}
	public void setAnnots(PdfName[] value) {
		annots = value;
	}

	private PdfName[] form;
	@ParamSpec(flags = 4, version = 1.5f)
	public final PdfName[] getForm() {
		return form;
	}
	public void setForm(PdfName[] value) {
		form = value;
	}

	private PdfName[] signature;
	@ParamSpec(flags = 4, version = 1.5f)
	public final PdfName[] getSignature() {
		return signature;
	}
	public void setSignature(PdfName[] value) {
		signature = value;
	}

	private PdfName[] ef;
	@ParamSpec(flags = 4, version = 1.6f)
	public final PdfName[] getEF() {
		return ef;
	}
	public void setEF(PdfName[] value) {
		ef = value;
	}
	
	/**
	 * The field is named permitted, but its accessors are getP and setP, so the property takes the
	 * name P.
	 */
	private boolean permitted;
	@ParamSpec(flags = 4, version = 1.6f)
	public final boolean getP() {
		return permitted;
	}
	public void setP(boolean value) {
		permitted = value;
	}

	private static final String transformName;

	// XOR-decodes the stored transform name
	static {
		char[] chars = "".toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
			case 0:
				mask = 15;
				break;
			case 1:
				mask = 4;
				break;
			case 2:
				mask = 47;
				break;
			case 3:
				mask = 118;
				break;
			default:
				mask = 16;
				break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		transformName = new String(chars).intern();
	}

	@Override
	protected void solidifyInitialValues() {
		// Only delegates. The class has no extra initial values of its own to settle.
		super.solidifyInitialValues();
	}
	
}
