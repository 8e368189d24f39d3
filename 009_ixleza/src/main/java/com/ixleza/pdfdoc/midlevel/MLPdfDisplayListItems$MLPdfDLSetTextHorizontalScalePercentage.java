package com.ixleza.pdfdoc.midlevel;

public class MLPdfDisplayListItems$MLPdfDLSetTextHorizontalScalePercentage implements PdfObjectVisitor
{
	public final double getPercentage()
	{
		return this.percentage;
	}

	public final void setPercentage(double percentage)
	{
		this.percentage = percentage;
	}

	@Override
	public void rip(ContentStreamWriter writer)
	{
		writer.setTextHorizontalScalePercentage(this.percentage);
	}

	public MLPdfDisplayListItems$MLPdfDLSetTextHorizontalScalePercentage(PdfMidlevelMarker owner, double percentage)
	{
		this.owner = owner;
		this.percentage = percentage;
	}

	final PdfMidlevelMarker owner;

	private double percentage = 100.0;
}
