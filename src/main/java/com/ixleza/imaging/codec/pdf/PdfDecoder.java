package com.ixleza.imaging.codec.pdf;

import com.ixleza.imaging.ArgumentOutOfRangeException;
import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.ResolutionUnit;
import com.ixleza.imaging.codec.CodecException;
import com.ixleza.imaging.codec.ImageInfo;
import com.ixleza.imaging.codec.MultiFramedImageDecoder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;

/**
 * Reads the pages of PDF documents as images at a set resolution. Apache PDFBox parses and renders
 * the pages.
 */
public class PdfDecoder extends MultiFramedImageDecoder {
	/**
	 * The default is 96 dpi, so a 612-point-wide page renders 612 * 96 / 72 = 816 pixels wide.
	 */
	private int resolution = 96;

	/**
	 * The resolution, in dots per inch, at which pages are rendered.
	 */
	public int getResolution() {
		return resolution;
	}

	public void setResolution(int value) {
		if (value <= 0)
			throw new ArgumentOutOfRangeException(Integer.toString(value));
		resolution = value;
	}

	@Override
	public boolean isValidFormat(ImageInputStream stream) throws IOException {
		byte[] header = new byte[5];
		// Reads from the current position and does not seek back. It is true only if the first
		// five bytes are %PDF-.
		return stream.read(header) == header.length && new String(header, "ISO-8859-1").equals("%PDF-");
	}

	@Override
	public int getFrameCount(ImageInputStream stream) throws IOException {
		// Every call reloads the document from the stream's current position to its end.
		PDDocument document = load(stream);
		try {
			return document.getNumberOfPages();
		} finally {
			document.close();
		}
	}

	@Override
	public ImageInfo getImageInfo(ImageInputStream stream) throws IOException {
		return getImageInfo(stream, 0);
	}

	@Override
	public ImageInfo getImageInfo(ImageInputStream stream, int frame) throws IOException {
		PDDocument document = load(stream);
		try {
			checkFrame(document, frame);
			return new ImageInfo(size(document, frame), PixelFormat.PIXEL_24BPP_BGR,
					new Dpi(resolution, resolution, ResolutionUnit.DOTS_PER_INCH));
		} finally {
			document.close();
		}
	}

	@Override
	public AtalaImage read(ImageInputStream stream, ProgressEventHandler progress) throws IOException {
		return read(stream, 0, progress);
	}

	@Override
	public AtalaImage read(ImageInputStream stream, int frame, ProgressEventHandler progress) throws IOException {
		PDDocument document = load(stream);
		try {
			checkFrame(document, frame);
			// drawn into an image of the size getImageInfo gives (renderImageWithDPI scales by a float and may
			// come out a pixel short)
			Dimension size = size(document, frame);
			BufferedImage page = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics = page.createGraphics();
			// A new TYPE_INT_RGB image starts black, so the page is cleared to white before
			// drawing.
			graphics.setBackground(Color.WHITE);
			graphics.clearRect(0, 0, size.width, size.height);
			// PDF user space has 72 units per inch, so the scale is resolution / 72. At 96 dpi
			// that is 1.333.
			new PDFRenderer(document).renderPageToGraphics(frame, graphics, resolution / 72f, resolution / 72f,
					RenderDestination.EXPORT);
			graphics.dispose();
			AtalaImage image = AtalaImage.fromBufferedImage(page);
			image.setResolution(new Dpi(resolution, resolution, ResolutionUnit.DOTS_PER_INCH));
			return image;
		} finally {
			document.close();
		}
	}

	/**
	 * The size a page gets at the resolution, points * dpi / 72: its crop box, turned as the page is shown.
	 */
	private Dimension size(PDDocument document, int frame) {
		PDRectangle box = document.getPage(frame).getCropBox();
		// Rotations of 90 or 270 degrees swap the rendered width and height.
		boolean turned = document.getPage(frame).getRotation() % 180 != 0;
		// The result is floored and kept at least 1. At 96 dpi a 595.3-point box gives
		// floor(793.7) = 793, and a zero-width box still gives 1.
		int width = (int) Math.max(Math.floor(box.getWidth() * resolution / 72), 1);
		int height = (int) Math.max(Math.floor(box.getHeight() * resolution / 72), 1);
		return turned ? new Dimension(height, width) : new Dimension(width, height);
	}

	private static void checkFrame(PDDocument document, int frame) {
		if (frame < 0 || frame >= document.getNumberOfPages())
			throw new ArgumentOutOfRangeException("page " + frame + " of " + document.getNumberOfPages());
	}

	/**
	 * Parses the document from the stream's position to its end.
	 *
	 * @throws WrongPasswordException if the document is encrypted with a password that opens it
	 */
	private static PDDocument load(ImageInputStream stream) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Copies to the end of the stream, because PDDocument.load takes the whole document at
		// once.
		for (int n = stream.read(buffer); n > 0; n = stream.read(buffer))
			bytes.write(buffer, 0, n);
		try {
			return PDDocument.load(bytes.toByteArray());
		} catch (InvalidPasswordException e) {
			throw new WrongPasswordException(e.getMessage());
		} catch (IOException e) {
			throw new CodecException(e.getMessage());
		}
	}
}
