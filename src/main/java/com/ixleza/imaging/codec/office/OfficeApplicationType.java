package com.ixleza.imaging.codec.office;

/**
 * The office application whose document an image was read from.
 */
public enum OfficeApplicationType
{
	/**
	 * Lets OfficeImageInfo tell Word documents from Excel workbooks.
	 */
	WORD,
	EXCEL
}
