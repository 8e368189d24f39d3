/*
 * Text-form field that marks itself as a file-select field and holds a string value (V) and a
 * default value (DV) through plain accessors.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;

@AtalaInternal
public class FileSelectField extends FormFieldBase
{
	/**
	 * FILE_SELECT goes back in through setFf, which keeps it only if getLegalFlags allows it.
	 */
	public FileSelectField() {
		EnumSet<FieldFlag> buf = this.getFf();
		buf.add(FieldFlag.FILE_SELECT);
		this.setFf(buf);
	}

	@Override
	protected void implementMe() {
	}

	private String v;

	@ParamSpec(flags = 4)
	public final String getV() {
		return this.v;
	}

	public final void setV(String value) {
		this.v = value;
	}

	private String dv;

	@ParamSpec(flags = 4)
	public final String getDV() {
		return this.dv;
	}

	public final void setDV(String value) {
		this.dv = value;
	}
}
