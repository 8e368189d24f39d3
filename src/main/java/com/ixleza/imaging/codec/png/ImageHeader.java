/*
 * Models a PNG IHDR chunk: width, height, bit depth, colour type, compression, filter and
 * interlace. A header is built either from field values or by parsing the 13-byte big-endian body
 * of a chunk read from a stream. toChunkDescriptor writes the same layout back into a new Chunk
 * whose CRC is computed when it is created. Both the field-based constructor and the stream
 * constructor call ImagingProduct.checkLicense before anything else.
 */
package com.ixleza.imaging.codec.png;

import com.ixleza.products.AtalaInternal;
import com.ixleza.products.imaging.ImagingProduct;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.stream.ImageInputStream;

/**
 * A convenience class that represents a PNG <tt>IHDR</tt> chunk.
 */
@AtalaInternal
public class ImageHeader {
	private int width;
	private int height;

	private int bitDepth;
	private ColorType colorType;
	private Compression compression;
	private Filter filter;
	private Interlace interlace;

	public ImageHeader(int width, int height, int bitDepth,
			ColorType colorType, Compression compression, Filter filter,
			Interlace interlace) {
		ImagingProduct.checkLicense();
		this.width = width;
		this.height = height;
		this.bitDepth = bitDepth;
		this.colorType = colorType;

		this.compression = compression;
		this.filter = filter;
		this.interlace = interlace;

	}

	/**
	 * Defaults to flate compression, adaptive filtering and no interlacing.
	 */
	public ImageHeader(int width, int height, int bitDepth, ColorType colorType) {
		this(width, height, bitDepth, colorType, Compression.FLATE,
				Filter.ADAPTIVE, Interlace.NONE);
	}

	public ImageHeader(ImageInputStream iis, Chunk headerChunk)
			throws IOException {
		ImagingProduct.checkLicense();
		// These three checks run before any data is read, so a null, non-IHDR or wrongly sized
		// chunk fails without touching the stream.
		if (headerChunk == null) {
			throw new IllegalArgumentException(messages[0]);
		}

		if (headerChunk.getType() != 1229472850 /* IHDR */) {
			throw new IllegalArgumentException(messages[2]);
		}

		if (headerChunk.getDataSize() != 13) {
			throw new IllegalArgumentException(messages[1]);
		}

		// The body is read without CRC verification.
		final ByteBuffer buffer = ByteBuffer.wrap(headerChunk
				.readChunkData(iis)).order(ByteOrder.BIG_ENDIAN);

		// Body layout: width and height as four-byte integers, then five single bytes. Each byte
		// is masked with 0xFF so that values 128 to 255 stay positive instead of turning negative.
		width = buffer.getInt();
		height = buffer.getInt();

		bitDepth = (int) buffer.get() & 0xFF;
		colorType = ColorType.fromInt((int) buffer.get() & 0xFF);
		compression = Compression.fromInt((int) buffer.get() & 0xFF);
		filter = Filter.fromInt((int) buffer.get() & 0xFF);
		interlace = Interlace.fromInt((int) buffer.get() & 0xFF);

		// Releases the cached bytes once they are parsed, since the header keeps only the decoded
		// fields.
		headerChunk.dropData();
	}

	public final Chunk toChunkDescriptor() {
		final ByteBuffer buffer = ByteBuffer.allocate(13).order(
				ByteOrder.BIG_ENDIAN);
		// Writes the fields in the order the stream constructor reads them, filling exactly 13
		// bytes. Any value above 255 keeps only its low byte after the casts.
		buffer.putInt(width).putInt(height);
		buffer.put((byte) bitDepth);
		buffer.put((byte) colorType.getValue());
		buffer.put((byte) compression.getValue());
		buffer.put((byte) filter.getValue());
		buffer.put((byte) interlace.getValue());
		return new Chunk(1229472850 /* IHDR */, buffer.array());
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int getBitDepth() {
		return bitDepth;
	}

	public final ColorType getColorType() {
		return colorType;
	}

	public final Compression getCompression() {
		return compression;
	}

	public final Filter getFilter() {
		return filter;
	}

	public final Interlace getInterlace() {
		return interlace;
	}

	private static final String[] messages;

	// the messages are stored encoded; each character is XORed with a five-value key
	static {
		// Each entry is decoded in place by XORing every character with a key chosen by its
		// position modulo 5.
		String[] strings = { "", "", "" };
		for (int index = 0; index < strings.length; index++) {
			char[] chars = strings[index].toCharArray();
			int position = 0;
			while (position < chars.length) {
				int key;
				switch (position % 5) {
				case 0:
					key = 108;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 65;
					break;
				default:
					key = 118;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			}
			strings[index] = new String(chars).intern();
		}
		messages = strings;
	}
}
