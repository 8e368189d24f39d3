/*
 * Holds a PDF color space as an object list; the type-based constructor builds a one-element list
 * containing just the given color space type.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.colors;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.ColorSpaceType;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class ColorSpaceHolder {
	private PdfObjectList colorSpace;

	public ColorSpaceHolder(PdfObjectList colorSpace) {
		setColorSpace(colorSpace);
	}

	public ColorSpaceHolder(ColorSpaceType colorSpaceType) {
		setColorSpace(new PdfObjectList());
		getColorSpace().add(colorSpaceType);
	}

	public final PdfObjectList getColorSpace() {
		return colorSpace;
	}

	/**
	 * Final, so the constructors' calls here cannot be overridden by a subclass.
	 */
	public final void setColorSpace(PdfObjectList colorSpace) {
		this.colorSpace = colorSpace;
	}
}
