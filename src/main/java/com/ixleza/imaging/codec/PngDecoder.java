/*
 * Decodes PNG streams into AtalaImages. It checks the signature and reads the header chunk, then
 * walks the chunk chain, collecting palette, transparency, gamma, resolution and ICC profile data
 * and concatenating every IDAT payload into one buffer. That buffer is inflated once and
 * unfiltered row by row into a full-height row array, in seven Adam7 passes when interlaced. Each
 * row, gamma-corrected when a GAMA chunk was seen, goes as a ScanlineEvent to a PngRowConverter
 * that writes through the image's pixel accessor. The reading methods expect the stream to sit at
 * the signature, since readHeader checks it from the current position.
 */
package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.ResolutionUnit;
import com.ixleza.imaging.codec.png.Chunk;
import com.ixleza.imaging.codec.png.ColorType;
import com.ixleza.imaging.codec.png.GammaChunk;
import com.ixleza.imaging.codec.png.GammaRowProcessor;
import com.ixleza.imaging.codec.png.ImageHeader;
import com.ixleza.imaging.codec.png.Interlace;
import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.imaging.memory.PixelAccessor;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

import javax.imageio.stream.ImageInputStream;

/**
 * Reads PNG images (all colour types and bit depths, interlaced or not), applying their gamma.
 */
public class PngDecoder extends ImageDecoder {
	/**
	 * The eight bytes a PNG stream must start with; isValidFormat, and through it readHeader,
	 * compare the first bytes read against them.
	 */
	private static final byte[] SIGNATURE = { (byte) 137, 80, 78, 71, 13, 10, 26, 10 };
	/**
	 * Chunk type codes compared with Chunk.getType(); the decode loop skips any chunk whose type
	 * is not one of these.
	 */
	private static final int PLTE = 0x504C5445;
	private static final int IDAT = 0x49444154;
	private static final int IEND = 0x49454E44;
	private static final int TRNS = 0x74524E53;
	private static final int GAMA = 0x67414D41;
	private static final int PHYS = 0x70485973;
	private static final int ICCP = 0x69434350;
	/**
	 * Display gamma passed to each GammaRowProcessor together with the gamma read from the file.
	 */
	private static final double SCREEN_GAMMA = 2.2;

	@Override
	public boolean isValidFormat(ImageInputStream stream) throws IOException {
		// The read advances the stream by up to eight bytes, so a short read or any differing byte
		// means the stream is not taken as PNG.
		byte[] signature = new byte[SIGNATURE.length];
		return stream.read(signature) == signature.length && java.util.Arrays.equals(signature, SIGNATURE);
	}

	@Override
	public ImageInfo getImageInfo(ImageInputStream stream) throws IOException {
		ImageHeader header = readHeader(stream);
		Dpi resolution = new Dpi(96, 96, ResolutionUnit.DOTS_PER_INCH);
		// Only chunks before the first IDAT are examined, so a PHYS chunk after the image data is
		// not seen here; without one the info reports 96 dpi.
		for (Chunk chunk = nextChunk(stream, null); chunk != null && chunk.getType() != IDAT; chunk = nextChunk(stream, chunk)) {
			if (chunk.getType() == PHYS)
				resolution = physicalResolution(chunk.readChunkData(stream));
		}
		return new ImageInfo(new Dimension(header.getWidth(), header.getHeight()),
				pixelFormat(header.getBitDepth(), header.getColorType()), resolution);
	}

	@Override
	public AtalaImage read(ImageInputStream stream, ProgressEventHandler progress) throws IOException {
		ImageHeader header = readHeader(stream);
		// Decoding continues from just past the header chunk and its CRC, where readHeader leaves
		// the stream.
		return decode(stream, header.getWidth(), header.getHeight(), header.getBitDepth(), header.getColorType(),
				header.getInterlace());
	}

	private ImageHeader readHeader(ImageInputStream stream) throws IOException {
		if (!isValidFormat(stream))
			throw new CodecException("not a PNG stream");
		// An IllegalArgumentException raised while building the ImageHeader becomes a
		// CodecException, so callers see a single error type.
		try {
			Chunk chunk = nextChunk(stream, null);
			ImageHeader header = new ImageHeader(stream, chunk);
			// Skips the header's data and its four CRC bytes so that the next nextChunk(stream,
			// null) starts at the following chunk.
			stream.seek(chunk.getDataPosition() + chunk.getDataSize() + 4);
			return header;
		} catch (IllegalArgumentException e) {
			throw new CodecException(e.getMessage());
		}
	}

	/**
	 * Reads the chunk after the previous one, or at the stream's position if there is none.
	 */
	private static Chunk nextChunk(ImageInputStream stream, Chunk previous) throws IOException {
		// Seeking past the data and four CRC bytes lets callers skip chunks whose data they never
		// read; with null the stream must already sit at a chunk start, and the loops stop on a
		// null result.
		if (previous != null)
			stream.seek(previous.getDataPosition() + previous.getDataSize() + 4);
		return Chunk.fromStream(stream);
	}

	private static Dpi physicalResolution(byte[] data) {
		java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(data);
		int x = buffer.getInt();
		int y = buffer.getInt();
		// ByteBuffer reads big-endian, matching PNG, so x and y are the two 4-byte counts and this
		// byte is the unit; unit 1 counts pixels per metre.
		if (buffer.get() != 1)
			return new Dpi(96, 96, ResolutionUnit.DOTS_PER_INCH);
		// Dividing per-metre counts by 100 gives per-centimetre values: 3780 per metre becomes
		// 37.8 per centimetre.
		return new Dpi(x / 100.0, y / 100.0, ResolutionUnit.PIXELS_PER_CENTIMETER);
	}

	/**
	 * Maps PNG depth and colour type to the image's format; depths 2 and 4 widen, gray to 8 bits
	 * and palette to 4 bits, and GRAYSCALE_A gives 16-bit gray with alpha at either depth, while
	 * the default case covers TRUECOLOR_A.
	 */
	static PixelFormat pixelFormat(int bitDepth, ColorType colorType) {
		switch (colorType) {
		case GRAYSCALE:
			return bitDepth == 1 ? PixelFormat.PIXEL_1BPP_INDEXED
					: bitDepth == 16 ? PixelFormat.PIXEL_16BPP_GRAYSCALE : PixelFormat.PIXEL_8BPP_GRAYSCALE;
		case PALETTED:
			return bitDepth == 1 ? PixelFormat.PIXEL_1BPP_INDEXED
					: bitDepth == 8 ? PixelFormat.PIXEL_8BPP_INDEXED : PixelFormat.PIXEL_4BPP_INDEXED;
		case TRUECOLOR:
			return bitDepth == 16 ? PixelFormat.PIXEL_48BPP_BGR : PixelFormat.PIXEL_24BPP_BGR;
		case GRAYSCALE_A:
			return PixelFormat.PIXEL_16BPP_GRAYSCALE_ALPHA;
		default:
			return bitDepth == 16 ? PixelFormat.PIXEL_64BPP_BGRA : PixelFormat.PIXEL_32BPP_BGRA;
		}
	}

	/**
	 * Samples per pixel; GRAYSCALE and PALETTED take the default of one.
	 */
	private static int channels(ColorType colorType) {
		switch (colorType) {
		case TRUECOLOR:
			return 3;
		case GRAYSCALE_A:
			return 2;
		case TRUECOLOR_A:
			return 4;
		default:
			return 1;
		}
	}

	/**
	 * Decodes the chunks after the image header: palette, transparency, gamma, resolution, colour
	 * profile and the image data.
	 */
	AtalaImage decode(ImageInputStream stream, int width, int height, int bitDepth, ColorType colorType,
			Interlace interlace) throws IOException {
		// Because the format comes from pixelFormat, image pixels can be wider than the PNG's, for
		// example 2-bit gray stored as 8-bit.
		AtalaImage image = new AtalaImage(width, height, pixelFormat(bitDepth, colorType));
		// IDAT payloads are concatenated because one zlib stream may be split across several
		// chunks; inflating waits until the loop is done.
		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		// Stays null without a GAMA chunk, and rows then pass through unchanged.
		GammaRowProcessor gamma = null;
		for (Chunk chunk = nextChunk(stream, null); chunk != null && chunk.getType() != IEND; chunk = nextChunk(stream, chunk)) {
			if (chunk.getType() == IDAT) {
				compressed.write(chunk.readChunkData(stream, true));
			} else if (chunk.getType() == PLTE) {
				byte[] data = chunk.readChunkData(stream, true);
				// Three bytes per entry; integer division drops a trailing partial entry.
				Palette palette = new Palette(data.length / 3);
				for (int i = 0; i < palette.getColors(); i++)
					palette.setEntry(i, new Color(data[3 * i], data[3 * i + 1], data[3 * i + 2]));
				image.setPalette(palette);
			} else if (chunk.getType() == TRNS && colorType == ColorType.PALETTED && image.getPalette() != null) {
				byte[] alpha = chunk.readChunkData(stream, true);
				Palette palette = image.getPalette();
				for (int i = 0; i < alpha.length && i < palette.getColors(); i++) {
					Color c = palette.getEntry(i);
					palette.setEntry(i, new Color(alpha[i], c.getR(), c.getG(), c.getB()));
				}
			} else if (chunk.getType() == GAMA) {
				// A later GAMA chunk replaces the processor built from an earlier one.
				gamma = new GammaRowProcessor(new GammaChunk(stream, chunk).getGamma(), SCREEN_GAMMA, bitDepth, colorType);
			} else if (chunk.getType() == PHYS) {
				image.setResolution(physicalResolution(chunk.readChunkData(stream, true)));
			} else if (chunk.getType() == ICCP) {
				image.setColorProfile(new ColorProfile(iccProfile(chunk.readChunkData(stream, true))));
			}
		}
		// Row bytes round partial bytes up: five 2-bit gray pixels make 10 bits, (10 + 7) / 8 = 2
		// bytes; 8-bit RGBA gives 32 bits and 4 bytes per pixel, and sub-byte depths count as 1
		// byte for filtering.
		int bitsPerPixel = bitDepth * channels(colorType);
		int bytesPerPixel = Math.max(1, bitsPerPixel / 8);
		int rowBytes = (width * bitsPerPixel + 7) / 8;
		// DataInputStream lets readFully throw EOFException on short data, which is mapped to a
		// CodecException below.
		DataInputStream data = new DataInputStream(
				new InflaterInputStream(new ByteArrayInputStream(compressed.toByteArray())));
		// Rows start zeroed; interlaced passes fill their pixels in piece by piece.
		byte[][] rows = new byte[height][rowBytes];
		try {
			if (interlace == Interlace.ADAM7) {
				// The table's rows are x0, y0, xStep and yStep, and its columns are the passes.
				for (int pass = 0; pass < 7; pass++)
					readPass(data, rows, width, bitsPerPixel, ADAM7[0][pass], ADAM7[1][pass], ADAM7[2][pass], ADAM7[3][pass]);
			} else {
				// A plain image is one pass from column 0, row 0 with step 1 both ways.
				readPass(data, rows, width, bitsPerPixel, 0, 0, 1, 1);
			}
		} catch (java.io.EOFException e) {
			// EOFException means the inflated data held fewer bytes than the header's rows need.
			throw new CodecException("PNG image data ends early");
		} catch (java.util.zip.ZipException e) {
			throw new CodecException("PNG image data is corrupt: " + e.getMessage());
		}
		PixelAccessor accessor = image.getPixelMemory().acquirePixelAccessor();
		PngRowConverter converter = new PngRowConverter(this, accessor, bitDepth, bytesPerPixel, colorType);
		for (int y = 0; y < height; y++)
			converter.scanlineEventOccurred(new ScanlineEvent(this, y, gamma == null ? rows[y] : gamma.processRow(rows[y])));
		// The accessor is held for the whole copy and given back once every row is converted.
		accessor.release();
		return image;
	}

	/** First column, first row, column step and row step of the seven Adam7 passes. */
	private static final int[][] ADAM7 = { { 0, 4, 0, 2, 0, 1, 0 }, { 0, 0, 4, 0, 2, 0, 1 }, { 8, 8, 4, 4, 2, 2, 1 },
			{ 8, 8, 8, 4, 4, 2, 2 } };

	/**
	 * Reads the filtered rows of one pass (the whole image when not interlaced) and puts their pixels
	 * in place in the image rows.
	 */
	private static void readPass(DataInputStream data, byte[][] rows, int width, int bitsPerPixel, int x0, int y0,
			int xStep, int yStep) throws IOException {
		// Ceiling division giving the pixels per row of this pass: width 10, x0 4, step 8 gives
		// (10 - 4 + 7) / 8 = 1, column 4; width 3 gives 0, and such a pass holds no bytes, so
		// nothing is read.
		int passWidth = (width - x0 + xStep - 1) / xStep;
		if (passWidth <= 0)
			return;
		int bytesPerPixel = Math.max(1, bitsPerPixel / 8);
		// The first row of each pass is unfiltered against an all-zero previous row.
		byte[] previous = new byte[(passWidth * bitsPerPixel + 7) / 8];
		byte[] current = new byte[previous.length];
		for (int y = y0; y < rows.length; y += yStep) {
			// Each pass row is a filter-type byte followed by the filtered bytes.
			int filter = data.readUnsignedByte();
			data.readFully(current);
			unfilter(filter, current, previous, bytesPerPixel);
			// With step 1 (a plain image or the last pass) the pass row is the whole image row and
			// is copied unchanged.
			if (xStep == 1) {
				System.arraycopy(current, 0, rows[y], 0, current.length);
			} else {
				for (int i = 0; i < passWidth; i++)
					copyPixel(current, i, rows[y], x0 + i * xStep, bitsPerPixel);
			}
			// The two buffers trade places; readFully overwrites the old previous row completely.
			byte[] swap = previous;
			previous = current;
			current = swap;
		}
	}

	private static void copyPixel(byte[] source, int from, byte[] dest, int to, int bitsPerPixel) {
		// Whole bytes are copied at 8 bits and above. Smaller pixels are packed from the high
		// bits: 2-bit pixel 5 is bit 10, byte 1, shift 8 - 2 - 2 = 4.
		if (bitsPerPixel >= 8) {
			System.arraycopy(source, from * bitsPerPixel / 8, dest, to * bitsPerPixel / 8, bitsPerPixel / 8);
			return;
		}
		int mask = (1 << bitsPerPixel) - 1;
		int fromShift = 8 - bitsPerPixel - from * bitsPerPixel % 8;
		int toShift = 8 - bitsPerPixel - to * bitsPerPixel % 8;
		int value = (source[from * bitsPerPixel / 8] >> fromShift) & mask;
		int index = to * bitsPerPixel / 8;
		// The target bits are cleared with the mask before the value is ORed in, so the other
		// pixels in that byte are kept.
		dest[index] = (byte) (dest[index] & ~(mask << toShift) | value << toShift);
	}

	/**
	 * The profile of an iCCP chunk: a name, a NUL, the compression method and the deflated profile.
	 */
	private static byte[] iccProfile(byte[] data) throws IOException {
		// Skips the NUL-terminated name; start + 2 passes the NUL and the compression-method byte,
		// and the rest is inflated whole.
		int start = 0;
		while (start < data.length && data[start] != 0)
			start++;
		InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(data, start + 2, data.length - start - 2));
		return in.readAllBytes();
	}

	/**
	 * Undoes a row's PNG filter (none, sub, up, average, Paeth) in place.
	 */
	private static void unfilter(int filter, byte[] row, byte[] previous, int bpp) throws CodecException {
		// Filter 0 returns on the first pass through the loop. Left and up-left are 0 inside the
		// first pixel, and row[i - bpp] was already restored, so the predictors use reconstructed
		// bytes; the byte cast wraps sums modulo 256.
		for (int i = 0; i < row.length; i++) {
			int left = i >= bpp ? row[i - bpp] & 0xFF : 0;
			int up = previous[i] & 0xFF;
			int upLeft = i >= bpp ? previous[i - bpp] & 0xFF : 0;
			int predictor;
			switch (filter) {
			case 0:
				return;
			case 1:
				predictor = left;
				break;
			case 2:
				predictor = up;
				break;
			case 3:
				// Floor of the unsigned mean: left 255 and up 0 give 127.
				predictor = (left + up) >> 1;
				break;
			case 4:
				int p = left + up - upLeft;
				int pa = Math.abs(p - left);
				int pb = Math.abs(p - up);
				int pc = Math.abs(p - upLeft);
				// Ties prefer left, then up, then up-left; left 10, up 20, up-left 15 give p = 15
				// and distances 5, 5, 0, so up-left wins.
				predictor = pa <= pb && pa <= pc ? left : pb <= pc ? up : upLeft;
				break;
			default:
				throw new CodecException("PNG filter type " + filter);
			}
			row[i] = (byte) (row[i] + predictor);
		}
	}

	static void copyRow(byte[] source, byte[] dest, int bytesPerPixel) {
		// Copies only as many bytes as both arrays hold.
		System.arraycopy(source, 0, dest, 0, Math.min(source.length, dest.length));
	}

	/**
	 * 2-bit palette indices to 4-bit ones.
	 */
	static void convert2Bit(byte[] source, byte[] dest, int bytesPerPixel) {
		// Each source byte holds four 2-bit indices, written as two bytes of two 4-bit indices:
		// 0xD8 (3, 1, 2, 0) becomes 0x31 and 0x20.
		for (int i = 0; i < source.length && 2 * i + 1 < dest.length; i++) {
			int b = source[i] & 0xFF;
			dest[2 * i] = (byte) ((b >> 6) << 4 | ((b >> 4) & 3));
			dest[2 * i + 1] = (byte) (((b >> 2) & 3) << 4 | (b & 3));
		}
	}

	/**
	 * 2-bit gray levels to 8-bit ones.
	 */
	static void convert2BitGray(byte[] source, byte[] dest, int bytesPerPixel) {
		// Pixel i sits in byte i / 4 at shift 6 - 2 * (i mod 4); levels 0 to 3 scale by 85 to 0,
		// 85, 170 and 255.
		for (int i = 0; i < 4 * source.length && i < dest.length; i++)
			dest[i] = (byte) (((source[i >> 2] >> (6 - 2 * (i & 3))) & 3) * 85);
	}

	/**
	 * 4-bit gray levels to 8-bit ones.
	 */
	static void convert4BitGray(byte[] source, byte[] dest, int bytesPerPixel) {
		// The even pixel is the high nibble; times 17 maps 0 to 15 onto 0 to 255 (15 * 17 = 255).
		for (int i = 0; i < 2 * source.length && i < dest.length; i++)
			dest[i] = (byte) (((source[i >> 1] >> ((i & 1) == 0 ? 4 : 0)) & 0xF) * 17);
	}

	/**
	 * Reverses the order of the first channels of each pixel (RGB to BGR); the channels after them stay.
	 */
	private static void reverseChannels(byte[] source, byte[] dest, int bytesPerPixel, int channelBytes,
			int reversed, boolean littleEndian) {
		int channelCount = bytesPerPixel / channelBytes;
		// Only whole pixels that fit in both arrays are converted.
		for (int p = 0; (p + 1) * bytesPerPixel <= source.length && (p + 1) * bytesPerPixel <= dest.length; p++) {
			int base = p * bytesPerPixel;
			for (int c = 0; c < channelCount; c++) {
				// Channel c among the first reversed goes to reversed - 1 - c: with 3, R moves
				// from 0 to 2, G stays at 1, B moves from 2 to 0, and alpha at 3 stays;
				// littleEndian also flips the bytes within each channel.
				int to = c < reversed ? reversed - 1 - c : c;
				for (int b = 0; b < channelBytes; b++)
					dest[base + to * channelBytes + (littleEndian ? channelBytes - 1 - b : b)] = source[base + c * channelBytes + b];
			}
		}
	}

	/** 8-bit RGB to BGR. */
	static void convert8BitType4(byte[] source, byte[] dest, int bytesPerPixel) {
		reverseChannels(source, dest, bytesPerPixel, 1, 3, false);
	}

	/** 8-bit RGBA to BGRA. */
	static void convert8BitType5(byte[] source, byte[] dest, int bytesPerPixel) {
		reverseChannels(source, dest, bytesPerPixel, 1, 3, false);
	}

	/** 16-bit gray, big-endian to little-endian. */
	static void convert16BitType2(byte[] source, byte[] dest, int bytesPerPixel) {
		// Reversed 0 leaves the channel order alone, so each 16-bit sample is only byte-swapped.
		reverseChannels(source, dest, bytesPerPixel, 2, 0, true);
	}

	/** 16-bit gray and alpha to 8-bit gray and alpha (the high bytes). */
	static void convert16BitType3(byte[] source, byte[] dest, int bytesPerPixel) {
		// Keeps the high byte of each big-endian sample: gray 0x12 0x34 and alpha 0xAB 0xCD become
		// 0x12 0xAB.
		for (int i = 0; 2 * i < source.length && i < dest.length; i++)
			dest[i] = source[2 * i];
	}

	/** 16-bit RGB, big-endian, to little-endian BGR. */
	static void convert16BitType4(byte[] source, byte[] dest, int bytesPerPixel) {
		// Source bytes Rh Rl Gh Gl Bh Bl become Bl Bh Gl Gh Rl Rh.
		reverseChannels(source, dest, bytesPerPixel, 2, 3, true);
	}

	/** 16-bit RGBA, big-endian, to little-endian BGRA. */
	static void convert16BitType5(byte[] source, byte[] dest, int bytesPerPixel) {
		reverseChannels(source, dest, bytesPerPixel, 2, 3, true);
	}
}
