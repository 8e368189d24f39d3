/*
 * Collects every pushed byte between onBegin and onEnd, then unpacks the rows into a one-bit
 * BufferedImage and has PDFBox's CCITTFactory encode it in a scratch PDDocument. The raw encoded
 * stream bytes are pushed to the next filter in one call. onBegin must run before onPush, because
 * it creates the buffer. Width and height must be set before onEnd.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.image.CCITTFactory;

/**
 * Encodes 1-bit rows (packed, each row whole bytes, 1 = black) for CCITTFaxDecode in Group 4 (K -1, BlackIs1
 * true); PDFBox's CCITT encoder codes the image when the data ends.
 */
@AtalaInternal
public class DictPushWriteStream extends PushFilter {
	/**
	 * Pixels per row, and the row count; bytes past height whole rows are ignored.
	 */
	private int width;
	private int height;
	private ByteArrayOutputStream rows;

	public final void setWidth(int value) {
		width = value;
	}

	public final void setHeight(int value) {
		height = value;
	}

	@Override
	protected int onPush(byte[] input, int start, int length) throws IOException {
		rows.write(input, start, length);
		return length;
	}

	@Override
	protected void onBegin() {
		rows = new ByteArrayOutputStream();
	}

	@Override
	protected long onEnd() {
		byte[] data = rows.toByteArray();
		// Bytes per packed row, rounded up to whole bytes: a width of 10 gives (10 + 7) / 8 = 2.
		int stride = (width + 7) / 8;
		if (width <= 0 || data.length < stride * height)
			throw new PdfException("Too few rows for a " + width + "x" + height + " CCITT image");
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
		WritableRaster raster = image.getRaster();
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				raster.setSample(x, y, 0, 1 - ((data[y * stride + (x >> 3)] >> (7 - (x & 7))) & 1));
		try (PDDocument scratch = new PDDocument(); InputStream encoded = CCITTFactory.createFromImage(scratch, image)
				.getCOSObject().createRawInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = encoded.read(buffer); n > 0; n = encoded.read(buffer))
				out.write(buffer, 0, n);
			getNext().push(out.toByteArray());
			// The result is the count of encoded bytes pushed downstream.
			return out.size();
		}
		catch (IOException e) {
			throw new PdfException(e.getMessage());
		}
	}

	@Override
	protected boolean onReset() {
		return true;
	}
}
