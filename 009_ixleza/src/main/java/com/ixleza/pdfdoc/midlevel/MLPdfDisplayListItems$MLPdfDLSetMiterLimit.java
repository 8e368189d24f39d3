package com.ixleza.pdfdoc.midlevel;

public class MLPdfDisplayListItems$MLPdfDLSetMiterLimit implements PdfObjectVisitor
{
	public final double getLimit()
	{
		return this.limit;
	}

	public final void setLimit(double limit)
	{
		this.limit = limit;
	}

	@Override
	public void rip(ContentStreamWriter writer)
	{
		writer.setMiterLimit(this.limit);
	}

	public MLPdfDisplayListItems$MLPdfDLSetMiterLimit(PdfMidlevelMarker owner, double limit)
	{
		this.owner = owner;
		this.limit = limit;
	}

	private double limit;

	final PdfMidlevelMarker owner;
}
