package com.ixleza.pdfdoc.midlevel;

public class MLPdfDisplayListItems$MLPdfDLTextNewLineAndLeading implements PdfObjectVisitor
{
	public final double getDx()
	{
		return this.dx;
	}

	public final void setDx(double dx)
	{
		this.dx = dx;
	}

	public final double getDy()
	{
		return this.dy;
	}

	public final void setDy(double dy)
	{
		this.dy = dy;
	}

	@Override
	public void rip(ContentStreamWriter writer)
	{
		writer.textNewLineAndLeading(this.dx, this.dy);
	}

	public MLPdfDisplayListItems$MLPdfDLTextNewLineAndLeading(PdfMidlevelMarker owner, double dx, double dy)
	{
		this.owner = owner;
		this.dx = dx;
		this.dy = dy;
	}

	final PdfMidlevelMarker owner;

	private double dx;

	private double dy;
}
