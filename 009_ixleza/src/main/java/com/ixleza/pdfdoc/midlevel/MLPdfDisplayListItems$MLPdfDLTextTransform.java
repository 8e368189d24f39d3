package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.geometry.PdfTransform;

public class MLPdfDisplayListItems$MLPdfDLTextTransform implements PdfObjectVisitor
{
	public PdfTransform getTransform()
	{
		return this.transform;
	}

	@Override
	public void rip(ContentStreamWriter writer)
	{
		writer.textTransform(this.transform);
	}

	public MLPdfDisplayListItems$MLPdfDLTextTransform(PdfMidlevelMarker owner, PdfTransform transform)
	{
		this.owner = owner;
		this.transform = new PdfTransform(transform.getMatrix());
	}

	final PdfMidlevelMarker owner;

	private PdfTransform transform;
}
