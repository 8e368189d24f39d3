/*
 * Builds a PDF image XObject stream either from an AtalaImage held in memory or from already
 * encoded bytes in an ImageInputStream. Each constructor derives width, height, bits per component
 * and colour space, and rejects a compression missing from the per-format filter tables. It then
 * lets validateCompression swap JBIG2 or JPX for a fallback when the static codec flags are off.
 * Writing starts in toStream, which checks the colour space against the write settings and adds
 * the filter entries before handing off to the base class. The source image stays referenced until
 * releaseImage hands it out or releaseResources disposes it.
 */
package com.ixleza.imaging.codec.pdf;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.NotSupportedException;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PaletteType;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.PixelFormatUtilities;
import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.imaging.imageprocessing.Channels;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.PdfArray;
import com.ixleza.pdfdoc.midlevel.CodecFactory;
import com.ixleza.pdfdoc.midlevel.ColorSpaceType;
import com.ixleza.pdfdoc.midlevel.FilterName;
import com.ixleza.pdfdoc.midlevel.ObjectType;
import com.ixleza.pdfdoc.midlevel.PdfDictionary;
import com.ixleza.pdfdoc.midlevel.PdfInteger;
import com.ixleza.pdfdoc.midlevel.PdfObjectEntry;
import com.ixleza.pdfdoc.midlevel.PdfObjectWriter;
import com.ixleza.pdfdoc.midlevel.PdfOutputStream;
import com.ixleza.pdfdoc.midlevel.PdfProperty;
import com.ixleza.pdfdoc.midlevel.PdfPropertyRestriction;
import com.ixleza.pdfdoc.midlevel.PdfStream;
import com.ixleza.pdfdoc.midlevel.PdfWriteSettings;
import com.ixleza.pdfdoc.midlevel.PropertyInfo;
import com.ixleza.pdfdoc.midlevel.RenderingIntent;
import com.ixleza.pdfdoc.midlevel.XObjectSubtype;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class PdfImage extends PdfStream {
    private int width;

    private int height;

    private ColorSpaceType colorSpace;

    private int bitsPerComponent;

    private RenderingIntent intent = RenderingIntent.NONE;

    private boolean imageMask = false;

    private PdfStream mask = null;

    private boolean interpolate = false;

    private PdfArray alternates = null;

    private PdfImage sMask = null;

    private int sMaskInData = 0;

    private int structParent = 0;

    private String id = null;

    private PdfDictionary opi = null;

    private PdfStream metadata = null;

    private PdfDictionary oc = null;

    /**
     * Set for indexed images by loadColorInfo or applyPalette, and replaced by addCcittFilter when
     * it swaps palette entries; when present, writeCustomProperty writes a reference to it.
     */
    private PdfIndexedColorSpace indexedPalette = null;

    /**
     * Null for objects built from an encoded stream and after releaseImage; writeStream encodes
     * pixels from it only when the base stream is null.
     */
    private AtalaImage sourceImage = null;
    /**
     * May be replaced by validateCompression after the constructor has checked it, so the filter
     * written can differ from the one requested.
     */
    private ImageCompression compression = ImageCompression.NONE;
    private int jpegQuality = 80;
    // true if the JPEG 2000 codec is available - otherwise we revert to JPEG
    private static boolean jpxSupported = false;
    // true if the JBIG2 codec is available - otherwise we revert to CCITT4
    private static boolean jbig2Supported = false;
    /**
     * Set only by the AtalaImage constructor, for a non-indexed, non-gray image that has a colour
     * profile; indexed images keep their profile on indexedPalette instead.
     */
    private PdfIccProfileStream iccProfile = null;
    private double jpeg2000CompressionFactor;
    private boolean useLossyJb2Compression = false;
    /**
     * Built with this object as its argument and handed to writeStreamContents through
     * getCodecFactory.
     */
    private PdfCodecFactory codecFactory = new PdfCodecFactory(this);

    /**
     * Each table lists the compressions one pixel format accepts, as chosen by filtersOf; NONE is
     * absent because supportsFormatCompression accepts it before consulting any table.
     */
    private static ImageCompression[] bitonalFilters = new ImageCompression[] {
        ImageCompression.CCITT_GROUP_4, ImageCompression.RUN_LENGTH, ImageCompression.LZW,
        ImageCompression.FLATE, ImageCompression.JBIG2
    };

    private static ImageCompression[] defaultFilters = new ImageCompression[] {
        ImageCompression.LZW, ImageCompression.FLATE, ImageCompression.RUN_LENGTH,
        ImageCompression.DCT, ImageCompression.JPX
    };

    private static ImageCompression[] filters8Bit = new ImageCompression[] {
        ImageCompression.LZW, ImageCompression.FLATE, ImageCompression.DCT, ImageCompression.JPX
    };
    private static ImageCompression[] filters16Bit = new ImageCompression[] {
        ImageCompression.LZW, ImageCompression.FLATE, ImageCompression.JPX
    };
    private static ImageCompression[] filters24Bit = new ImageCompression[] {
        ImageCompression.LZW, ImageCompression.FLATE, ImageCompression.DCT,
            ImageCompression.RUN_LENGTH, ImageCompression.JPX
    };
    private static ImageCompression[] filtersCmyk = new ImageCompression[] {
        ImageCompression.LZW, ImageCompression.FLATE, ImageCompression.DCT,
            ImageCompression.RUN_LENGTH
    };
    private static ImageCompression[] filtersIndexed = new ImageCompression[] {
        ImageCompression.LZW, ImageCompression.FLATE, ImageCompression.DCT,
            ImageCompression.RUN_LENGTH
    };
    /**
     * Used for PIXEL_16BPP_ALPHA, which accepts JPX and, like every format, NONE.
     */
    private static ImageCompression[] filtersJpxOnly = new ImageCompression[] {
        ImageCompression.JPX
    };

    /**
     * Exception texts, read by index in the checks and throws below.
     */
    private static final String[] messages;

    // decodes the message strings
    static {
		// The loop below reads as many entries as messageDecoding holds, so both arrays need 21
		// elements.
		String[] encodedMessages = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		};
		String[] messageDecoding = new String[21];
		for (int msgNum = 0; msgNum < messageDecoding.length; msgNum++) {
			char[] cs = encodedMessages[msgNum].toCharArray();
			int pos = 0;
			while (pos < cs.length) {
				char temp = cs[pos];
				int wal = 0;
				// Each character is XORed with one of five keys picked by its position modulo 5,
				// so positions 0, 5 and 10 share a key.
				switch (pos % 5) {
				case 0:
					wal = 42;
					break;
				case 1:
					wal = 127;
					break;
				case 2:
					wal = 7;
					break;
				case 3:
					wal = 117;
					break;
				default:
					wal = 114;
					break;
				}

				cs[pos] = (char) (temp ^ wal);
				pos++; // step
			}

			// Interning lets equal message texts share one String instance.
			messageDecoding[msgNum] = new String(cs).intern();
		}
		messages = messageDecoding;
	}

    /**
     * Splits a 32-bit BGRA image into a 24-bit colour image coded with the requested compression
     * and its alpha plane, element 3 of the split result. The alpha plane is coded separately with
     * FLATE and attached as the soft mask. The compression must be one the 24-bit table accepts,
     * or the constructor throws.
     */
    public static PdfImage From32bppBgra(AtalaImage image, ImageCompression compression) {
        if (image.getPixelFormat() != PixelFormat.PIXEL_32BPP_BGRA) {
            throw new IllegalArgumentException(messages[16]);
        }
        // first get a 24-bit image from the 32
        AtalaImage image24 = image.getChangedPixelFormat(PixelFormat.PIXEL_24BPP_BGR);
        // now pull the alpha out and make it a grey channel
        AtalaImage alphaImage = image.splitChannels(EnumSet.<Channels> of(Channels.CHANNEL_4))[3];
        // now encode them both
        PdfImage img = new PdfImage(image24, compression);
        img.setSMask(new PdfImage(alphaImage, ImageCompression.FLATE));
        return img;
    }

    /**
     * Creates a PDF image object holding the given AtalaImage without compression.
     * A reference to the image is kept until it is released.
     *
     * @param image  AtalaImage to hold
     */
    public PdfImage(AtalaImage image) {
        this(image, ImageCompression.NONE);
    }

    /**
     * Creates a PDF image object holding the given AtalaImage with the given image compression.
     * A reference to the image is kept until it is released.
     *
     * @param image  AtalaImage to hold
     * @param compression  the compression selected for the image
     */
    public PdfImage(AtalaImage image, ImageCompression compression) {
        // Null is rejected before the compression check, which reads the image's pixel format.
        if (image == null) {
            throw new IllegalArgumentException(messages[0]);
        }

        // The check looks at the pixel format alone and runs before any field is set; a format
        // with no filter table passes only with NONE.
        if (!supportsImageCompression(image, compression)) {
            throw new IllegalArgumentException(messages[1]);
        }

        this.width = image.getWidth();
        this.height = image.getHeight();
        // Only seven pixel formats get past bitsPerComponentOf and colorSpaceOf; any other throws
        // IllegalArgumentException here, even with NONE.
        this.bitsPerComponent = bitsPerComponentOf(image.getPixelFormat());
        this.colorSpace = colorSpaceOf(image.getPixelFormat());
        // An indexed image coded with JBIG2 gets no palette and is declared DeviceGray; any other
        // indexed image gets its palette, and any profile, through loadColorInfo.
        if (this.colorSpace == ColorSpaceType.INDEXED) {
            if (compression == ImageCompression.JBIG2) {
                // with JBIG2 the indexed image is written as gray
                this.colorSpace = ColorSpaceType.DEVICE_GRAY;
            }
            else {
                loadColorInfo(image);
            }
        }
        else if (image.getColorProfile() != null) {
            // Gray images carry no ICC stream; the component count is colour depth over 8, so a
            // depth of 24 gives 3 and a depth of 32 gives 4.
            if (PixelFormatUtilities.isGray(image.getPixelFormat()) == false)
                iccProfile = new PdfIccProfileStream(this, image.getColorProfile(), colorSpace, image.getColorDepth() / 8);
        }

        this.sourceImage = image;
        this.compression = compression;
        // Must follow the assignments above, since the JPX fallback reads bitsPerComponent and
        // overwrites the compression field.
        validateCompression();
    }

    /**
     * Create a pdf image from already encoded data in an input stream
     * @param stream ImageInputStream to read from
     * @param streamOffset stream offset where pdf data starts
     * @param streamLength length of pdf data
     * @param width width of image
     * @param height height of image
     * @param bitsPerComponent bits per component
     * @param colorSpace color space of the data, must not be indexed
     * @param compression compression of the data
     */
    public PdfImage(ImageInputStream stream, long streamOffset, long streamLength, int width, int height,
            int bitsPerComponent, ColorSpaceType colorSpace, ImageCompression compression) {
        // The encoded bytes become the base stream, which writeStream passes to the base writer
        // unchanged; streamLength is cast to int here.
        super(stream, streamOffset, (int) streamLength);

        // Indexed data needs a palette, which this constructor has no parameter for; the Palette
        // overload covers that case.
        if (colorSpace == ColorSpaceType.INDEXED) {
            throw new PdfException(messages[10]);
        }

        // The colour space and bit depth are mapped to a representative pixel format so that the
        // same filter tables apply.
        if (!supportsColorSpaceCompression(colorSpace, bitsPerComponent, compression)) {
            throw new PdfException(messages[11]);
        }

        this.width = width;
        this.height = height;
        this.bitsPerComponent = bitsPerComponent;
        this.colorSpace = colorSpace;
        this.compression = compression;
        validateCompression();
    }

    public PdfImage(ImageInputStream stream, long streamOffset, long streamLength, int width, int height,
            int bitsPerComponent, Palette palette, ImageCompression compression) {
        super(stream, streamOffset, (int) streamLength);

        // The field must be set before the check below, which reads it rather than a parameter.
        this.colorSpace = ColorSpaceType.INDEXED;

        if (!supportsColorSpaceCompression(colorSpace, bitsPerComponent, compression)) {
            throw new PdfException(messages[15]);
        }

        this.width = width;
        this.height = height;
        this.bitsPerComponent = bitsPerComponent;
        this.compression = compression;
        validateCompression();

        // The palette becomes indexedPalette without an ICC profile.
        applyPalette(palette);
    }

    /**
     * Hands the held image to the caller and clears the field, so a second call returns null and
     * releaseResources no longer disposes it.
     */
    public AtalaImage releaseImage() {
        if (sourceImage == null)
            return null;
        AtalaImage result = sourceImage;
        sourceImage = null;
        return result;
    }

    /**
     * JBIG2 becomes CCITT Group 4 when its flag is off; JPX becomes DCT at 8 bits per component or
     * FLATE at any other depth, for example 16-bit gray.
     */
    private void validateCompression() {
        if (compression == ImageCompression.JBIG2 && jbig2Supported == false) {
            compression = ImageCompression.CCITT_GROUP_4;
        }
        else if (compression == ImageCompression.JPX && jpxSupported == false) {
            // DCT codes 8-bit samples only
            compression = bitsPerComponent == 8 ? ImageCompression.DCT : ImageCompression.FLATE;
        }
    }

    /**
     * Returns bits per component, not per pixel: 24-bit BGR and 32-bit CMYK both give 8.
     */
    private static int bitsPerComponentOf(PixelFormat pf) {
        switch (pf) {
        case PIXEL_1BPP_INDEXED:
            return 1;
        case PIXEL_4BPP_INDEXED:
            return 4;
        case PIXEL_8BPP_GRAYSCALE:
        case PIXEL_8BPP_INDEXED:
        case PIXEL_24BPP_BGR:
        case PIXEL_32BPP_CMYK:
            return 8;
        case PIXEL_16BPP_GRAYSCALE:
            return 16;
        default:
            break;
        }
        throw new IllegalArgumentException(messages[19]);
    }

    private static ColorSpaceType colorSpaceOf(PixelFormat pf) {
        switch (pf) {
        case PIXEL_24BPP_BGR:
            return ColorSpaceType.DEVICE_RGB;
        case PIXEL_1BPP_INDEXED:
        case PIXEL_4BPP_INDEXED:
        case PIXEL_8BPP_INDEXED:
            return ColorSpaceType.INDEXED;
        case PIXEL_32BPP_CMYK:
            return ColorSpaceType.DEVICE_CMYK;
        case PIXEL_16BPP_GRAYSCALE:
        case PIXEL_8BPP_GRAYSCALE:
            return ColorSpaceType.DEVICE_GRAY;
        default:
            break;
        }
        throw new IllegalArgumentException(messages[20]);
    }

    /**
     * The palette's profile is declared DeviceRGB with 3 components, whatever the image's own
     * format.
     */
    private void loadColorInfo(AtalaImage image) {
        indexedPalette = new PdfIndexedColorSpace(this, image.getPalette());
        if (image.getColorProfile() != null) {
            indexedPalette.setIccProfile(new PdfIccProfileStream(this, image.getColorProfile(),
                    ColorSpaceType.DEVICE_RGB, 3));
        }
    }

    /**
     * Replaces any earlier indexedPalette, including one carrying an ICC profile.
     */
    private void applyPalette(Palette palette) {
        indexedPalette = new PdfIndexedColorSpace(this, palette);
    }

    /**
     * For the property named by messages[3], when a palette or an image ICC profile exists, this
     * writes the name messages[2] and a reference to that object and returns true. Every other
     * call goes to the base writer.
     */
    protected boolean writeCustomProperty(String name, Object o, PropertyInfo info,
                                              HashMap<String, PdfObjectEntry> objMap, PdfOutputStream out, PdfWriteSettings versionStream)
            throws IOException {
        if (name.equals(messages[3]) && (indexedPalette != null || iccProfile != null)) {
            PdfObjectWriter.writeName(messages[2], out, versionStream);
            if (indexedPalette != null) {
                // the palette's own ICC profile takes precedence over the image's;
                // the palette's profile is restored after writing
                PdfIccProfileStream saved = indexedPalette.getIccProfile();
                // If both the palette and the image have profiles, the palette's own is written;
                // if only the image has one, it is lent to the palette for this write.
                indexedPalette.setIccProfile((saved != null) ? saved : iccProfile);
                PdfObjectWriter.writeReferencedObject(indexedPalette, out, versionStream);
                indexedPalette.setIccProfile(saved);
            }
            else {
                PdfObjectWriter.writeReferencedObject(iccProfile, out, versionStream);
            }
            return true;
        }
        // for anything else, use the default property writing
        PropertyInfo newInfo = new PropertyInfo(info);
        // Bit value 2 is cleared before delegation and set again in the finally block, even when
        // writing throws.
        newInfo.setFlags(newInfo.getFlags() & (~2));
        try {
            return super.writeProperty(name, o, newInfo, objMap, out, versionStream);
        }
        finally {
            newInfo.setFlags(newInfo.getFlags() | 2);
        }
    }

    @Override
    public void toStream(PdfOutputStream out, PdfWriteSettings ps) {
        // Indexed images are checked as DeviceRGB, while the exception message still names the
        // declared colour space.
        ColorSpaceType space = (colorSpace == ColorSpaceType.INDEXED) ? ColorSpaceType.DEVICE_RGB : colorSpace;
        if (!ps.areColorSettingsAcceptable(space)) {
            throw new PdfException(messages[13] + colorSpace.nameString() + messages[12] +  ps.getGlobalColorspace().nameString() + messages[14]);
        }
        // Filters are added before the base class writes, so the filter and decode parameter
        // entries are in place when it runs.
        applyFilters();

        super.toStream(out, ps);
    }

    private void applyFilters() {
        // NONE leaves the filter list untouched, so the data goes out raw; compressions without a
        // case here, such as JBIG2 and JPX, throw.
        switch (compression) {
        case FLATE:
            addFlateFilter();
            break;
        case CCITT_GROUP_4:
            addCcittFilter();
            break;
        case DCT:
            addDctFilter();
            break;
        case LZW:
            getFilter().add(FilterName.LZW_DECODE);
            break;
        case RUN_LENGTH:
            getFilter().add(FilterName.RUN_LENGTH_DECODE);
            break;
        case NONE:
            return;
        default:
            throw new IllegalArgumentException(messages[18] + compression);
        }
    }

    private void addDctFilter() {
        getFilter().add(FilterName.DCT_DECODE);
    }

    private void addFlateFilter() {
        getFilter().add(FilterName.FLATE_DECODE);
    }

    private void addCcittFilter() {
        // Earlier decode parameters are discarded, so the array ends up holding just the one
        // dictionary added below.
        PdfArray decodeParms = ensureDecodeParms();
        if (decodeParms == null) {
            throw new NullPointerException(messages[5]);
        }
        PdfDictionary dict = new PdfDictionary();
        if (dict.getExtraEntries() == null)
            throw new NullPointerException(messages[9]);
        decodeParms.add(dict);
        dict.getExtraEntries().put("", new PdfInteger(-1));
        // Width and height take the object's current values, including any set through setWidth or
        // setHeight.
        dict.getExtraEntries().put(messages[8], new PdfInteger(width));
        dict.getExtraEntries().put(messages[7], new PdfInteger(height));
        // Pixel and palette handling apply only to image-backed objects; pre-encoded data gets
        // just the entries above.
        if (sourceImage != null) {
            if (sourceImage.getPixelFormat() != PixelFormat.PIXEL_1BPP_INDEXED)
                throw new IllegalArgumentException(messages[4]);

            // make sure there is a palette
            if (sourceImage.getPalette() == null)
                sourceImage.setPalette(new Palette(PaletteType.BLACK_AND_WHITE));
            // if palette entry 1 is black, flag it in the decode parameters;
            // otherwise swap the two palette entries
            Color c = sourceImage.getPalette().getEntry(1);
            // Only red, green and blue are compared, so alpha is ignored. A palette of white at 0
            // and black at 1 is flagged, while black at 0 and white at 1 becomes a new palette of
            // white then black.
            if (c.getR() == 0 && c.getG() == 0 && c.getB() == 0) {
                dict.getExtraEntries().put(messages[6], true);
            }
            else {
                // The swapped palette replaces indexedPalette, dropping any profile it carried;
                // the source image's own palette is not changed here.
                Palette p = new Palette(2);
                p.setEntry(0, sourceImage.getPalette().getEntry(1));
                p.setEntry(1, sourceImage.getPalette().getEntry(0));
                applyPalette(p);
            }

            // make sure there is a color profile
            if (sourceImage.getColorProfile() == null)
                sourceImage.setColorProfile(ColorProfile.fromSrgb());
            if (sourceImage.getColorProfile() != null)
                if (indexedPalette != null)
                    indexedPalette.setIccProfile(new PdfIccProfileStream(this, sourceImage.getColorProfile(),
                            ColorSpaceType.DEVICE_RGB, 3));
        }
        getFilter().add(FilterName.CCITT_FAX_DECODE);
    }

    /**
     * Reuses an existing array but always empties it, so repeated calls do not pile up entries.
     */
    private PdfArray ensureDecodeParms() {
        PdfArray dp = getDecodeParms();
        if (dp == null) {
            dp = new PdfArray();
            setDecodeParms(dp);
        }
        dp.clear();
        return dp;
    }

    @Override
    protected void writeStream(PdfOutputStream out, PdfWriteSettings versionStream) throws IOException {
        // Pre-encoded data from the stream constructors goes to the base writer as is; otherwise
        // the held image is encoded through PdfImageDataSource with the current filters, decode
        // parameters and codec factory.
        if (getStream() != null) {
            super.writeStream(out, versionStream);
            return;
        }
        PdfImageDataSource dataSource = null;
        try {
            dataSource = new PdfImageDataSource(sourceImage);
            // The returned length is cast to int when it is stored below.
            long len = writeStreamContents(dataSource, out, versionStream, getFilter(), getDecodeParms(),
                    getCodecFactory(), false);
            // the length is only set when a filter is applied
            if (!getFilter().isEmpty())
                getLength().setIValue((int) len);
        } finally {
            // Closing happens whether or not writeStreamContents throws.
            dataSource.close();
        }
    }

    protected CodecFactory getCodecFactory() {
        return codecFactory;
    }

    /**
     * Returns null for any format without a table, such as 48-bit BGR, which limits that format to
     * NONE.
     */
    private static ImageCompression[] filtersOf(PixelFormat pf) {
        switch (pf) {
        case PIXEL_1BPP_INDEXED:
            return bitonalFilters;
        case PIXEL_16BPP_GRAYSCALE:
            return filters16Bit;
        case PIXEL_16BPP_ALPHA:
            return filtersJpxOnly;
        case PIXEL_24BPP_BGR:
            return filters24Bit;
        case PIXEL_32BPP_CMYK:
            return filtersCmyk;
        case PIXEL_8BPP_GRAYSCALE:
            return filters8Bit;
        case PIXEL_8BPP_INDEXED:
            return filtersIndexed;
        case PIXEL_4BPP_INDEXED:
            return filtersIndexed;
        default:
            return null;
        }
    }

    private static boolean containsCompression(ImageCompression[] cs,
            ImageCompression compression) {
        for (ImageCompression c : cs)
            if (c == compression)
                return true;
        return false;
    }

    private static boolean supportsImageCompression(AtalaImage image,
            ImageCompression compression) {
        return supportsFormatCompression(image.getPixelFormat(), compression);
    }

    /**
     * Returns true if the given format can be compressed with the given compression.
     * In general, this just checks to make sure there is a compression protocol for 
     * the pixel format and that it is the same as the one given.
     */
    private static boolean supportsFormatCompression(PixelFormat pf, ImageCompression compression) {
        // NONE is accepted before filtersOf is called, so even formats with no table accept it.
        if (compression == ImageCompression.NONE)
            return true;
        ImageCompression[] filters = filtersOf(pf);
        if (filters == null)
            return false;
        return containsCompression(filters, compression);
    }

    /**
     * DEVICE_RGB at 16 bits maps to 48-bit BGR, which has no table, so only NONE passes;
     * DEVICE_GRAY at 1 bit uses the bitonal table, so CCITT Group 4 passes. Unlisted bit depths
     * return false.
     */
    private static boolean supportsColorSpaceCompression(ColorSpaceType colorSpace,
            int bitsPerComponent, ImageCompression compression) {
        if (compression == ImageCompression.NONE)
            return true;

        switch (colorSpace) {
        case DEVICE_RGB:
            return ((bitsPerComponent == 8 && supportsFormatCompression(PixelFormat.PIXEL_24BPP_BGR, compression)) ||
                    (bitsPerComponent == 16 && supportsFormatCompression(PixelFormat.PIXEL_48BPP_BGR, compression)));
        case DEVICE_CMYK:
            return (bitsPerComponent == 8 && supportsFormatCompression(PixelFormat.PIXEL_32BPP_CMYK, compression));
        case DEVICE_GRAY:
            switch (bitsPerComponent) {
            case 1:
                return supportsFormatCompression(PixelFormat.PIXEL_1BPP_INDEXED, compression);
            case 8:
                return supportsFormatCompression(PixelFormat.PIXEL_8BPP_GRAYSCALE, compression);
            case 16:
                return supportsFormatCompression(PixelFormat.PIXEL_16BPP_GRAYSCALE, compression);
            default:
                return false;
            }
        case INDEXED:
            switch (bitsPerComponent) {
            case 1:
                return supportsFormatCompression(PixelFormat.PIXEL_1BPP_INDEXED, compression);
            case 4:
                return supportsFormatCompression(PixelFormat.PIXEL_4BPP_INDEXED, compression);
            case 8:
                return supportsFormatCompression(PixelFormat.PIXEL_8BPP_INDEXED, compression);
            default:
                break;
            }
            break;
        default:
            return false;
        }
        return false;
    }

    /**
     * Looks up the image's pixel format, so it throws for the same formats as the overload below.
     */
    public static ImageCompression getBestCompression(AtalaImage image) {
        return getBestCompression(image.getPixelFormat());
    }

    /**
     * If the image is black and white, use JBIG2 if it's available, otherwise use CCITT Group 4.
     * If the image is 24-bit color, use DCT.
     * If the image is CMYK or 8-bit gray, use JPX if it's available, otherwise FLATE.
     * Other supported formats use FLATE.
     */
    public static ImageCompression getBestCompression(PixelFormat pf) {
        // Formats outside the listed cases throw NotSupportedException rather than
        // IllegalArgumentException; the JBIG2 and JPX choices read the same static flags as
        // validateCompression.
        switch (pf) {
        case PIXEL_1BPP_INDEXED:
            if (jbig2Supported)
                return ImageCompression.JBIG2;
            return ImageCompression.CCITT_GROUP_4;
        case PIXEL_32BPP_CMYK:
        case PIXEL_8BPP_GRAYSCALE:
            if (jpxSupported)
                return ImageCompression.JPX;
            return ImageCompression.FLATE;
        case PIXEL_24BPP_BGR:
            return ImageCompression.DCT;
        case PIXEL_16BPP_GRAYSCALE:
        case PIXEL_8BPP_INDEXED:
        case PIXEL_4BPP_INDEXED:
            return ImageCompression.FLATE;
        default:
            throw new NotSupportedException(messages[17]);
        }
    }

    /**
     * Disposes the image only if it is still held; an image taken by releaseImage is left to the
     * caller.
     */
    protected void releaseResources() {
        AtalaImage i = releaseImage();
        if (i != null)
            i.dispose();
    }

    public final boolean getUseLossyJb2Compression() {
        return useLossyJb2Compression;
    }

    public final void setUseLossyJb2Compression(boolean value) {
        useLossyJb2Compression = value;
    }

    /**
     * Type and subtype are fixed values with no setters.
     */
    @PdfProperty(flags = 8)
    public final ObjectType getType() {
        return ObjectType.X_OBJECT;
    }

    @PdfProperty(flags = 8)
    public final XObjectSubtype getSubtype() {
        return XObjectSubtype.IMAGE;
    }

    @PdfProperty
    public final int getWidth() {
        return width;
    }
    public final void setWidth(int value) {
         width = value;
    }

    @PdfProperty
    public final int getHeight() {
        return height;
    }
    public final void setHeight(int value) {
        height = value;
    }

    /**
     * There is no setter; the constructors set the value, and JBIG2 turns an indexed image into
     * DEVICE_GRAY.
     */
    @PdfProperty(flags = 30)
    public final ColorSpaceType getColorSpace() {
        return colorSpace;
    }

    @PdfProperty
    public final int getBitsPerComponent() {
        return bitsPerComponent;
    }
    public final void setBitsPerComponent(int value) {
        bitsPerComponent = value;
    }

    @PdfProperty(flags = 28)
    public final RenderingIntent getIntent() {
        return intent;
    }

    @PdfProperty(flags = 4)
    public final boolean getImageMask() {
        return imageMask;
    }
    /**
     * Returns false, the field's starting value, just as defaultInterpolate, defaultSMaskInData
     * and defaultStructParent return their fields' starting values.
     */
    public static boolean defaultImageMask() {
        return false;
    }

    @PdfProperty(flags = 5)
    public final PdfStream getMask() {
        return mask;
    }

    @PdfPropertyRestriction
    @PdfProperty(flags = 4)
    public final boolean getInterpolate() {
        return interpolate;
    }
    public final void setInterpolate(boolean value) {
        interpolate = value;
    }

    public static Object[] restrictedInterpolate() {
        return new Object[] { false };
    }

    public static boolean defaultInterpolate() {
        return false;
    }

    @PdfPropertyRestriction(flags = 2)
    @PdfProperty(flags = 4, version = 1.3)
    public final PdfArray getAlternates() {
        return alternates;
    }

    /**
     * From32bppBgra sets this to the FLATE-coded alpha image.
     */
    @PdfProperty(flags = 5, version = 1.4)
    public final PdfImage getSMask() {
        return sMask;
    }
    public final void setSMask(PdfImage value) {
        sMask = value;
    }

    @PdfProperty(flags = 4, version = 1.5)
    public final int getSMaskInData() {
        return sMaskInData;
    }
    public final void setSMaskInData(int value) {
        sMaskInData = value;
    }
    public static int defaultSMaskInData() {
        return 0;
    }

    @PdfProperty(flags = 4, version = 1.3)
    public final int getStructParent() {
        return structParent;
    }
    public final void setStructParent(int value) {
        structParent = value;
    }
    public static int defaultStructParent() {
        return 0;
    }

    @PdfProperty(flags = 5, version = 1.3)
    public final String getID() {
        return id;
    }

    public final void setID(String value) {
        id = value;
    }

    @PdfPropertyRestriction(flags = 2)
    @PdfProperty(flags = 4, version = 1.2)
    public final PdfDictionary getOPI() {
        return opi;
    }

    @PdfProperty(flags = 4, version = 1.4)
    public final PdfDictionary getMetadata() {
        return metadata;
    }

    @PdfProperty(flags = 4, version = 1.5)
    public final PdfDictionary getOC() {
        return oc;
    }

    /**
     * Starts at 80.
     */
    public final int getJpegQuality() {
        return jpegQuality;
    }

    public final void setJpegQuality(int value) {
        jpegQuality = value;
    }

    public final double getJpeg2000CompressionFactor() {
        return jpeg2000CompressionFactor;
    }

    public final void setJpeg2000CompressionFactor(double value) {
            jpeg2000CompressionFactor = value;
    }

    /**
     * Package-level static readers of private fields; iccProfile has no getter, so iccProfileOf is
     * how this package reads it.
     */
    static int widthOf(PdfImage pdfImage) {
        return pdfImage.width;
    }

    static int heightOf(PdfImage pdfImage) {
        return pdfImage.height;
    }

    static PdfIccProfileStream iccProfileOf(PdfImage pdfImage) {
        return pdfImage.iccProfile;
    }

    static ColorSpaceType colorSpaceOfImage(PdfImage pdfImage) {
        return pdfImage.colorSpace;
    }
}
