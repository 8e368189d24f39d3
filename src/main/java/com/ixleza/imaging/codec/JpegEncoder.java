package com.ixleza.imaging.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes JPEG streams.
 */
public class JpegEncoder {
	/**
	 * Copies a JPEG stream without decoding it, with new markers: a JFIF marker of its own (that keeps the
	 * resolution of the stream's JFIF marker) unless the stream has an Adobe marker, which is kept; the
	 * other application markers (Exif, XMP, ICC profiles, thumbnails) and comments are left out. The
	 * tables, the frame and the coded data are copied as they are.
	 */
	public static void copyJpegWithNewMarkers(ImageInputStream input, ImageOutputStream output) throws IOException {
		if (!new JpegDecoder().isValidFormat(input))
			throw new CodecException("not a JPEG stream");
		input.seek(input.getStreamPosition() - 1);
		// Same layout as readSegment: length 16, "JFIF\0", version 1.1, unit 0, density 1 by 1,
		// and no thumbnail.
		byte[] jfif = { 0, 16, 'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0 };
		boolean adobe = false;
		ByteArrayOutputStream kept = new ByteArrayOutputStream();
		int marker;
		for (marker = JpegDecoder.readMarker(input); marker != JpegDecoder.SOS && marker != JpegDecoder.EOI;
				marker = JpegDecoder.readMarker(input)) {
			byte[] segment = JpegDecoder.readSegment(input);
			if (marker == JpegDecoder.APP0 && JpegDecoder.isJfif(segment))
				System.arraycopy(segment, 9, jfif, 9, 5);
			adobe |= marker == JpegDecoder.APP14;
			// Keeps APP14 and every marker that is neither APPn nor COM, which includes the tables
			// and the frame.
			if (marker == JpegDecoder.APP14 || (marker & 0xF0) != JpegDecoder.APP0 && marker != JpegDecoder.COM) {
				kept.write(0xFF);
				kept.write(marker);
				kept.write(segment);
			}
		}
		output.write(new byte[] { (byte) 0xFF, (byte) JpegDecoder.SOI });
		if (!adobe) {
			output.write(new byte[] { (byte) 0xFF, (byte) JpegDecoder.APP0 });
			output.write(jfif);
		}
		output.write(kept.toByteArray());
		// The marker that ended the loop. Its segment was not read, so the copy below brings it
		// along with the coded data.
		output.write(new byte[] { (byte) 0xFF, (byte) marker });
		byte[] buffer = new byte[8192];
		// Copies until read returns -1 at the end of the input.
		for (int n = input.read(buffer); n > 0; n = input.read(buffer))
			output.write(buffer, 0, n);
	}
}
