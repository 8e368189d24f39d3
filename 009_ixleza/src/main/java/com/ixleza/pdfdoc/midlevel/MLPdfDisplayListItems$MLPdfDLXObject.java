package com.ixleza.pdfdoc.midlevel;

public class MLPdfDisplayListItems$MLPdfDLXObject implements PdfObjectVisitor
{
	public final String getXObjectResourceName()
	{
		return this.xObjectResourceName;
	}

	public final void setXObjectResourceName(String xObjectResourceName)
	{
		this.xObjectResourceName = xObjectResourceName;
	}

	@Override
	public void rip(ContentStreamWriter writer)
	{
		writer.xObject(this.xObjectResourceName);
	}

	public MLPdfDisplayListItems$MLPdfDLXObject(PdfMidlevelMarker owner, String xObjectResourceName)
	{
		this.owner = owner;
		this.xObjectResourceName = xObjectResourceName;
	}

	final PdfMidlevelMarker owner;

	private String xObjectResourceName;
}
