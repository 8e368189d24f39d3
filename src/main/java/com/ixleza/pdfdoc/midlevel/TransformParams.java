/*
 * Base for transform parameter dictionaries: fixes the type to TRANSFORM_PARAMS and holds the V
 * string, which subclasses set from their constructors.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class TransformParams extends PdfDictionary2 {
	
	public TransformParams() {
	}
	
	@ParamSpec(flags = 8)
	public final DictionaryType getType() {
		return DictionaryType.TRANSFORM_PARAMS;
	}

	private String v;

	@ParamSpec(flags = 12)
	public final String getV() {
		return v;
	}

	/**
	 * Not final, so subclasses may override it. Subclass constructors call it to fix V.
	 */
	public void setV(String value) {
		v = value;
	}

}
