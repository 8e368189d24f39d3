/*
 * Holds one gamma value and converts it to and from the four-byte big-endian body of a gAMA chunk,
 * which stores gamma times 100000 as an integer. The stream constructor reads the body through
 * Chunk.readChunkData without a CRC check.
 */
package com.ixleza.imaging.codec.png;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.stream.ImageInputStream;

public class GammaChunk {
	private double gamma;

	public GammaChunk(double gamma) {
		this.gamma = gamma;
	}

	public GammaChunk(ImageInputStream iis, Chunk chunk) throws IOException {
		if (chunk.getType() != 1732332865 /* gAMA */) {
			throw new IllegalArgumentException(messages[1]);
		}

		if (chunk.getDataSize() != 4) {
			throw new IllegalArgumentException(messages[0]);
		}

		final ByteBuffer buffer = ByteBuffer.wrap(chunk.readChunkData(iis))
				.order(ByteOrder.BIG_ENDIAN);
		// Example: a stored integer of 45455 reads back as a gamma of 0.45455.
		this.gamma = ((double) buffer.getInt()) / 100000.0d;
	}

	public final Chunk toChunkDescriptor() {
		final ByteBuffer buffer = ByteBuffer.allocate(4).order(
				ByteOrder.BIG_ENDIAN);
		// The cast truncates toward zero, so 1/2.2 (0.454545...) is written as 45454. The new
		// Chunk computes its own CRC from the type and these bytes.
		buffer.putInt((int) (gamma * 100000));
		return new Chunk(1732332865 /* gAMA */, buffer.array());
	}

	public final double getGamma() {
		return gamma;
	}
	private static final String[] messages;
	
	// the messages are stored encoded; each character is XORed with a five-value key
	static {
		// Each entry is decoded in place by XORing every character with a key chosen by its
		// position modulo 5.
		String[] strings = { "", "" };
		for (int index = 0; index < strings.length; index++) {
			char[] chars = strings[index].toCharArray();
			int position = 0;
			while (position < chars.length) {
				int key;
				switch (position % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 96;
					break;
				default:
					key = 92;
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
