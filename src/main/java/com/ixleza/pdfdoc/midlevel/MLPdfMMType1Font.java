/*
 * A simple font tied to the MM_TYPE_1 subtype through SimpleFontBase.
 */
package com.ixleza.pdfdoc.midlevel;

public class MLPdfMMType1Font extends SimpleFontBase
{
	public MLPdfMMType1Font()
	{
        super("", FontSubtype.MM_TYPE_1);
	}
}
