package com.ixleza.imaging.codec.tiff;

import java.util.ArrayList;

/**
 * The pages of a TiffDocument.
 */
public class TiffPageCollection extends ArrayList<TiffPage>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Appends all pages of another collection.
	 */
	public void add(TiffPageCollection pages)
	{
		// Keeps the order of the pages; the same page objects are added.
		addAll(pages);
	}
}
