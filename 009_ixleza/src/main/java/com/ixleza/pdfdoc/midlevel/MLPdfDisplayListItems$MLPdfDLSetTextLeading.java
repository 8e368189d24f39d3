package com.ixleza.pdfdoc.midlevel;

public class MLPdfDisplayListItems$MLPdfDLSetTextLeading implements PdfObjectVisitor
{
	public final double getLeading()
	{
		return this.leading;
	}

	public final void setLeading(double leading)
	{
		this.leading = leading;
	}

	@Override
	public void rip(ContentStreamWriter writer)
	{
		writer.setTextLeading(this.leading);
	}

	public MLPdfDisplayListItems$MLPdfDLSetTextLeading(PdfMidlevelMarker owner, double leading)
	{
		this.owner = owner;
		this.leading = leading;
	}

	final PdfMidlevelMarker owner;

	double leading;
}
