package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;

public class MLPdfDisplayListItems$MLPdfDLTextShowKern implements PdfObjectVisitor
{
	@Override
	public void rip(ContentStreamWriter writer)
	{
		writer.textShowKern(this.kerning);
	}

	public MLPdfDisplayListItems$MLPdfDLTextShowKern(PdfMidlevelMarker owner, PdfObjectList kerning)
	{
		this.owner = owner;
		this.kerning = kerning;
	}

	final PdfMidlevelMarker owner;

	PdfObjectList kerning;
}
