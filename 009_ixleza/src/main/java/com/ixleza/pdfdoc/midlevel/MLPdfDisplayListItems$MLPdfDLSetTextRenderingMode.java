package com.ixleza.pdfdoc.midlevel;

public class MLPdfDisplayListItems$MLPdfDLSetTextRenderingMode implements PdfObjectVisitor
{
	public final TextRenderMode getMode()
	{
		return this.mode;
	}

	public final void setTextRenderMode(TextRenderMode mode)
	{
		this.mode = mode;
	}

	@Override
	public void rip(ContentStreamWriter writer)
	{
		writer.setTextRenderingMode(this.mode);
	}

	public MLPdfDisplayListItems$MLPdfDLSetTextRenderingMode(PdfMidlevelMarker owner, TextRenderMode mode)
	{
		this.owner = owner;
		this.mode = mode;
	}

	final PdfMidlevelMarker owner;

	TextRenderMode mode;
}
