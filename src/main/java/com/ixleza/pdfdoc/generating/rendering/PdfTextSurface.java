package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfTextRenderMode;
import com.ixleza.pdfdoc.generating.utilities.KerningPair;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.pdfdoc.midlevel.PdfSerializer;

import java.util.List;

public abstract class PdfTextSurface {
	
	public abstract void writeTextAt(String text, double x, double y);
	
	/**
	 * Write text starting at the current location
	 * @param text The text to write
	 */
	public abstract void writeText(String text);
	
	public abstract void writeTextAdvanceLine(String text) ;

	public abstract void writeKerningPairs(List<KerningPair> kernings);

	/**
	 * Moves the text writing point and then writes out the text
	 * @param x The x coordinate to jump to, usually the x coordinate at the beginning of the line.
	 * @param text The string to move to and write out.
	 */
	public abstract void writeAdvanceLineWithNewXStartPoint(double x, String text);

	public abstract void setTextLeading(double value);

	public abstract void setTextPoint(PdfPoint point);

	public abstract void applyTextMatrix(PdfTransform transform);

	public abstract void setFont(String fontName, double fontSize, boolean unicode);
	
	public boolean textIsUnicode(String text) {
		return !PdfSerializer.isPDFDocEncoding(text);
	}
	
	public abstract void setTextRenderMode(PdfTextRenderMode mode, PdfColor fillColor, PdfColor strokeColor, Double size);
	
	public void setTextRenderMode(PdfTextRenderMode mode, PdfColor strokeColor, double size) {
		setTextRenderMode(mode, null, strokeColor, size);
	}
	
	public void setTextRenderMode(PdfTextRenderMode mode, PdfColor fillColor) {
		setTextRenderMode(mode, fillColor, null, null);
	}

	public void setTextRenderMode(PdfTextRenderMode mode) {
		setTextRenderMode(mode, null, null, null);
	}
	public abstract void setWordSpace(double value);
	
	public abstract void setHorizontalScale(double value);

	public abstract void begin();

	public abstract void end();

	public String encodeToPdf(String fontName, String text) {
		return text;
	}

	public char encodeToPdf(String fontName, char c) {
		return c;
	}

}
