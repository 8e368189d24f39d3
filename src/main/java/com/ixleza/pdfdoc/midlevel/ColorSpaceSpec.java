/*
 * Holds a color space in one of two forms, a ColorSpaceType or a PdfObjectList; each setter clears
 * the other form, and NONE marks the list form. A new instance starts as DEVICE_GRAY.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

// Specify either a base color space enumerator or an array.
@AtalaInternal
public class ColorSpaceSpec
{
	private PdfObjectList colorSpaceArray_ = null;
	private ColorSpaceType colorSpace_ = ColorSpaceType.DEVICE_GRAY;
	
	public ColorSpaceSpec()
	{
	}
	
	public ColorSpaceSpec(ColorSpaceSpec copyFrom)
	{
		// A source holding NONE and no list leaves this copy at DEVICE_GRAY; a list is copied into
		// a new list that holds the same element objects.
		if (copyFrom.getColorSpace() != ColorSpaceType.NONE)
			setColorSpace(copyFrom.getColorSpace());
		else if (copyFrom.getColorSpaceArray() != null)
		{
			PdfObjectList copiedVal = new PdfObjectList();
			for (Object val : copyFrom.getColorSpaceArray())
			{
				copiedVal.add(val);
			}
			setColorSpaceArray(copiedVal);
		}
	}

	public final ColorSpaceType getColorSpace() { return colorSpace_;
	}
	public final void setColorSpace(ColorSpaceType value)
	{
		colorSpaceArray_ = null; colorSpace_ = value; }


	public final PdfObjectList getColorSpaceArray() { return colorSpaceArray_;
	}
	public final void setColorSpaceArray(PdfObjectList value)
	{
		colorSpace_ = ColorSpaceType.NONE; colorSpaceArray_ = value; }
	
}
