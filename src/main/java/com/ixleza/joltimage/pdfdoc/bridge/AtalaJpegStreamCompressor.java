/*
 * Reports whether a JPEG held in an ImageInputStream can go into a PDF as-is, describes it, and
 * copies its compressed bytes into a PDF stream without decoding it. canCompress checks that the
 * stream holds a valid JPEG that is not CMYK and offers DCT only at the PERFECT skill level.
 * getImageInformation reads the size, channel layout and colour space from the header, and
 * compress copies the bytes into a new stored stream. Every method seeks to 0 before reading, so
 * the methods can run in any order on the same stream, and all of them share one decoder.
 */
package com.ixleza.joltimage.pdfdoc.bridge;

import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.PixelFormatUtilities;
import com.ixleza.imaging.codec.ImageInfo;
import com.ixleza.imaging.codec.JpegDecoder;
import com.ixleza.imaging.codec.JpegEncoder;
import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.resourcehandling.images.ImageHandlingSkill;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfCompressedImageStreamProvider;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfDctImageCompression;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageCodec;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageColorSpace;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageColorSpaceInfo;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageCompression;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageCompressor;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageInformation;
import com.ixleza.pdfdoc.generating.resourcehandling.images.StoredStream;
import com.ixleza.pdfdoc.generating.resourcehandling.images.StoredStreamProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.stream.ImageInputStream;

/**
 * Copies JPEG data from an {@link ImageInputStream} into a PDF image stream without decoding the image.
 */
public class AtalaJpegStreamCompressor implements PdfImageCompressor {
    /**
     * A single decoder is created with the instance and reused by canCompress and
     * getImageInformation.
     */
    private final JpegDecoder decoder;

    public AtalaJpegStreamCompressor() {
        decoder = new JpegDecoder();
    }

    @Override
    public List<PdfImageCodec> canCompress(Object imageInstance, ImageHandlingSkill skill) {
        // A null result sends canCompress down its decline path, which returns null instead of
        // throwing.
        ImageInputStream iis = ObjectCasts.as(imageInstance, ImageInputStream.class);
        if (iis == null)
            return null;

        try {
            // Rewind first, because an earlier call may have left the stream at any position.
            iis.seek(0);
            if (!decoder.isValidFormat(iis))
                return null;

            // Rewind again, because the format check has already read bytes from the stream.
            iis.seek(0);
            ImageInfo info = decoder.getImageInfo(iis);

            // CMYK JPEGs are not passed through.
            if (info.getPixelFormat() == PixelFormat.PIXEL_32BPP_CMYK)
                return null;

            // Only PERFECT yields the DCT codec; any other skill falls through to the final return
            // null.
            if (skill == ImageHandlingSkill.PERFECT) {
                List<PdfImageCodec> codecs = new ArrayList<PdfImageCodec>();
                codecs.add(PdfImageCodec.DCT);
                return codecs;
            }
        } catch (IOException e) {
            // An I/O failure while probing counts as "cannot compress" rather than an error.
            return null;
        }
        return null;
    }

    @Override
    public PdfImageInformation getImageInformation(Object imageInstance, String codec) {
        ImageInputStream iis = ObjectCasts.as(imageInstance, ImageInputStream.class);
        // Unlike canCompress, an instance that is not a stream is an error here, and its class
        // name is added to the message.
        if (iis == null)
            throw new IllegalArgumentException(messages[1] + imageInstance.getClass().toString());
        try {
            iis.seek(0);
            ImageInfo info = decoder.getImageInfo(iis);
            // The width and height come from the decoder's size and are cast to int, and channels
            // and bits come from the pixel format; compression is always reported as DCT.
            return new PdfImageInformation(
                    (int)info.getSize().getWidth(), (int)info.getSize().getHeight(),
                    PixelFormatUtilities.channelsPerPixel(info.getPixelFormat()),
                    PixelFormatUtilities.bitsPerChannel(info.getPixelFormat()),
                    new PdfDctImageCompression(),
                    toColorSpaceInfo(info)
            );
        } catch (IOException e) {
            // The IOException is replaced by a PdfException and its cause is not attached.
            throw new PdfException(messages[0]);
        }
    }

    /**
     * Maps the decoded pixel format to a PDF colour space, with 24bpp BGR reported as RGB; any
     * other format throws, so getImageInformation fails for it too.
     */
    private PdfImageColorSpaceInfo toColorSpaceInfo(ImageInfo info) {
        switch (info.getPixelFormat()) {
            case PIXEL_32BPP_CMYK:
                return new PdfImageColorSpaceInfo(PdfImageColorSpace.CMYK);
            case PIXEL_8BPP_GRAYSCALE:
                return new PdfImageColorSpaceInfo(PdfImageColorSpace.GRAY);
            case PIXEL_24BPP_BGR:
                return new PdfImageColorSpaceInfo(PdfImageColorSpace.RGB);
            default:
                throw new PdfException(messages[3]);
        }
    }

    @Override
    public PdfCompressedImageStreamProvider compress(Object imageInstance, StoredStreamProvider stream, PdfImageCompression compression) {
        ImageInputStream iis = ObjectCasts.as(imageInstance, ImageInputStream.class);
        if (iis == null)
            throw new IllegalArgumentException(messages[2] + imageInstance.getClass().toString());

        // The destination is created before the try block so that the finally block can always
        // release it.
        StoredStream dest = stream.makeStream();

        try {
            iis.seek(0);
            new JpegEncoder();
            // Copies the compressed JPEG data across rather than decoding and re-encoding it.
            JpegEncoder.copyJpegWithNewMarkers(iis, dest.acquire());
        } catch (IOException e) {
            // On failure the method returns null, but the finally block still releases the stream
            // it made.
            return null;
        } finally {
            // Release runs on both the success and the failure path.
            dest.release();
        }
        // The provider wraps the filled stream and passes null as its second argument.
        return new PdfCompressedImageStreamProvider(dest, null);
    }

    /**
     * Built once when the class loads: index 0 is the I/O failure, 1 and 2 are bad instances in
     * getImageInformation and compress, and 3 is an unsupported pixel format.
     */
    private static final String[] messages = decode(new String[]{"", "", "", ""}, new int[]{1, 38, 8, 66, 102});

    // each character is XOR-ed with the key, which repeats every five characters
    private static String[] decode(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            // Interned so that equal messages share one String instance.
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
}
