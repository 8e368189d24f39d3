package com.ixleza.imaging.colormanagement.support;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.stream.ImageInputStream;

/**
 * A profile description: a textDescriptionType tag (ICC version 2), whose ASCII text is b and Unicode
 * text d, or a multiLocalizedUnicodeType tag (version 4), whose first text is d.
 */
class DescriptionTag extends ProfileParser.Tag {
	private static final int DESC = 0x64657363;
	private static final int MLUC = 0x6D6C7563;
	public int typeSignature;
	public int reserved;
	public String d;
	public String b;

	@Override
	boolean read(ImageInputStream stream, int size) throws IOException {
		// Kept because the mluc record offset counts from the start of the tag, not from the
		// current position.
		long start = stream.getStreamPosition();
		if (!PrimitiveStreamReader.readType(stream, this, "typeSignature", "reserved")) {
			return false;
		}
		int[] value = new int[1];
		if (typeSignature == DESC) {
			if (!PrimitiveStreamReader.read(stream, value)) {
				return false;
			}
			b = text(stream, value[0], false);
			// Skips the Unicode language code, then reads the Unicode count in characters, hence
			// two bytes each; a failed read or zero count leaves d null.
			if (PrimitiveStreamReader.read(stream, value) && PrimitiveStreamReader.read(stream, value) && value[0] > 0) {
				d = text(stream, 2 * value[0], true);
			}
			return b != null;
		}
		if (typeSignature == MLUC) {
			int[] header = new int[5];
			for (int i = 0; i < header.length; i++) {
				if (!PrimitiveStreamReader.read(stream, value)) {
					return false;
				}
				header[i] = value[0];
			}
			// record count, record size, then the first record: language and country, length, offset
			if (header[0] == 0) {
				return false;
			}
			// The offset is unsigned 32-bit, widened so values of 2^31 and above stay positive.
			stream.seek(start + (header[4] & 0xFFFFFFFFL));
			d = text(stream, header[3], true);
			return d != null;
		}
		return false;
	}

	/**
	 * Text of the given length in bytes, ASCII or UTF-16, without its terminating NULs.
	 */
	private static String text(ImageInputStream stream, int length, boolean unicode) throws IOException {
		// A negative length, such as a count with its top bit set, gives null instead of failing
		// on the array size.
		if (length < 0) {
			return null;
		}
		byte[] bytes = new byte[length];
		if (stream.read(bytes) != length) {
			return null;
		}
		String text = new String(bytes, unicode ? StandardCharsets.UTF_16BE : StandardCharsets.US_ASCII);
		int end = text.indexOf('\0');
		return end < 0 ? text : text.substring(0, end);
	}
}
