package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.geometry.PdfTransform;

public class MLPdfDisplayListItems$MLPdfDLTransform implements PdfObjectVisitor
{
	@Override
	public void rip(ContentStreamWriter writer)
	{
		writer.transform(this.transform);
	}

	public final PdfTransform getTransform()
	{
		return this.transform;
	}

	public MLPdfDisplayListItems$MLPdfDLTransform(PdfMidlevelMarker owner, PdfTransform transform)
	{
		this.owner = owner;
		this.transform = new PdfTransform(transform.getMatrix());
	}

	final PdfMidlevelMarker owner;

	private PdfTransform transform;
}
