package com.ixleza.pdfdoc.midlevel;

public class MLPdfDisplayListItems$MLPdfDLSetWordSpacing implements PdfObjectVisitor
{
	public final double getSpacing()
	{
		return this.spacing;
	}

	public final void setSpacing(double spacing)
	{
		this.spacing = spacing;
	}

	@Override
	public void rip(ContentStreamWriter writer)
	{
		writer.setWordSpacing(this.spacing);
	}

	public MLPdfDisplayListItems$MLPdfDLSetWordSpacing(PdfMidlevelMarker owner, double spacing)
	{
		this.owner = owner;
		this.spacing = spacing;
	}

	final PdfMidlevelMarker owner;

	private double spacing;
}
