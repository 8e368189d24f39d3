package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.FieldType;
import com.ixleza.pdfdoc.midlevel.SignatureField;
import com.ixleza.products.AtalaInternal;

/**
 * The widget of a signature field.
 */
public class SignatureWidgetAnnotation extends BaseWidgetAnnotation {
	private static final long serialVersionUID = 1L;

	@AtalaInternal
	@Override
	public FieldType getFieldType() {
		return FieldType.SIG;
	}

	@AtalaInternal
	@Override
	public Annotation makeFinalAnnot() {
		return new SignatureField();
	}
}
