package com.ixleza.pdfdoc.midlevel;

public class MLPdfDisplayListItems$MLPdfDLTextNewLine implements PdfObjectVisitor
{
	public final double getDx()
	{
		return this.dx;
	}

	public final void setDx(double dx)
	{
		this.dx = dx;
		this.noDeltas = false;
	}

	public final double getDy()
	{
		return this.dy;
	}

	public final void setDy(double dy)
	{
		this.dy = dy;
		this.noDeltas = false;
	}

	public final boolean getNoDeltas()
	{
		return this.noDeltas;
	}

	public final void setNoDeltas(boolean noDeltas)
	{
		this.noDeltas = noDeltas;
	}

	public MLPdfDisplayListItems$MLPdfDLTextNewLine(PdfMidlevelMarker owner, double dx, double dy)
	{
		this.owner = owner;
		this.dx = dx;
		this.dy = dy;
	}

	public MLPdfDisplayListItems$MLPdfDLTextNewLine(PdfMidlevelMarker owner)
	{
		this.owner = owner;
		this.noDeltas = true;
	}

	@Override
	public void rip(ContentStreamWriter writer)
	{
		if (this.noDeltas)
		{
			writer.textNewLine();
		}
		else
		{
			writer.textNewLine(this.dx, this.dy);
		}
	}

	final PdfMidlevelMarker owner;

	private boolean noDeltas;

	private double dx;

	private double dy;
}
