package com.ixleza.pdfdoc.midlevel;

public class MLPdfDisplayListItems$MLPdfDLTextShow implements PdfObjectVisitor
{
	public final String getText()
	{
		return this.text;
	}

	public final void setText(String text)
	{
		this.text = text;
	}

	public final boolean getNewLine()
	{
		return this.newLine;
	}

	public final void setNewLine(boolean newLine)
	{
		this.newLine = newLine;
	}

	@Override
	public void rip(ContentStreamWriter writer)
	{
		if (this.text == null)
		{
			if (this.newLine)
			{
				writer.textNewLine();
			}
		}
		else if (this.newLine)
		{
			writer.textNewLineShow(this.text);
		}
		else
		{
			writer.textShow(this.text);
		}
	}

	public MLPdfDisplayListItems$MLPdfDLTextShow(PdfMidlevelMarker owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}

	public MLPdfDisplayListItems$MLPdfDLTextShow(PdfMidlevelMarker owner, String text, boolean newLine)
	{
		this.owner = owner;
		this.text = text;
		this.newLine = newLine;
	}

	final PdfMidlevelMarker owner;

	private String text;

	private boolean newLine;
}
