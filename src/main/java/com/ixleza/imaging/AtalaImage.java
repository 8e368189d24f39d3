/*
 * Keeps one image in memory as rows of packed pixel bytes in a PixelMemory, with its format,
 * palette, resolution and colour profile. An image is made blank from a size, decoded from a
 * stream into a temporary image whose fields adopt takes over, or converted from a BufferedImage.
 * Pixels are reached row by row through row, with getIndex and setIndex packing palette indices
 * and getArgb and setArgb turning one pixel of each format to and from 8-bit ARGB; format changes
 * and BufferedImage export both pass through that ARGB form.
 */
package com.ixleza.imaging;

import com.ixleza.imaging.codec.CodecException;
import com.ixleza.imaging.codec.ImageDecoder;
import com.ixleza.imaging.codec.MultiFramedImageDecoder;
import com.ixleza.imaging.codec.RegisteredDecoders;
import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.imaging.imageprocessing.Channels;
import com.ixleza.imaging.internals.InternalUtilities;
import com.ixleza.imaging.memory.PixelMemory;
import com.ixleza.shared.Disposable;

import java.awt.Dimension;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.util.EnumSet;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

/**
 * An image held in memory: its pixels in one of the PixelFormats, with palette, resolution and colour profile.
 */
public class AtalaImage implements Disposable {
	private int width;
	private int height;
	private PixelFormat pixelFormat;
	private Palette palette;
	/**
	 * Images made from a size keep 96 by 96 dots per inch; the decoding constructors take the
	 * decoded image's resolution instead.
	 */
	private Dpi resolution = new Dpi(96, 96, ResolutionUnit.DOTS_PER_INCH);
	private ColorProfile colorProfile;
	private PixelMemory pixelMemory;
	/**
	 * Set by dispose so a second call leaves the pixel memory alone.
	 */
	private boolean disposed;

	/**
	 * Makes an image of the given size and format with all pixel bytes zero; indexed formats get a
	 * black-and-white (1 bit) or gray palette.
	 */
	public AtalaImage(int width, int height, PixelFormat pixelFormat) {
		// Zero or negative sizes are refused before any memory is asked for, the message naming
		// the size, such as 0x10.
		if (width <= 0 || height <= 0)
			throw new ArgumentOutOfRangeException(width + "x" + height);
		this.width = width;
		this.height = height;
		this.pixelFormat = pixelFormat;
		// Only indexed formats get a palette: 1 bit gets black and white, any other colour-mapped
		// format a gray ramp of 1 << bits entries, such as 256 grays for 8 bits.
		if (pixelFormat == PixelFormat.PIXEL_1BPP_INDEXED)
			palette = new Palette(PaletteType.BLACK_AND_WHITE);
		else if (PixelFormatUtilities.isColorMapped(pixelFormat))
			palette = Palette.grays(1 << PixelFormatUtilities.bitsPerPixel(pixelFormat));
		// Height rows of rowStride bytes, all zero; with getRowStride's padding a 24-bit row 10
		// pixels wide takes 30 bytes rounded up to 32.
		pixelMemory = new PixelMemory(PixelFormatUtilities.rowStride(pixelFormat, width), height);
	}

	/**
	 * Reads the first image of a file.
	 */
	public AtalaImage(String path) throws IOException {
		ImageInputStream stream = new FileImageInputStream(new File(path));
		// The file stream is closed even when decoding fails; only frame 0 is read.
		try {
			adopt(decode(stream, 0, null));
		} finally {
			stream.close();
		}
	}

	public AtalaImage(ImageInputStream stream, ProgressEventHandler progress) throws IOException {
		this(stream, 0, progress);
	}

	/**
	 * Reads the given frame (page) of an image stream with the decoder that knows its format.
	 */
	public AtalaImage(ImageInputStream stream, int frame, ProgressEventHandler progress) throws IOException {
		adopt(decode(stream, frame, progress));
	}

	private static AtalaImage decode(ImageInputStream stream, int frame, ProgressEventHandler progress)
			throws IOException {
		// A multi-frame decoder is handed the frame number; a single-frame one accepts only frame
		// 0, and any other fails with CodecException before reading.
		ImageDecoder decoder = RegisteredDecoders.getDecoder(stream);
		if (decoder instanceof MultiFramedImageDecoder)
			return ((MultiFramedImageDecoder) decoder).read(stream, frame, progress);
		if (frame != 0)
			throw new CodecException("frame " + frame + " of a single-frame image");
		return decoder.read(stream, progress);
	}

	/**
	 * Takes the decoded image's fields by reference, pixel memory included, so this image owns
	 * that memory from now on; disposed stays false.
	 */
	private void adopt(AtalaImage image) {
		width = image.width;
		height = image.height;
		pixelFormat = image.pixelFormat;
		palette = image.palette;
		resolution = image.resolution;
		colorProfile = image.colorProfile;
		pixelMemory = image.pixelMemory;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public PixelFormat getPixelFormat() {
		return pixelFormat;
	}

	/**
	 * Bits per pixel.
	 */
	public int getColorDepth() {
		return PixelFormatUtilities.bitsPerPixel(pixelFormat);
	}

	/**
	 * Bytes per row, each row padded to a multiple of 4 bytes.
	 */
	public int getRowStride() {
		return PixelFormatUtilities.rowStride(pixelFormat, width);
	}

	public PixelMemory getPixelMemory() {
		return pixelMemory;
	}

	public Palette getPalette() {
		return palette;
	}

	public void setPalette(Palette palette) {
		this.palette = palette;
	}

	public Dpi getResolution() {
		return resolution;
	}

	public void setResolution(Dpi resolution) {
		this.resolution = resolution;
	}

	public ColorProfile getColorProfile() {
		return colorProfile;
	}

	public void setColorProfile(ColorProfile colorProfile) {
		this.colorProfile = colorProfile;
	}

	/**
	 * A new blank image of the given size with this image's format, palette, resolution and profile.
	 */
	public AtalaImage getAllocatedCopy(Dimension size) {
		// Starts with zeroed pixels and the format's default palette, which a clone of this
		// palette replaces so the two can change apart.
		AtalaImage copy = new AtalaImage(size.width, size.height, pixelFormat);
		if (palette != null)
			copy.palette = (Palette) palette.clone();
		copy.resolution = resolution;
		copy.colorProfile = colorProfile;
		return copy;
	}

	/**
	 * A copy of this image in another pixel format.
	 */
	public AtalaImage getChangedPixelFormat(PixelFormat pixelFormat) {
		return new Changer().changePixelFormat(this, pixelFormat, null);
	}

	/**
	 * Gray images of the asked channels, at the channel's index in the result (channel 1 first, in
	 * the order the channels are stored); the other places are null.
	 */
	public AtalaImage[] splitChannels(EnumSet<Channels> channels) {
		int count = PixelFormatUtilities.channelsPerPixel(pixelFormat);
		int bytes = PixelFormatUtilities.bitsPerChannel(pixelFormat) / 8;
		// Channels narrower than a byte give 0 here and are refused.
		if (bytes == 0)
			throw new IncompatiblePixelFormatException(pixelFormat.toString());
		PixelFormat gray = bytes == 1 ? PixelFormat.PIXEL_8BPP_GRAYSCALE : PixelFormat.PIXEL_16BPP_GRAYSCALE;
		int pixelBytes = PixelFormatUtilities.bitsPerPixel(pixelFormat) / 8;
		AtalaImage[] result = new AtalaImage[count];
		for (Channels channel : channels) {
			int c = channel.ordinal();
			// The channel's ordinal is its byte position within the pixel; an ordinal at or past
			// the channel count is refused.
			if (c >= count)
				throw new ArgumentOutOfRangeException(channel.toString());
			AtalaImage image = new AtalaImage(width, height, gray);
			image.resolution = resolution;
			for (int y = 0; y < height; y++) {
				byte[] src = row(y);
				byte[] dst = image.row(y);
				// For 24-bit BGR (3 pixel bytes, 1 per channel) and ordinal 2, pixel x copies byte
				// 3x + 2.
				for (int x = 0; x < width; x++)
					System.arraycopy(src, x * pixelBytes + c * bytes, dst, x * bytes, bytes);
			}
			result[c] = image;
		}
		return result;
	}

	public static AtalaImage fromBufferedImage(BufferedImage source) {
		int w = source.getWidth();
		int h = source.getHeight();
		AtalaImage image;
		if (source.getColorModel() instanceof IndexColorModel) {
			IndexColorModel model = (IndexColorModel) source.getColorModel();
			int bits = model.getPixelSize();
			// 1 bit stays 1-bit indexed, 2 to 4 bits become 4-bit, larger depths 8-bit.
			image = new AtalaImage(w, h, bits == 1 ? PixelFormat.PIXEL_1BPP_INDEXED
					: bits <= 4 ? PixelFormat.PIXEL_4BPP_INDEXED : PixelFormat.PIXEL_8BPP_INDEXED);
			// The default palette is replaced by one of the model's map size, each entry copied
			// from the model's ARGB.
			image.palette = new Palette(model.getMapSize());
			for (int i = 0; i < model.getMapSize(); i++)
				image.palette.setEntry(i, Color.FromARGB(model.getRGB(i)));
			// Band 0 of an indexed raster is the palette index itself, packed by setIndex.
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
					image.setIndex(image.row(y), x, source.getRaster().getSample(x, y, 0));
		} else if (source.getType() == BufferedImage.TYPE_BYTE_GRAY || source.getType() == BufferedImage.TYPE_USHORT_GRAY) {
			boolean wide = source.getType() == BufferedImage.TYPE_USHORT_GRAY;
			image = new AtalaImage(w, h, wide ? PixelFormat.PIXEL_16BPP_GRAYSCALE : PixelFormat.PIXEL_8BPP_GRAYSCALE);
			for (int y = 0; y < h; y++) {
				byte[] row = image.row(y);
				for (int x = 0; x < w; x++) {
					int v = source.getRaster().getSample(x, y, 0);
					if (wide) {
						// 16-bit samples are stored low byte first: 0x1234 becomes 0x34 then 0x12.
						row[2 * x] = (byte) v;
						row[2 * x + 1] = (byte) (v >> 8);
					} else {
						row[x] = (byte) v;
					}
				}
			}
		} else {
			ColorModel model = source.getColorModel();
			// Other images become 32-bit BGRA if their model has alpha, else 24-bit BGR; gray
			// colour spaces here are read by grayArgb instead of getRGB.
			boolean gray = model.getColorSpace().getType() == ColorSpace.TYPE_GRAY;
			image = new AtalaImage(w, h, model.hasAlpha() ? PixelFormat.PIXEL_32BPP_BGRA : PixelFormat.PIXEL_24BPP_BGR);
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
					image.setArgb(image.row(y), x, gray ? grayArgb(source.getRaster(), model, x, y) : source.getRGB(x, y));
		}
		return image;
	}

	/**
	 * A gray pixel's samples as they are (getRGB would take them for linear light and brighten them).
	 */
	private static int grayArgb(WritableRaster raster, ColorModel model, int x, int y) {
		// Scales a sample of any component size to 0..255: a 16-bit 32768 gives 32768 * 255 /
		// 65535 = 127, truncated.
		int v = raster.getSample(x, y, 0) * 255 / ((1 << model.getComponentSize(0)) - 1);
		int a = model.hasAlpha() ? raster.getSample(x, y, 1) * 255 / ((1 << model.getComponentSize(1)) - 1) : 255;
		return a << 24 | v << 16 | v << 8 | v;
	}

	public BufferedImage toBufferedImage() {
		BufferedImage result;
		// Indexed images export through an IndexColorModel from the palette with alpha kept and no
		// transparent index; 8 bits give TYPE_BYTE_INDEXED, smaller depths TYPE_BYTE_BINARY.
		if (palette != null && PixelFormatUtilities.isColorMapped(pixelFormat)) {
			int bits = getColorDepth();
			int[] colors = new int[palette.getColors()];
			for (int i = 0; i < colors.length; i++)
				colors[i] = palette.getEntry(i).toArgb();
			IndexColorModel model = new IndexColorModel(bits, colors.length, colors, 0, true, -1,
					java.awt.image.DataBuffer.TYPE_BYTE);
			result = new BufferedImage(width, height, bits == 8 ? BufferedImage.TYPE_BYTE_INDEXED
					: BufferedImage.TYPE_BYTE_BINARY, model);
			WritableRaster raster = result.getRaster();
			for (int y = 0; y < height; y++)
				for (int x = 0; x < width; x++)
					raster.setSample(x, y, 0, getIndex(row(y), x));
		} else if (pixelFormat == PixelFormat.PIXEL_8BPP_GRAYSCALE || pixelFormat == PixelFormat.PIXEL_16BPP_GRAYSCALE) {
			boolean wide = pixelFormat == PixelFormat.PIXEL_16BPP_GRAYSCALE;
			result = new BufferedImage(width, height, wide ? BufferedImage.TYPE_USHORT_GRAY : BufferedImage.TYPE_BYTE_GRAY);
			WritableRaster raster = result.getRaster();
			for (int y = 0; y < height; y++) {
				byte[] row = row(y);
				for (int x = 0; x < width; x++)
					raster.setSample(x, y, 0, wide ? (row[2 * x] & 0xFF) | (row[2 * x + 1] & 0xFF) << 8 : row[x] & 0xFF);
			}
		} else {
			// Remaining formats go through getArgb, so 16-bit channels are cut to 8 bits and CMYK
			// becomes RGB.
			result = new BufferedImage(width, height, PixelFormatUtilities.hasAlpha(pixelFormat)
					? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_3BYTE_BGR);
			for (int y = 0; y < height; y++)
				for (int x = 0; x < width; x++)
					result.setRGB(x, y, getArgb(row(y), x));
		}
		return result;
	}

	/**
	 * Gives the pixel memory back; the image is not to be used afterwards.
	 */
	public void dispose() {
		// Repeated calls free the memory only on the first.
		if (!disposed && pixelMemory != null)
			pixelMemory.dispose();
		disposed = true;
	}

	private byte[] row(int y) {
		return pixelMemory.acquirePixelAccessor().acquireScanline(y);
	}

	private int getIndex(byte[] row, int x) {
		switch (pixelFormat) {
		case PIXEL_1BPP_INDEXED:
			// 1-bit indices are packed most significant bit first: x = 10 is byte 1, shifted right
			// by 7 - 2 = 5.
			return (row[x >> 3] >> (7 - (x & 7))) & 1;
		case PIXEL_4BPP_INDEXED:
			// Even x is the high nibble: x = 3 is the low nibble of byte 1.
			return (row[x >> 1] >> ((x & 1) == 0 ? 4 : 0)) & 0xF;
		default:
			return row[x] & 0xFF;
		}
	}

	private void setIndex(byte[] row, int x, int index) {
		switch (pixelFormat) {
		case PIXEL_1BPP_INDEXED:
			int bit = 0x80 >> (x & 7);
			// Any nonzero index sets the bit, zero clears it; the byte's other seven pixels stay
			// as they were.
			row[x >> 3] = (byte) (index != 0 ? row[x >> 3] | bit : row[x >> 3] & ~bit);
			break;
		case PIXEL_4BPP_INDEXED:
			int shift = (x & 1) == 0 ? 4 : 0;
			// Clears the pixel's nibble, then ORs in the index's low 4 bits, so 0x1F is stored as
			// 0xF.
			row[x >> 1] = (byte) (row[x >> 1] & ~(0xF << shift) | (index & 0xF) << shift);
			break;
		default:
			row[x] = (byte) index;
		}
	}

	private static int channel16(byte[] row, int offset) {
		short value = (short) ((row[offset] & 0xFF) | (row[offset + 1] & 0xFF) << 8);
		// Reads a little-endian 16-bit channel and lets ColorConverter bring it to one byte,
		// masked to 0..255.
		return ColorConverter.twoByteValueToColorValue(value) & 0xFF;
	}

	/**
	 * The colour of a pixel as ARGB with 8 bits per component.
	 */
	private int getArgb(byte[] row, int x) {
		switch (pixelFormat) {
		case PIXEL_1BPP_INDEXED:
		case PIXEL_4BPP_INDEXED:
		case PIXEL_8BPP_INDEXED:
			return palette.getEntry(getIndex(row, x)).toArgb();
		case PIXEL_8BPP_GRAYSCALE:
			return new Color(row[x], row[x], row[x]).toArgb();
		case PIXEL_16BPP_GRAYSCALE:
			int g = channel16(row, 2 * x);
			return new Color(g, g, g).toArgb();
		case PIXEL_16BPP_GRAYSCALE_ALPHA:
			// Gray sits at byte 2x and alpha at 2x + 1; alpha comes first in this constructor, as
			// for BGRA below.
			return new Color(row[2 * x + 1], row[2 * x], row[2 * x], row[2 * x]).toArgb();
		case PIXEL_24BPP_BGR:
			// Bytes run blue, green, red, so red is read from offset 2.
			return new Color(row[3 * x + 2], row[3 * x + 1], row[3 * x]).toArgb();
		case PIXEL_32BPP_BGR:
			return new Color(row[4 * x + 2], row[4 * x + 1], row[4 * x]).toArgb();
		case PIXEL_32BPP_BGRA:
			return new Color(row[4 * x + 3], row[4 * x + 2], row[4 * x + 1], row[4 * x]).toArgb();
		case PIXEL_32BPP_CMYK:
			// CMYK bytes run C, M, Y, K and reach RGB through CmykColor.
			return new CmykColor(row[4 * x] & 0xFF, row[4 * x + 1] & 0xFF, row[4 * x + 2] & 0xFF, row[4 * x + 3] & 0xFF)
					.getRgb().toArgb();
		case PIXEL_48BPP_BGR:
			// Three little-endian 16-bit channels, blue at offset 0, green 2, red 4.
			return new Color(channel16(row, 6 * x + 4), channel16(row, 6 * x + 2), channel16(row, 6 * x)).toArgb();
		default:
			// Any remaining format is read as four 16-bit channels, 8 bytes per pixel, alpha at
			// offset 6.
			return new Color(channel16(row, 8 * x + 6), channel16(row, 8 * x + 4), channel16(row, 8 * x + 2),
					channel16(row, 8 * x)).toArgb();
		}
	}

	private static void putLittleEndian(byte[] row, int offset, int value, int bytes) {
		// Low byte first: 0x123456 with 3 bytes gives 0x56, 0x34, 0x12.
		for (int i = 0; i < bytes; i++)
			row[offset + i] = (byte) (value >> (8 * i));
	}

	private void setArgb(byte[] row, int x, int argb) {
		Color color = Color.FromARGB(argb);
		switch (pixelFormat) {
		case PIXEL_1BPP_INDEXED:
		case PIXEL_4BPP_INDEXED:
		case PIXEL_8BPP_INDEXED:
			// Indexed targets store the palette entry closest to the colour.
			setIndex(row, x, palette.getClosestPaletteIndex(color));
			break;
		case PIXEL_8BPP_GRAYSCALE:
			row[x] = (byte) ColorConverter.colorToGrayscale(color);
			break;
		case PIXEL_16BPP_GRAYSCALE:
			putLittleEndian(row, 2 * x, ColorConverter.colorTo2ByteGrayscale(color), 2);
			break;
		case PIXEL_16BPP_GRAYSCALE_ALPHA:
			row[2 * x] = (byte) ColorConverter.colorToGrayscale(color);
			row[2 * x + 1] = (byte) color.getA();
			break;
		case PIXEL_24BPP_BGR:
			// 24-bit writes 3 bytes of the packed value, 32-bit all 4.
			putLittleEndian(row, 3 * x, ColorConverter.colorToBGR(color), 3);
			break;
		case PIXEL_32BPP_BGR:
			putLittleEndian(row, 4 * x, ColorConverter.colorToBGR(color), 4);
			break;
		case PIXEL_32BPP_BGRA:
			putLittleEndian(row, 4 * x, ColorConverter.colorToBGRA(color), 4);
			break;
		case PIXEL_32BPP_CMYK:
			CmykColor cmyk = new CmykColor(color);
			// C goes to the lowest byte and K to the highest, the order getArgb reads back.
			putLittleEndian(row, 4 * x, cmyk.getC() | cmyk.getM() << 8 | cmyk.getY() << 16 | cmyk.getK() << 24, 4);
			break;
		default:
			// 48-bit gets three 16-bit values, any other remaining format four; value i of pixel x
			// goes to byte (n * x + i) * 2, so x = 1, i = 2 in 48-bit gives offset 10.
			short[] values = new short[pixelFormat == PixelFormat.PIXEL_48BPP_BGR ? 3 : 4];
			ColorConverter.colorTo2ByteValues(argb, values);
			for (int i = 0; i < values.length; i++)
				putLittleEndian(row, (values.length * x + i) * 2, values[i], 2);
		}
	}

	/**
	 * Changes pixel formats pixel by pixel through 8-bit ARGB colour.
	 */
	private static class Changer extends PixelFormatChanger {
		@Override
		protected AtalaImage lowLevelChangePixelFormat(AtalaImage input, PixelFormat pixFmt, ColorProfile range) {
			AtalaImage output = new AtalaImage(input.width, input.height, pixFmt);
			// The input palette is kept when it has no more entries than the output's; else an
			// indexed output of more than 2 entries fed from a colour source gets Palette.colors
			// of its size, and otherwise keeps its default black-and-white or gray palette.
			if (input.palette != null && output.palette != null
					&& input.palette.getColors() <= output.palette.getColors())
				output.palette = (Palette) input.palette.clone();
			else if (output.palette != null && output.palette.getColors() > 2
					&& PixelFormatUtilities.isColor(InternalUtilities.getContinuousFormat(input.pixelFormat, input.palette)))
				output.palette = Palette.colors(output.palette.getColors());
			for (int y = 0; y < input.height; y++) {
				byte[] src = input.row(y);
				byte[] dst = output.row(y);
				// Each pixel passes through 8-bit ARGB, so 16-bit depth is reduced and indexed
				// targets take the closest palette entry.
				for (int x = 0; x < input.width; x++)
					output.setArgb(dst, x, input.getArgb(src, x));
			}
			return output;
		}
	}
}
