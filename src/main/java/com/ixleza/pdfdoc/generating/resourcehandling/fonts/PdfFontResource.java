package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.fonts.FontInfo;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResource;
import com.ixleza.pdfdoc.midlevel.PdfStream;

import java.io.File;
import java.io.IOException;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

/**
 * A font that text on the document's pages can use.
 */
public abstract class PdfFontResource extends PdfResource {
	private PdfFontMetrics metrics;

	public PdfFontMetrics getMetrics() {
		return metrics;
	}

	protected void setMetrics(PdfFontMetrics value) {
		metrics = value;
	}

	/**
	 * A standard Type 1 font of that name, or the font of the manager's font aggregator whose full name or
	 * PostScript name it is.
	 *
	 * @throws PdfException when there is no font of that name
	 */
	public static PdfFontResource fromFontName(PdfFontManager manager, String fontName) throws IOException {
		// Standard names are tried first, so an aggregator font with a standard name such as
		// Helvetica is never chosen.
		PdfFontResource standard = PdfStandardType1FontResource.fromStandardType1Name(fontName);
		if (standard != null)
			return standard;
		// Without an aggregator, only the standard names resolve.
		if (manager.getFontAggregator() != null) {
			for (FontInfo info : manager.getFontAggregator().fonts()) {
				// The first aggregator font whose full or PostScript name equals the name is used.
				if (fontName.equals(info.getFullName()) || fontName.equals(info.getEmbeddingName()))
					return fromFile(manager, info.getPath());
			}
		}
		throw new PdfException("font not found: " + fontName);
	}

	/**
	 * A TrueType font read from the file.
	 */
	public static PdfFontResource fromFile(PdfFontManager manager, String path) throws IOException {
		// The constructor copies the whole stream into memory, so the file can be closed as soon
		// as it returns, and it is closed on failure too.
		ImageInputStream stream = new FileImageInputStream(new File(path));
		try {
			return fromImageStream(manager, stream, false);
		} finally {
			stream.close();
		}
	}

	/**
	 * A TrueType font read from the stream.
	 */
	public static PdfFontResource fromImageStream(PdfFontManager manager, ImageInputStream stream,
			boolean asLittleEndian) throws IOException {
		return new PdfFontStreamResource(manager, stream, asLittleEndian);
	}

	/**
	 * A TrueType font embedded in a PDF as the stream.
	 */
	public static PdfFontResource fromPdfStream(PdfFontManager manager, PdfStream stream) {
		try {
			// An IOException here becomes an unchecked PdfException that carries only the message.
			return new PdfFontStreamResource(manager, stream.buildDecodableStream().toImageInputStream(), false);
		} catch (IOException e) {
			throw new PdfException(e.getMessage());
		}
	}
}
