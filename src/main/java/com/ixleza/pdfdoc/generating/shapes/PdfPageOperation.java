/*
 * Declares one step of a text run: it is performed against a page renderer together with the
 * runner holding the current style.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.products.AtalaInternal;

import java.io.Serializable;

@AtalaInternal
public interface PdfPageOperation extends Serializable
{
	void perform(PdfPageRenderer renderer, PdfTextRunner textRunner);
}
