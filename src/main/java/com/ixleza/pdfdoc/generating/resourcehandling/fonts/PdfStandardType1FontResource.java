package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import org.apache.fontbox.afm.AFMParser;
import org.apache.fontbox.afm.FontMetrics;

import java.io.IOException;
import java.io.InputStream;

/**
 * One of the fourteen standard Type 1 fonts every PDF reader has; its metrics are the font's AFM file.
 */
public class PdfStandardType1FontResource extends PdfFontResource {
	/** where the PDFBox library keeps the AFM files of the standard fonts */
	private static final String AFM_FOLDER = "/org/apache/pdfbox/resources/afm/";

	private final String fontFamily;
	private final String fontSubFamily;
	private final String fontEmbeddingName;

	private PdfStandardType1FontResource(FontMetrics afm) {
		fontFamily = afm.getFamilyName();
		String weight = afm.getWeight();
		// A sloped face with weight Medium or Roman becomes "Italic"; any other weight gets "
		// Italic" appended, as in "Bold Italic".
		fontSubFamily = (afm.getItalicAngle() != 0) ? ("Medium".equals(weight) || "Roman".equals(weight) ? "Italic" : weight + " Italic") : weight;
		fontEmbeddingName = afm.getFontName();
		setMetrics(new PdfStandardType1FontMetrics(afm));
	}

	/**
	 * The standard font of that name (for example "Helvetica-Bold"), or null when it is not one.
	 */
	public static PdfFontResource fromStandardType1Name(String name) {
		// A name containing '/' is not looked up, so it cannot name a path below the AFM folder.
		if (name == null || name.indexOf('/') >= 0)
			return null;
		InputStream afm = PdfStandardType1FontResource.class.getResourceAsStream(AFM_FOLDER + name + ".afm");
		if (afm == null)
			return null;
		try {
			try {
				// The stream is closed whether or not parsing succeeds.
				return new PdfStandardType1FontResource(new AFMParser(afm).parse());
			} finally {
				afm.close();
			}
		} catch (IOException e) {
			// An unreadable AFM file is reported the same way as an unknown name.
			return null;
		}
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public String getFontSubFamily() {
		return fontSubFamily;
	}

	/**
	 * The PostScript name, the /BaseFont of the font dictionary.
	 */
	public String getFontEmbeddingName() {
		return fontEmbeddingName;
	}
}
