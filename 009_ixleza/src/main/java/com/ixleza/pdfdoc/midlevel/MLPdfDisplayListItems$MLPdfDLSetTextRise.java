package com.ixleza.pdfdoc.midlevel;

public class MLPdfDisplayListItems$MLPdfDLSetTextRise implements PdfObjectVisitor
{
	public final double getRise()
	{
		return this.rise;
	}

	public final void setRise(double rise)
	{
		this.rise = rise;
	}

	@Override
	public void rip(ContentStreamWriter writer)
	{
		writer.setTextRise(this.rise);
	}

	public MLPdfDisplayListItems$MLPdfDLSetTextRise(PdfMidlevelMarker owner, double rise)
	{
		this.owner = owner;
		this.rise = rise;
	}

	final PdfMidlevelMarker owner;

	private double rise;
}
