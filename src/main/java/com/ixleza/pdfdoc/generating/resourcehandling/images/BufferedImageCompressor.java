/*
 * Decides how a BufferedImage can be stored as PDF image data, then writes it. detectPixelFormat
 * sorts the image's color model into an ImagePixelFormat. canCompress, getImageInformation and
 * compress each switch on that result, to list codecs, to describe the image or to pick a
 * per-format routine. Those routines redraw images into byte-based types where needed and split
 * alpha into a separate gray image. Every path that yields a provider ends in compressStream,
 * which reads pixel rows as byte arrays and pushes them through a RowWriter into a PushFilter
 * bound to a StoredStream.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.midlevel.MLPushWriteStreamDCT;
import com.ixleza.pdfdoc.midlevel.DeflateStage;
import com.ixleza.pdfdoc.midlevel.DictPushWriteStream;
import com.ixleza.pdfdoc.midlevel.ByteCountStage;
import com.ixleza.pdfdoc.midlevel.ImageOutputSink;
import com.ixleza.pdfdoc.midlevel.PushFilter;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.PackedColorModel;
import java.awt.image.SampleModel;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.stream.ImageOutputStream;

/**
 * Image compressor for <code>BufferedImage</code> objects.  This
 * implementation is optimized towards byte-based images and ones that can
 * generate byte-based images.  <code>short</code>-based image (specifically
 * <code>TYPE_USHORT_GRAY</code>) are also handled.
 *
 * Many of the compression operations working with these images will make a
 * copy of the supplied image.  This is to ensure that a reasonably high
 * assurance of byte-based images existing during compression.
 */
public class BufferedImageCompressor
    implements PdfImageCompressor
{
    /**
     * Indexed by bit position within a byte, where position 0 is the most significant bit; index 3
     * gives 0x10.
     */
    static private int [] setBitMasks = { 0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01 };

    /**
     * Each entry is the one-byte complement of the matching setBitMasks entry, so ANDing with it
     * clears only that bit; index 0 gives 0x7f, which clears 0x80.
     */
    static private int [] clearBitMasks = { 0x7f, 0xbf, 0xdf, 0xef, 0xf7, 0xfb, 0xfd, 0xfe };

    /**
     * Filled once by the static block below; each error site picks its own fixed index, from 0 to
     * 7.
     */
    private static final String[] MESSAGES;

    // message texts are stored xor-encoded and decoded once on class load
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        MESSAGES = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            // Each character is XORed with a key that repeats every five characters, so character
            // j uses the key chosen by j % 5 (for example j = 7 gives 7 % 5 = 2, key 15); XORing
            // again with the same key restores the input.
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                int mask;
                switch (j % 5)
                {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 8;
                    break;
                default:
                    mask = 27;
                    break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            // Interning makes equal texts share one String instance.
            MESSAGES[i] = new String(chars).intern();
        }
    }

    /**
     * Sets or clears a single bit of a byte and returns the new byte; bit follows the MSB-first
     * numbering of the mask tables and must be 0 to 7.
     */
    static private byte applyBitMask(byte dest, int bit, boolean set)
    {
        // Works on the unsigned value 0 to 255 so the masks act on exactly eight bits before the
        // cast back to byte.
        int d = (int) dest & 0xff;
        if (set)
            d = d | setBitMasks[bit];
        else
            d = d & clearBitMasks[bit];
        return (byte) d;
    }

    static private void setBitInArray(byte[] array, int bitOffset, boolean set)
    {
        // Bit offsets run MSB-first through consecutive bytes: offset 10 gives byte 1, bit 2, mask
        // 0x20. An offset at or past array.length * 8 throws ArrayIndexOutOfBoundsException.
        int pos = bitOffset / 8;
        int off = bitOffset & 7;

        array[pos] = applyBitMask(array[pos], off, set);
    }

    /**
     * Package-visible entry point for setting one bit in a packed row.
     */
    static void writeBit(byte [] array, int bitOffset, boolean b)
    {
        setBitInArray(array,bitOffset,b);
    }

    /**
     * Check whether a compressor can compress an image for a given skill.
     * This implementation handles the following skills:
     *
     * <ul><li>{@link ImageHandlingSkill#INSPECTOR_LEVEL}</li>
     * <li>{@link ImageHandlingSkill#SUPPORTS_ONLY_SIZE_AND_DPI}</li>
     * <li>{@link ImageHandlingSkill#COMPRESSES_IMAGE}</li></ul>
     *
     * This implementation always returns <code>null</code> for
     * {@link ImageHandlingSkill#PROVIDES_APPLICATION_KEY}.
     *
     * @param image  The image to check compression support for.
     * @param skill  The level of operation skill in question.
     *
     * @return  An ordered list of the best codecs to use, given the reported
     *          capabilities.  If the value <code>null</code> is returned then
     *          nothing is available for this particular image data.
     */
    @Override
    public List<PdfImageCodec> canCompress(Object image
                                         , ImageHandlingSkill skill)
    {
        // An object that is not a BufferedImage gives null here, while getImageInformation and
        // compress throw for the same input.
        BufferedImage PdfImage = ObjectCasts.as(image, BufferedImage.class);
        if (PdfImage == null)
            return null;

        // Only three skills have cases; any other skill leaves the switch and returns null.
        switch (skill)
        {
        case INSPECTOR_LEVEL:
            return listCodecs(PdfImage);

        case SUPPORTS_ONLY_SIZE_AND_DPI:
            return noCodecs(PdfImage);

        case COMPRESSES_IMAGE:
            return codecsForShortGray(PdfImage);
        }
        return null;
    }

    /**
     * Gives FLATE then NONE only when detection yields COM_SHORT_GRAY; every other format,
     * including those listCodecs accepts, returns null.
     */
    private List<PdfImageCodec> codecsForShortGray(BufferedImage image)
    {
        ImagePixelFormat [] formatBox = new ImagePixelFormat[1];

        // cannot handle this image
        if (!detectPixelFormat(image, formatBox))
        {
            return null;
        }

        if (formatBox[0] == ImagePixelFormat.COM_SHORT_GRAY)
        {
            // the only exposed format is short gray
            ArrayList<PdfImageCodec> okCodecs = new ArrayList<>();
            okCodecs.add(PdfImageCodec.FLATE);
            okCodecs.add(PdfImageCodec.NONE);
            return okCodecs;
        }
        else
        {
            return null;
        }
    }

    /**
     * Gives null for every image, so the SUPPORTS_ONLY_SIZE_AND_DPI skill never offers a codec.
     */
    private List<PdfImageCodec> noCodecs(BufferedImage image)
    {
        return null;
    }

    /**
     * Check which codecs are available for an image type.
     *
     * @param image The image to check the capabilities of.
     *
     * @return An ordered list of codecs to apply.  A <code>null</code> value
     *         indicates that the image isn't usable with the present skill
     *         set.
     */
    private List<PdfImageCodec> listCodecs(BufferedImage image)
    {
        // Detection writes into this one-element array, and the switch below reads it only after
        // detection returns true.
        ImagePixelFormat [] formatBox = new ImagePixelFormat[1];

        // cannot handle this image
        if (!detectPixelFormat(image, formatBox))
        {
            return null;
        }

        // Codecs are added in order of preference, so the first entry is the one the caller should
        // try first.
        ArrayList<PdfImageCodec> okCodecs = new ArrayList<>();

        switch (formatBox[0])
        {
        case INDEX_1BPP:
            // bitonal images may also use CCITT
            okCodecs.add(PdfImageCodec.CCITT_GROUP_4);
            okCodecs.add(PdfImageCodec.FLATE);
            okCodecs.add(PdfImageCodec.NONE);
            return okCodecs;

        case COM_BYTE_GRAY:
        // The indexed and packed RGB formats are offered DCT because compress redraws them into
        // 3-byte BGR first; for the alpha formats DCT applies to the color part, and the alpha
        // mask goes through Deflate.
        case PACKED_RGB_8:
        case COM_BYTE_BGR:
        case INDEX_4BPP:
        case PACKED_RGBA_8:
        case COM_BYTE_BGRA:
        case INDEX_8BPP:
            // 8 bit gray and rgb images may use DCT
            okCodecs.add(PdfImageCodec.DCT);
            okCodecs.add(PdfImageCodec.FLATE);
            okCodecs.add(PdfImageCodec.NONE);
            return okCodecs;

        // CMYK gets no DCT entry, so compress only accepts FLATE or NONE for it.
        case COM_BYTE_CMYK:
        case PACKED_CMYK_8:
            okCodecs.add(PdfImageCodec.FLATE);
            okCodecs.add(PdfImageCodec.NONE);
            return okCodecs;

        // Formats that detection accepts but that have no case here end up here, such as
        // COM_SHORT_GRAY, COM_BYTE_GRAY_ALPHA, the 16-bit formats and the PACKED_*_INT/SHORT/BYTE
        // ones.
        default:
            // no codecs supported for this data
            return null;
        }
    }

    // Helper method for detecting pixel-format of a buffered image.
    private static boolean detectPixelFormat(BufferedImage img,
                                             ImagePixelFormat[] outFormat)
    {
        // outFormat[0] is written only on a true result; on false it keeps whatever the caller
        // stored, which is null for every caller here. Matching goes by color-space type, then
        // color-model class, then component count and sizes.
        ColorModel m = img.getColorModel();

        switch (m.getColorSpace().getType())
        {
        case ColorSpace.TYPE_GRAY:
            if (m instanceof ComponentColorModel)
            {
                ComponentColorModel cm = (ComponentColorModel)m;
                int[] componentSize = cm.getComponentSize();
                // One gray component: 8 bits gives byte gray, 16 bits (as in TYPE_USHORT_GRAY)
                // gives short gray, and any other size is rejected.
                if (componentSize.length == 1)
                {
                    if (componentSize[0] == 8)
                    {
                        outFormat[0] = ImagePixelFormat.COM_BYTE_GRAY;
                        return true;
                    }
                    else if (componentSize[0] == 16)
                    {
                        outFormat[0] = ImagePixelFormat.COM_SHORT_GRAY;
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                if (componentSize.length == 2)
                {
                    if ((componentSize[0] == 8) && (componentSize[1] == 8))
                    {
                        // Gray plus alpha is accepted only with straight (non-premultiplied)
                        // alpha; a premultiplied model returns false.
                        if ((cm.hasAlpha()) && (!cm.isAlphaPremultiplied()))
                        {
                            outFormat[0] = ImagePixelFormat.COM_BYTE_GRAY_ALPHA;
                            return true;
                        }
                        else
                            return false;
                    }
                    else
                        return false;
                }
                // Gray component models with more than two components are rejected.
                return false;
            }
            else
                return false;

        case ColorSpace.TYPE_RGB:
            if (m instanceof ComponentColorModel)
            {
                ComponentColorModel cm = (ComponentColorModel) m;
                int[] componentSize = cm.getComponentSize();


                if (componentSize.length == 3)
                {
                    // A three-component model that still reports alpha is rejected rather than
                    // treated as RGB.
                    if (cm.hasAlpha())
                        return false;

                    if (componentSize[0] == 8 && componentSize[1] == 8 && componentSize[2] == 8)
                    {
                        // Any 8-8-8 component model maps to COM_BYTE_BGR, whatever the byte order
                        // in its raster.
                        outFormat[0] = ImagePixelFormat.COM_BYTE_BGR;
                        return true;
                    }
                    else if (componentSize[0] == 16 && componentSize[1] == 16 && componentSize[2] == 16)
                    {
                        outFormat[0] = ImagePixelFormat.COM_SHORT_BGR;
                        return true;
                    }
                    else
                        return false;
                }
                else if (componentSize.length == 4)
                {
                    // Four components count as RGBA only when the model reports alpha.
                    if (!cm.hasAlpha())
                        return false;
                    if (componentSize[0] == 8 && componentSize[1] == 8
                        && componentSize[2] == 8 && componentSize[3] == 8)
                    {
                        outFormat[0] = ImagePixelFormat.COM_BYTE_BGRA;
                        return true;
                    }
                    else if (componentSize[0] == 16 && componentSize[1] == 16
                             && componentSize[2] == 16 && componentSize[3] == 16)
                    {
                        outFormat[0] = ImagePixelFormat.COM_SHORT_BGRA;
                        return true;
                    }
                    else
                        return false;
                }
                return false;
            }
            else if (m instanceof PackedColorModel)
            {
                PackedColorModel pm = (PackedColorModel)m;
                int [] componentSize = pm.getComponentSize();

                if (componentSize.length == 3)
                {
                    if (pm.hasAlpha())
                        return false;

                    // The transfer type, not the component sizes, sets the storage: TYPE_INT_RGB
                    // (int, 8-8-8) gives PACKED_RGB_8, a 5-6-5 model over ints gives
                    // PACKED_RGB_INT, and TYPE_USHORT_565_RGB gives PACKED_RGB_SHORT whatever its
                    // sizes.
                    boolean is32bpp = pm.getTransferType() == DataBuffer.TYPE_INT;
                    if (is32bpp && componentSize[0] == 8
                        && componentSize[1] == 8 && componentSize[2] == 8)
                    {
                        outFormat[0] = ImagePixelFormat.PACKED_RGB_8;
                        return true;
                    }
                    else if (is32bpp)
                    {
                        outFormat[0] = ImagePixelFormat.PACKED_RGB_INT;
                        return true;
                    }
                    else if (pm.getTransferType() == DataBuffer.TYPE_USHORT)
                    {
                        outFormat[0] = ImagePixelFormat.PACKED_RGB_SHORT;
                        return true;
                    }
                    else if (pm.getTransferType() == DataBuffer.TYPE_BYTE)
                    {
                        outFormat[0] = ImagePixelFormat.PACKED_RGB_BYTE;
                        return true;
                    }
                    else
                        return false;
                }
                else if (componentSize.length == 4)
                {
                    if (!pm.hasAlpha())
                        return false;
                    // Same rule as the three-component case, applied to models that do carry
                    // alpha.
                    boolean is32bpp = (pm.getTransferType() == DataBuffer.TYPE_INT);
                    if (is32bpp && componentSize[0] == 8 && componentSize[1] == 8
                        && componentSize[2] == 8 && componentSize[3] == 8)
                    {
                        outFormat[0] = ImagePixelFormat.PACKED_RGBA_8;
                        return true;
                    }
                    else if (is32bpp)
                    {
                        outFormat[0] = ImagePixelFormat.PACKED_RGBA_INT;
                        return true;
                    }
                    else if (pm.getTransferType() == DataBuffer.TYPE_USHORT)
                    {
                        outFormat[0] = ImagePixelFormat.PACKED_RGBA_SHORT;
                        return true;
                    }
                    else if (pm.getTransferType() == DataBuffer.TYPE_BYTE)
                    {
                        outFormat[0] = ImagePixelFormat.PACKED_RGBA_BYTE;
                        return true;
                    }
                    else
                        return false;
                }
                return false;
            }
            else if (m instanceof IndexColorModel)
            {
                IndexColorModel icm = (IndexColorModel) m;

                // The class is chosen only by palette size, not by raster bit depth: 2 or fewer
                // entries give 1bpp, 3 to 16 give 4bpp, 17 to 256 give 8bpp (200 entries give
                // INDEX_8BPP), and larger palettes are rejected.
                if (icm.getMapSize() <= 2)
                {
                    outFormat[0] = ImagePixelFormat.INDEX_1BPP;
                    return true;
                }
                else if (icm.getMapSize() <= 16)
                {
                    outFormat[0] = ImagePixelFormat.INDEX_4BPP;
                    return true;
                }
                else if (icm.getMapSize() <= 256)
                {
                    outFormat[0] = ImagePixelFormat.INDEX_8BPP;
                    return true;
                }
                else
                    return false;
            }
            else
                return false;

        case ColorSpace.TYPE_CMYK:
            // CMYK with alpha is rejected before the color model class is checked.
            if (m.hasAlpha())
                return false;

            if (m instanceof ComponentColorModel)
            {
                ComponentColorModel cm = (ComponentColorModel)m;

                int[] componentSize = cm.getComponentSize();
                if (componentSize.length != 4)
                    return false;

                if ((componentSize[0] == 8)
                    && (componentSize[1] == 8)
                    && (componentSize[2] == 8)
                    && (componentSize[3] == 8))
                    outFormat[0] = ImagePixelFormat.COM_BYTE_CMYK;
                else
                    return false;
            }
            else if (m instanceof PackedColorModel)
            {
                PackedColorModel pm = (PackedColorModel) m;
                int[] componentSize = pm.getComponentSize();
                if (componentSize.length != 4)
                    return false;
                if ((componentSize[0] == 8)
                    && (componentSize[1] == 8)
                    && (componentSize[2] == 8)
                    && (componentSize[3] == 8))
                    outFormat[0] = ImagePixelFormat.PACKED_CMYK_8;
                else
                    return false;
            }
            else
                return false;

            // Both CMYK branches either set outFormat[0] or return false earlier.
            return true; // only 'good cmyk colour-models', lead past here.

        default:
            return false;
        }
    }


    /**
     * Poll an image resource manager for information that is needed to
     * generate a PDF object.
     *
     * @param image The image object to poll for information.
     * @param colorSpaceName The local RGB color space to use if applicable.
     *
     * @return The image's information.  Return <code>null</code> if the
     *         image cannot be compressed by this implementation.
     */
    @Override
    public PdfImageInformation getImageInformation(Object image
                                                 , String colorSpaceName)
    {
        // Unlike canCompress, a non-BufferedImage input throws here instead of returning null.
        BufferedImage PdfImage = ObjectCasts.as(image, BufferedImage.class);
        if (PdfImage == null)
            throw new PdfException(MESSAGES[6]);

        ImagePixelFormat [] formatBox = new ImagePixelFormat[1];

        // cannot handle this image
        if (!detectPixelFormat(PdfImage, formatBox))
        {
            return null;
        }

        // Defaults suit 8-bit RGB; each case below overrides only what differs.
        int bitDepth = 8;
        int componentCount = 3;
        PdfImageColorSpace colorSpace;

        switch (formatBox[0])
        {
        // Only formats with no case below reach default, even though it comes first in the switch;
        // their result is null.
        default:
            return null;

        case COM_BYTE_CMYK:
        case PACKED_CMYK_8:
            colorSpace = PdfImageColorSpace.CMYK;
            componentCount = 4;
            break;

        case PACKED_RGB_8:
        case COM_BYTE_BGR:
        // Indexed and packed images are reported as three 8-bit RGB components because compress
        // redraws them into 3-byte BGR.
        case INDEX_4BPP:
        // Alpha formats also report three components, because compress writes the alpha as a
        // separate gray mask stream.
        case PACKED_RGBA_8:
        case COM_BYTE_BGRA:
        case INDEX_8BPP:
            colorSpace = PdfImageColorSpace.RGB;
            break;

        case COM_BYTE_GRAY:
        // Short gray is reported as 8-bit because compress converts it to TYPE_BYTE_GRAY before
        // writing.
        case COM_SHORT_GRAY:
            colorSpace = PdfImageColorSpace.GRAY;
            componentCount = 1;
            break;

        case INDEX_1BPP:
            colorSpace = PdfImageColorSpace.GRAY;
            componentCount = 1;
            // Bitonal images are written one bit per pixel with a single gray component.
            bitDepth = 1;
            break;

        }

        return new PdfImageInformation(PdfImage.getWidth()
                                     , PdfImage.getHeight()
                                     , componentCount
                                     , bitDepth
                                     , null
                                     , new PdfImageColorSpaceInfo(colorSpace
                                                                , colorSpaceName));
    }

    /**
     * Compress an image to a preset compression specification.
     *
     * @param image The image to poll for information.
     * @param streamProvider An abstraction for the generation of an arbitrarily sized
     *                       buffer.
     * @param desiredSpec The desired selection of compressions to apply.
     *
     * @return A provider of the compressed image streams, or <code>null</code>
     *         if the image format is not supported.
     */
    @Override
    public PdfCompressedImageStreamProvider compress(Object image
                                                   , StoredStreamProvider streamProvider
                                                   , PdfImageCompression desiredSpec)
    {
        // As in getImageInformation, a non-BufferedImage input throws.
        BufferedImage PdfImage = ObjectCasts.as(image, BufferedImage.class);
        if (PdfImage == null)
            throw new PdfException(MESSAGES[4]);

        ImagePixelFormat [] formatBox = new ImagePixelFormat[1];

        // cannot handle this image
        if (!detectPixelFormat(PdfImage, formatBox))
        {
            return null;
        }

        // Each format either goes straight to a routine or is first redrawn into a byte-based
        // BufferedImage type, because compressStream accepts only rows that come back as byte[].
        switch (formatBox[0])
        {
        case INDEX_1BPP:
            return compressForCodec(PdfImage, streamProvider, desiredSpec);

        case COM_BYTE_GRAY:
            return compressWithFallback(PdfImage, streamProvider, desiredSpec);

        case COM_SHORT_GRAY:
            // 16-bit gray is redrawn into 8-bit gray, losing the low-order precision, so its rows
            // become byte arrays.
            PdfImage = convertImageType(PdfImage, BufferedImage.TYPE_BYTE_GRAY);
            return compressWithFallback(PdfImage, streamProvider, desiredSpec);

        case PACKED_RGB_8:
        case INDEX_4BPP:
        case INDEX_8BPP:
            // Packed and palette images are expanded into three bytes per pixel so the RGB routine
            // sees one layout.
            PdfImage = convertImageType(PdfImage, BufferedImage.TYPE_3BYTE_BGR);
            return compressRgb(PdfImage, streamProvider, desiredSpec);

        case COM_BYTE_BGR:
            return compressRgb(PdfImage, streamProvider, desiredSpec);

        case PACKED_RGBA_8:
            // Packed RGBA is redrawn into 4-byte ABGR, which keeps alpha for the mask split.
            PdfImage = convertImageType(PdfImage, BufferedImage.TYPE_4BYTE_ABGR);
            return compressAlphaSplit(PdfImage, streamProvider, desiredSpec);

        case COM_BYTE_BGRA:
            return compressAlphaSplit(PdfImage, streamProvider, desiredSpec);

        case COM_BYTE_CMYK:
        case PACKED_CMYK_8:
            // CMYK rows are written as they are, with no redraw.
            return compressBitonal(PdfImage, streamProvider, desiredSpec);

        default:
            return null;
        }
    }

    private PdfCompressedImageStreamProvider compressForCodec(BufferedImage PdfImage,
                                                              StoredStreamProvider provider,
                                                              PdfImageCompression compressionDesign) {
        // The output stream is made before the codec is checked, one per call.
        StoredStream storedStream = provider.makeStream();

        switch (compressionDesign.getCodec()) {
            case CCITT_GROUP_4: {
                // The CCITT stage is told the image size before any rows are pushed.
                DictPushWriteStream ccitt = new DictPushWriteStream();
                ccitt.setWidth(PdfImage.getWidth());
                ccitt.setHeight(PdfImage.getHeight());
                return compressStream(PdfImage, storedStream, compressionDesign, new BitPackingWriter(true), ccitt);
            }
            case FLATE: {
                return compressStream(PdfImage, storedStream, compressionDesign,
                        new BitPackingWriter(true),
                        new DeflateStage());
            }
            case NONE: {
                return compressStream(PdfImage, storedStream, compressionDesign,
                        new BitPackingWriter(true),
                        new ByteCountStage());
            }
            // Codecs other than CCITT_GROUP_4, FLATE and NONE are refused for bitonal images.
            default:
                throw new PdfException(MESSAGES[3]);
        }
    }

    private PdfCompressedImageStreamProvider compressWithFallback(BufferedImage PdfImage, StoredStreamProvider provider,
                                                                 PdfImageCompression compressionDesign) {
        StoredStream storedStream = provider.makeStream();

        // Gray rows go through unchanged; only the filter stage differs by codec.
        switch (compressionDesign.getCodec()) {
            case FLATE: {
                return compressWith(PdfImage, storedStream, compressionDesign, new PassthroughWriter());
            }
            case DCT: {
                // single gray channel
                return compressDct(PdfImage, storedStream, compressionDesign, new PassthroughWriter(), 1);

            }
            case NONE:
            {
                return compressWithEncoder(PdfImage, storedStream, compressionDesign, new PassthroughWriter());
            }
        }

        // Codecs with no case above, including CCITT_GROUP_4, reach this throw.
        throw new PdfException(MESSAGES[5]);
    }

    /**
     * Used for the CMYK formats; rows are passed through unchanged, and only FLATE and NONE are
     * accepted.
     */
    private PdfCompressedImageStreamProvider compressBitonal(BufferedImage PdfImage, StoredStreamProvider provider,
                                                             PdfImageCompression compressionDesign) {
        StoredStream storedStream = provider.makeStream();
        switch (compressionDesign.getCodec()) {
            case FLATE: {
                return compressWith(PdfImage, storedStream, compressionDesign, new PassthroughWriter());

            }

            case NONE:
            {
                return compressWithEncoder(PdfImage, storedStream, compressionDesign, new PassthroughWriter());
            }
        }

        throw new PdfException(MESSAGES[0]);
    }

    /**
     * Each branch writes two streams, the color data and a gray image made from the alpha channel:
     * FLATE deflates both, NONE writes both through ByteCountStage, and DCT uses DCT for color
     * with Deflate for the mask. Other codecs throw IllegalArgumentException, unlike the
     * PdfException the other routines throw.
     */
    private PdfCompressedImageStreamProvider compressAlphaSplit(BufferedImage pdfImage, StoredStreamProvider provider,
                                                                PdfImageCompression compressionDesign) {
        switch (compressionDesign.getCodec()) {
            case FLATE: {
                return compressWithAlphaMask(pdfImage, provider, compressionDesign);
            }
            case NONE: {
                return compressWithDctMask(pdfImage, provider, compressionDesign);
            }
            case DCT: {
                return compressWithSmask(pdfImage, provider, compressionDesign);
            }
            default:
                throw new IllegalArgumentException();
        }
    }

    private PdfCompressedImageStreamProvider compressRgb(BufferedImage pdfImage, StoredStreamProvider provider,
                                                         PdfImageCompression compressionDesign) {
        StoredStream storedStream = provider.makeStream();
        // Each RGB row is handled by ChannelTripleWriter; only the filter stage differs by codec.
        switch (compressionDesign.getCodec()) {
            case FLATE: {
                return compressWith(pdfImage, storedStream, compressionDesign, new ChannelTripleWriter());

            }

            case NONE: {
                return compressWithEncoder(pdfImage, storedStream, compressionDesign, new ChannelTripleWriter());
            }

            case DCT: {
                // Three channels per pixel match the 3-byte BGR layout this method receives.
                return compressDct(pdfImage, storedStream, compressionDesign, new ChannelTripleWriter(), 3);
            }
        }

        throw new PdfException(MESSAGES[1]);
    }

    private PdfCompressedImageStreamProvider compressDct(BufferedImage pdfImage,
                                                         StoredStream storedStreamOut,
                                                         PdfImageCompression compressionDesign,
                                                         RowWriter rowWriter,
                                                         int channels) {
        // DCT needs PdfDctImageCodecDetails to get a quality; any other details type throws, and
        // the message names its class.
        PdfDctImageCodecDetails codecDetails = ObjectCasts.as(compressionDesign.getDetails(),
                PdfDctImageCodecDetails.class);
        if (codecDetails == null) {
            throw new PdfException(MESSAGES[2] + compressionDesign.getDetails().getClass().getName());
        }

        // Channel count, quality and image size are set on the encoder before compressStream
        // begins pushing rows.
        MLPushWriteStreamDCT dctWriter = new MLPushWriteStreamDCT();
        dctWriter.setChannelsPerPixel(channels);
        dctWriter.setQuality(codecDetails.getQuality());
        dctWriter.setWidth(pdfImage.getWidth());
        dctWriter.setHeight(pdfImage.getHeight());
        return compressStream(pdfImage, storedStreamOut, compressionDesign, rowWriter, dctWriter);
    }

    private PdfCompressedImageStreamProvider compressWith(BufferedImage pdfImage, StoredStream storedStream,
                                                          PdfImageCompression compressionDesign, RowWriter rowWriter) {
        // The Deflate stage is used for every FLATE request.
        return compressStream(pdfImage, storedStream, compressionDesign, rowWriter, new DeflateStage());
    }

    /**
     * The color part is written first, then the mask, each to its own stream. The providers
     * returned by the inner calls are not used, because the data already sits in baseStream and
     * maskStream, which go together into the result.
     */
    private PdfCompressedImageStreamProvider compressWithSmask(BufferedImage pdfImage, StoredStreamProvider provider, PdfImageCompression compressionDesign) {
        StoredStream baseStream = provider.makeStream();
        BufferedImage convertedBase = convertImageType(pdfImage, BufferedImage.TYPE_3BYTE_BGR);
        compressDct(convertedBase, baseStream, compressionDesign, new ChannelTripleWriter(), 3);
        StoredStream maskStream = provider.makeStream();
        BufferedImage maskOfBase = toGrayscale(pdfImage);
        compressWith(maskOfBase, maskStream, compressionDesign, new PassthroughWriter());
        return new PdfCompressedImageStreamProvider(baseStream, maskStream, true);
    }

    /**
     * Same two-stream layout as compressWithSmask, with both parts deflated.
     */
    private PdfCompressedImageStreamProvider compressWithAlphaMask(BufferedImage pdfImage, StoredStreamProvider provider, PdfImageCompression compressionDesign) {
        StoredStream baseStream = provider.makeStream();
        BufferedImage convertedBase = convertImageType(pdfImage, BufferedImage.TYPE_3BYTE_BGR);
        compressWith(convertedBase, baseStream, compressionDesign, new ChannelTripleWriter());
        StoredStream maskStream = provider.makeStream();
        BufferedImage maskOfBase = toGrayscale(pdfImage);
        compressWith(maskOfBase, maskStream, compressionDesign, new PassthroughWriter());
        return new PdfCompressedImageStreamProvider(baseStream, maskStream, true);
    }

    /**
     * Same two-stream layout, with both parts written through ByteCountStage, the stage every NONE
     * request uses.
     */
    private PdfCompressedImageStreamProvider compressWithDctMask(BufferedImage pdfImage, StoredStreamProvider provider, PdfImageCompression compressionDesign) {
        StoredStream baseStream = provider.makeStream();
        BufferedImage convertedBase = convertImageType(pdfImage, BufferedImage.TYPE_3BYTE_BGR);
        compressWithEncoder(convertedBase, baseStream, compressionDesign, new ChannelTripleWriter());
        StoredStream maskStream = provider.makeStream();
        BufferedImage maskOfBase = toGrayscale(pdfImage);
        compressWithEncoder(maskOfBase, maskStream, compressionDesign, new PassthroughWriter());
        return new PdfCompressedImageStreamProvider(baseStream, maskStream, true);
    }

    /**
     * Builds a one-byte-per-pixel gray image whose sample at each pixel is that pixel's alpha
     * value, one pixel at a time.
     */
    private BufferedImage toGrayscale(BufferedImage pdfImage) {
        BufferedImage maskOfBase = new BufferedImage(pdfImage.getWidth(), pdfImage.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < pdfImage.getHeight(); ++y)
        {
            for (int x = 0; x < pdfImage.getWidth(); ++x)
            {
                // getRGB returns ARGB in the default RGB model, and >> binds tighter than &, so
                // 0x80FF0000 shifts to 0xFFFFFF80 and masks to 128; the mask strips the sign
                // extension.
                int c = pdfImage.getRGB(x, y) >> 24 & 0xff; // alpha channel
                maskOfBase.getRaster().setSample(x, y, 0, c);
            }
        }
        return maskOfBase;
    }

    private PdfCompressedImageStreamProvider compressWithEncoder(BufferedImage pdfImage,
                                                                 StoredStream storedStream,
                                                                 PdfImageCompression compressionDesign,
                                                                 RowWriter rowWriter) {
        // ByteCountStage is the stage every NONE request ends in.
        return compressStream(pdfImage, storedStream, compressionDesign, rowWriter, new ByteCountStage());
    }

    private PdfCompressedImageStreamProvider compressStream(BufferedImage pdfImage,
                                                            StoredStream storedStream,
                                                            PdfImageCompression compressionDesign,
                                                            RowWriter rowWriter,
                                                            PushFilter filter)
    {
        SampleModel sampleModel = pdfImage.getSampleModel();
        // getData returns a copy of the whole raster, so the rows read below come from that
        // snapshot, not the live image.
        DataBuffer dataBuffer = pdfImage.getData().getDataBuffer();

        Object sliceBuffer = null;
        try
        {
            // The stream is acquired here and released in finally, so it is released even when
            // writing fails.
            ImageOutputStream appendStream = storedStream.acquire();
            // The filter must be wrapped around the sink, reset and begun in this order before the
            // first row is pushed.
            filter.wrap(new ImageOutputSink(appendStream));
            filter.reset();
            filter.begin();
            for(int y = 0; y < pdfImage.getHeight(); ++y)
            {
                // Reads one full row (width x 1). The element type follows the image's transfer
                // type, which is why callers redraw images into byte types first.
                Object sliceElements = sampleModel.getDataElements(0, y, pdfImage.getWidth(), 1, sliceBuffer, dataBuffer);
                byte[] sliceBytes = sliceElements instanceof byte[] ? (byte[]) sliceElements : null;
                if (sliceBytes == null) {
                    // Rows of another type, such as short[] or int[], throw with the array class
                    // name in the message.
                    throw new PdfException(MESSAGES[7] + sliceElements.getClass().getName());
                }

                // The row writer decides how the row's bytes reach the filter, for example per
                // pixel triple or as they are.
                rowWriter.write(sliceBytes, pdfImage.getWidth(), filter);
            }
        }
        catch (IOException e)
        {
            // Only the message of the IOException is kept; the original exception is not attached.
            throw new PdfException(e.getMessage());
        }
        finally
        {
            // end runs on every exit, including after an exception, before the stream is released.
            filter.end();
            storedStream.release();
        }

        // Single-stream result; the second slot is null because there is no mask.
        return new PdfCompressedImageStreamProvider(storedStream, null);
    }

    /**
     * Converts by drawing the source onto a new image of the target type and lets Java 2D do any
     * color or palette conversion, for example expanding palette entries into BGR bytes.
     */
    private BufferedImage convertImageType(BufferedImage pdfImage, int type) {
        BufferedImage convertedBuffer = new BufferedImage(pdfImage.getWidth(), pdfImage.getHeight(), type);
        convertedBuffer.getGraphics().drawImage(pdfImage, 0, 0, null);
        return convertedBuffer;
    }
}
