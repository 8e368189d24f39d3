package com.ixleza.pdfdoc.midlevel;

public class MLPdfDisplayListItems$MLPdfDLStroke implements PdfObjectVisitor
{
	public final boolean getClose()
	{
		return this.close;
	}

	public final void setClose(boolean close)
	{
		this.close = close;
	}

	@Override
	public void rip(ContentStreamWriter writer)
	{
		writer.stroke(this.close);
	}

	public MLPdfDisplayListItems$MLPdfDLStroke(PdfMidlevelMarker owner, boolean close)
	{
		this.owner = owner;
		this.close = close;
	}

	public MLPdfDisplayListItems$MLPdfDLStroke(PdfMidlevelMarker owner)
	{
		this.owner = owner;
		this.close = false;
	}

	final PdfMidlevelMarker owner;

	private boolean close;
}
