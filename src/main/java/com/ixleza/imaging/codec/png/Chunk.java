package com.ixleza.imaging.codec.png;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

public class Chunk {
	int dataSize;
	int chunkType;
	int crc;
	private byte[] data; // data of a chunk created in memory, or data
	// already read from the stream
	long position; // position in stream where this chunk was located
	long dataPosition; // position in stream where this chunk's data
						// starts
	public Chunk(int type, byte[] data) {
		this.data = data;
		this.dataSize = data.length;
		this.chunkType = type;
		this.crc = Crc.getCrc(chunkType, this.data);
	}

	/**
	 * Constructs a chunk from a PNG stream. Read the chunk header from a stream
	 * and saves the buffer position where the chunk is actually located. The
	 * crc is read right away; the actual chunk data is read later on demand.
	 */
	public Chunk(ImageInputStream iis) throws IOException {

		position = iis.getStreamPosition();

		dataSize = iis.readInt();
		chunkType = iis.readInt();

		if (dataSize < 0) {
			throw new IOException("Invalid chunk length: " + dataSize);
		}

		dataPosition = iis.getStreamPosition();

		if (iis.length() >= 0 && dataPosition + dataSize > iis.length()) {
			// a truncated IDAT chunk is clamped to the end of the stream;
			// it has no crc to read
			if (chunkType == 1229209940 /* IDAT */) {
				dataSize = (int) (iis.length() - dataPosition);
				crc = 0;
				return;
			}
		}

		if (chunkType != 1229278788 /* IEND */) {
			// read crc
			iis.seek(dataPosition + dataSize);
			crc = iis.readInt();
			return;
		}

		crc = 0;
	}

	/**
	 * Write whole chunk to a given stream
	 */
	public final void toStream(ImageOutputStream ios) throws IOException {
		ios.writeInt(dataSize);
		ios.writeInt(chunkType);
		ios.write(data, 0, dataSize);
		ios.writeInt(crc);
		dropData();
	}

	/**
	 * Read and construct a chunk from a stream.
	 * 
	 * @return constructed chunk, or null on the EOF
	 */
	public static Chunk fromStream(ImageInputStream iis) throws IOException {
		// a stream of unknown length (-1) is read on until IEND
		if (iis.length() < 0 || iis.getStreamPosition() < iis.length()) {
			return new Chunk(iis);
		} else {
			return null;
		}
	}

	public final int getType() {
		return chunkType;
	}

	public final boolean isStandardType() {
		return ChunkTypes.isStandardChunkType(chunkType);
	}

	public final long getPosition() {
		return position;
	}

	public final long getDataPosition() {
		return dataPosition;
	}

	public final int getDataSize() {
		return dataSize;
	}

	public final int getCrc() {
		return crc;
	}

	public byte[] readChunkData(ImageInputStream iis, boolean verifyCrc)
			throws IOException {
		if (data != null) {
			return data;
		}

		byte[] chunkData = null;
		if (dataSize > 0) {

			long streamLength = iis.length();
			if (streamLength >= 0 && dataPosition + dataSize > streamLength) {
				throw new IOException(messages[1] + dataSize + messages[2] + ChunkTypes.toString(getType()));
			}

			iis.seek(dataPosition);
			chunkData = new byte[dataSize];
			// a stream may give fewer bytes a read than asked for
			int readDataSize = 0;
			for (int n; readDataSize < dataSize && (n = iis.read(chunkData, readDataSize, dataSize - readDataSize)) > 0; )
				readDataSize += n;

			if (readDataSize != dataSize) {
				throw new IOException(messages[1] + dataSize + messages[2] + ChunkTypes.toString(getType()));
			}
		}

		if (verifyCrc) {
			int calculatedCrc = Crc.getCrc(chunkType, chunkData);
			if (calculatedCrc != crc) {
				throw new IOException(messages[0]);
			}
		}

		data = chunkData;
		return chunkData;
	}

	public byte[] readChunkData(ImageInputStream iis) throws IOException {

		return this.readChunkData(iis, false);

	}

	public void dropData() {
		data = null;
	}
	private static final String[] messages;
	
	// the messages are stored encoded; each character is XORed with a five-value key
	static {
		String[] strings = { "", "", "" };
		for (int index = 0; index < strings.length; index++) {
			char[] chars = strings[index].toCharArray();
			int position = 0;
			while (position < chars.length) {
				int key;
				switch (position % 5) {
				case 0:
					key = 42;
					break;
				case 1:
					key = 90;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 93;
					break;
				default:
					key = 65;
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
