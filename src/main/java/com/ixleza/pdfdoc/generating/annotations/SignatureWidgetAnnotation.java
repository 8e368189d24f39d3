/*
 * Makes the widget of a signature field: it reports the signature field type and makes a mid-level
 * signature field as the annotation to write. When its properties are projected, it also lets the
 * rendering context's certification write its signature into this widget, if this widget is that
 * certification's signature.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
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

	/**
	 * The widget of a certification's signature holds the certification signature.
	 */
	@AtalaInternal
	@Override
	public void projectProperties(Annotation mlAnnotation, PdfPageRenderer renderer, RenderingContext context) {
		super.projectProperties(mlAnnotation, renderer, context);
		// The base properties are projected first. The identity check (==) then picks out only the
		// widget object the certification holds as its signature. A null context or a null
		// certification skips the extra step.
		if (context != null && context.getCertification() != null && context.getCertification().getSignature() == this)
			context.getCertification().projectSignature((SignatureField) mlAnnotation, context.getCatalog());
	}
}
