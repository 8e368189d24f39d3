package com.ixleza.pdfdoc.midlevel;

public class MLPdfDisplayListItems$MLPdfDLTextNewLineShow implements PdfObjectVisitor
{
	public final double getWordSpacing()
	{
		return this.wordSpacing;
	}

	public final void setWordSpacing(double wordSpacing)
	{
		this.wordSpacing = wordSpacing;
	}

	public final double getCharSpacing(double value)
	{
		return this.charSpacing;
	}

	public final void setCharSpacing(double charSpacing)
	{
		this.charSpacing = charSpacing;
	}

	public final String getText()
	{
		return this.text;
	}

	public final void setText(String text)
	{
		this.text = text;
	}

	public MLPdfDisplayListItems$MLPdfDLTextNewLineShow(PdfMidlevelMarker owner, double wordSpacing, double charSpacing, String text)
	{
		this.owner = owner;
		this.text = text;
		this.wordSpacing = wordSpacing;
		this.charSpacing = charSpacing;
	}

	@Override
	public void rip(ContentStreamWriter writer)
	{
		writer.textNewLineShow(this.wordSpacing, this.charSpacing, this.text);
	}

	final PdfMidlevelMarker owner;

	private double wordSpacing;

	private double charSpacing;

	private String text;
}
