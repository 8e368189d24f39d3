package com.ixleza.imaging.imageprocessing;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.IncompatiblePixelFormatException;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.PixelFormatUtilities;
import com.ixleza.imaging.internals.InternalUtilities;
import com.ixleza.imaging.internals.PixelSource;
import com.ixleza.imaging.internals.resample.BilinearMapColormapped;
import com.ixleza.imaging.internals.resample.BitonalResampleMapper;
import com.ixleza.imaging.internals.resample.ByteAreaAverageMap;
import com.ixleza.imaging.internals.resample.ByteAreaAverageResampler;
import com.ixleza.imaging.internals.resample.ByteBicubicMap;
import com.ixleza.imaging.internals.resample.ByteBicubicResampler;
import com.ixleza.imaging.internals.resample.ByteBilinearMap;
import com.ixleza.imaging.internals.resample.ByteBilinearResampler;
import com.ixleza.imaging.internals.resample.ByteNearestNeighborResampler;
import com.ixleza.imaging.internals.resample.ColormappedBilinearResampler;
import com.ixleza.imaging.internals.resample.FilterResampler;
import com.ixleza.imaging.internals.resample.GenericResampler;
import com.ixleza.imaging.internals.resample.MultiByteAreaAverageMap;
import com.ixleza.imaging.internals.resample.MultiByteAreaAverageResampler;
import com.ixleza.imaging.internals.resample.MultiByteBicubicMap;
import com.ixleza.imaging.internals.resample.MultiByteBicubicResampler;
import com.ixleza.imaging.internals.resample.MultiByteBilinearMap;
import com.ixleza.imaging.internals.resample.MultiByteBilinearResampler;
import com.ixleza.imaging.internals.resample.MultiByteNearestNeighborResampler;
import com.ixleza.imaging.internals.resample.NearestNeighborMap;
import com.ixleza.imaging.internals.resample.PixelResampler;
import com.ixleza.imaging.internals.resample.ResampleFilter;
import com.ixleza.imaging.internals.resample.ResampleFilterFactory;
import com.ixleza.imaging.memory.PixelAccessor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This command resamples a region of the source image to a given target size,
 * or to fit a maximum dimension.
 *
 * Use setSourceRect() to choose a subsection of the image to resize.
 * Use setDestSize() to set the target dimension.
 * Use setMaxSize() to set the maximum dimension used when no target size
 * is set.
 * Use setMethod() to set which method to use.
 *
 * By default (in DEFAULT mode), the command chooses a method using the
 * following rules:
 *
 * - Indexed 1-bit and 8-bit sources use NEAREST_NEIGHBOR.
 * - Other sources that are down-sampled along both axes use AREA_AVERAGE
 *   when they are continuous-tone, otherwise BILINEAR.
 * - Everything else uses BILINEAR.
 */
public class ResampleCommand extends ImageCommand {

    private Rectangle sourceRect;
    private Dimension destSize;
    /** The target size last derived from the maximum size, derived again for each image. */
    private Dimension derivedSize;
    private ResampleMethod method;
    private int maxSize;
    private static PixelFormat[] supportedFormats;

	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "" };
		String[] v = new String[14];
		for (int i = 0; i < encoded.length; i++) {
			char[] cs = encoded[i].toCharArray();
			for (int offset = 0; offset < cs.length; offset++) {
				int key;
				switch (offset % 5) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 123;
					break;
				default:
					key = 39;
					break;
				}
				cs[offset] = (char) (cs[offset] ^ key);
			}
			v[i] = new String(cs).intern();
		}
		strings = v;
		supportedFormats = new PixelFormat[] {
				PixelFormat.PIXEL_16BPP_GRAYSCALE,
				PixelFormat.PIXEL_16BPP_GRAYSCALE_ALPHA,
				PixelFormat.PIXEL_1BPP_INDEXED, PixelFormat.PIXEL_24BPP_BGR,
				PixelFormat.PIXEL_32BPP_BGR, PixelFormat.PIXEL_32BPP_BGRA,
				PixelFormat.PIXEL_32BPP_CMYK, PixelFormat.PIXEL_48BPP_BGR,
				PixelFormat.PIXEL_4BPP_INDEXED, PixelFormat.PIXEL_64BPP_BGRA,
				PixelFormat.PIXEL_8BPP_GRAYSCALE, PixelFormat.PIXEL_8BPP_INDEXED };
	}

    /**
     * The complete-control constructor, allows you to set all settings in one
     * swoop.
     * @param rect the portion of the source that you want in the final image
     * @param destSize The desired size of the final image
     * @param method The method to use
     */
    public ResampleCommand(Rectangle rect, Dimension destSize, ResampleMethod
            method) {
        if (rect == null)
            throw new IllegalArgumentException(strings[13]);
        sourceRect = new Rectangle(rect);
        this.destSize = validateDimension(destSize);
        this.method = method;
        this.maxSize = 0;
    }


    /**
     * A constructor that does not specify the source rectangle.  Useful if
     * you need to just specify the target size and the method.
     * @param destSize The desired size of the final image
     * @param method The method to use
     */
     public ResampleCommand(Dimension destSize, ResampleMethod method) {
        this(new Rectangle(0, 0, 0, 0), destSize, method);
    }

     /**
      * Constructor that allows you to specify the resampling method only.
      * Useful when you only plan on setting the size using the maximum
      * dimension mode.
      * @param method the resampling method to use.
      */
     public ResampleCommand(ResampleMethod method) {
         this.sourceRect = new Rectangle(0, 0, 0, 0);
         this.destSize = new Dimension(0, 0);
         this.method = method;
         this.maxSize = 0;
     }

    /**
     * Default constructor. DEFAULT is used for the resampling method, the
     * source rectangle is empty, and the target size is left undefined.
     */
    public ResampleCommand() {
        this.sourceRect = new Rectangle(0, 0, 0, 0);
        this.destSize = new Dimension(0, 0);
        this.method = ResampleMethod.DEFAULT;
        this.maxSize = 0;
    }

	private Dimension validateDimension(Dimension destSize) {
		if (destSize == null)
			throw new IllegalArgumentException(strings[0]);
		if ((int) destSize.getWidth() < 1 || (int) destSize.getHeight() < 1) {
			throw new IllegalArgumentException(strings[1]);
		}
		return new Dimension(destSize);
	}

    private int validatePositive(int amount) {
        if (amount < 1)
            throw new IllegalArgumentException(strings[4]);
        return amount;
    }

    /**
     * Gets the maximum dimension for auto-resizing (0 when not in use).
     * @return The desired max size.
     */
    public final int getMaxSize() {
        return this.maxSize;
    }

    /**
     * Sets the maximum dimension for auto-resizing.  Must be greater than
     * zero or an IllegalArgumentException will be thrown.
     * @param maxSize the maximum dimension
     */
    public final void setMaxSize(int maxSize) {
        this.maxSize = validatePositive(maxSize);
    }

    /**
     * Gets the source rectangle for this command.
     * @return A Java Rectangle indicating which portion of the image will be
     * used as a source
     */
    public final Rectangle getSourceRect() {
        return this.sourceRect;
    }

    /**
     * Sets the source rectangle for the command.
     * @param sourceRect The desired source rectangle.
     */
    public final void setSourceRect(Rectangle sourceRect) {
        if (sourceRect == null)
            throw new IllegalArgumentException(strings[12]);
        this.sourceRect = new Rectangle(sourceRect);
    }

    /**
     * Gets the target size for this command.
     * @return The desired target size
     */
    public final Dimension getDestSize() {
        return this.destSize;
    }

    /**
     * Sets the target size for this command.  Both dimensions must be
     * greater than zero.
     * @param destSize the target size for this command
     */
    public final void setDestSize(Dimension destSize) {
        this.destSize = validateDimension(destSize);
    }

    /**
     * Gets the method for this resize
     * @return The method that will be used for the resize
     */
    public final ResampleMethod getMethod() {
        return method;
    }

    /**
     * Sets the method for this resize
     * @param method  The method to use
     */
    public final void setMethod(ResampleMethod method) {
        this.method = method;
    }

    /**
     * The pixel formats supported by this command.
     */
    @Override
    public PixelFormat[] getSupportedPixelFormats() {
        return supportedFormats;
    }

    /**
     * Verifies the settings against the source image and, when no target size
     * is set, derives it from the maximum size.
     */
    @Override
    protected void verifyProperties(AtalaImage source) {
        Rectangle r = new Rectangle(sourceRect);
        InternalUtilities.correctRect(source, r);
        if (destSize == derivedSize || (int) destSize.getWidth() == 0 && (int) destSize.getHeight() == 0) {

            Dimension sz =
            (r.width > r.height) ?
            new Dimension(maxSize, (r.height * maxSize)
                          / r.width)
            : new Dimension((r.width * maxSize) / r.height, maxSize);
            if ((int) sz.getWidth() > 0 && (int) sz.getHeight() > 0)
                destSize = derivedSize = sz;
            else {
                throw new IllegalArgumentException(strings[5]);
            }
        }

        if (method == ResampleMethod.AREA_AVERAGE
            && (destSize.getWidth() > r.getWidth()
            || destSize.getHeight() > r.getHeight())) {
            throw new IllegalArgumentException(strings[6]);
        }
    }

    /**
     * Since the incoming image may have some formats that we can't interact
     * directly with, select an appropriate final pixel format for resize.  The
     * selection is influenced by which method we're going to use.
     * @param source the source image we're operating on
     * @param currentFormat the current default preferred dest format
     * @param supportedFormats the formats supported by this
     * @return the selected preferred format
     */
    @Override
    protected PixelFormat selectPreferredPixelFormat(AtalaImage source,
            PixelFormat currentFormat, PixelFormat[] supportedFormats) {
        ResampleMethod m = method;
        // methods other than nearest neighbor, bilinear and default need a
        // continuous format for non-continuous sources and for indexed targets
        if (!PixelFormatUtilities.isContinuous(source.getPixelFormat())
                && method != ResampleMethod.NEAREST_NEIGHBOR
                && method != ResampleMethod.BILINEAR
                && method != ResampleMethod.DEFAULT) {
            currentFormat = InternalUtilities.getContinuousFormat(source.getPixelFormat(),
                                                  source.getPalette());
        } else if (m != ResampleMethod.NEAREST_NEIGHBOR
                   && m != ResampleMethod.BILINEAR
                   && m != ResampleMethod.DEFAULT
                   && (currentFormat == PixelFormat.PIXEL_8BPP_INDEXED
                   || currentFormat == PixelFormat.PIXEL_1BPP_INDEXED)) {
            currentFormat = InternalUtilities.getContinuousFormat(source.getPixelFormat(),
                                                  source.getPalette());
        }
        if (currentFormat == PixelFormat.PIXEL_4BPP_INDEXED)
            currentFormat = PixelFormat.PIXEL_8BPP_INDEXED;
        return currentFormat;
    }

    /**
     * Construct an image of the target size based on the source image.
     * @param source    the source image
     * @return A new image with the current destSize.
     */
    @Override
    protected AtalaImage constructFinalImage(AtalaImage source) {
        return source.getAllocatedCopy(destSize);
    }

    /**
     * Resamples 1-bit images with a mapper.  Only NEAREST_NEIGHBOR and
     * BILINEAR are supported.
     * @param src the source image
     * @param dest the dest image
     */
    private void resampleWithMapper(AtalaImage src, AtalaImage dest,
                                    Rectangle srcRect,
                                    ResampleMethod method) {
        PixelAccessor pDest = null;
        PixelAccessor pSrc = null;
        try {
            pDest = dest.getPixelMemory().acquirePixelAccessor();
            pSrc = src.getPixelMemory().acquirePixelAccessor();

            if (method != ResampleMethod.BILINEAR &&
                method != ResampleMethod.NEAREST_NEIGHBOR) {
                throw new IncompatiblePixelFormatException(strings[8]
                        + src.getPixelFormat().toString()
                        + strings[7]);
            }

            new BitonalResampleMapper(src.getWidth(),
                              (int) srcRect.getMinX(),
                              (int) srcRect.getMinY(),
                              (int) srcRect.getWidth(),
                              (int) srcRect.getHeight(),
                              dest.getWidth(),
                              dest.getHeight(),
                              pSrc,
                              pDest).mapItAll(getProgress(), this);
        } finally {
            if (pDest != null)
                pDest.dispose();
            if (pSrc != null)
                pSrc.dispose();
        }
    }

    /**
     * Resamples 8-bit indexed images.  Only NEAREST_NEIGHBOR and BILINEAR
     * are supported.
     * @param src the source image
     * @param dest the dest image
     * @param method the method to use
     */
    private void resampleIndexed(AtalaImage src, AtalaImage dest, Rectangle
                                 srcRect, ResampleMethod method) {
        PixelAccessor src_pa = null;
        PixelAccessor dest_pa = null;
        try {
            dest_pa = dest.getPixelMemory().acquirePixelAccessor();
            src_pa = src.getPixelMemory().acquirePixelAccessor();
            int pixelStep = 1;
            int pitch = 1;
            int rowsNeededAtOnce =
                    ((int) srcRect.getHeight() > dest.getHeight()) ? (
                            int) srcRect.getHeight() / dest.getHeight() + 1 : 16;
            PixelSource source =
                    new PixelSource(src_pa, (int) srcRect.getMinX(), (int) srcRect.getMinY(),
                                       pitch, pixelStep, rowsNeededAtOnce);
            PixelResampler p = null;
            switch (method) {
            case NEAREST_NEIGHBOR:
                p = new ByteNearestNeighborResampler(new NearestNeighborMap(
                        (int) srcRect.getWidth(),
                        (int) srcRect.getHeight(), dest.getWidth(),
                        dest.getHeight()));
                break;
            case BILINEAR:
                p = new ColormappedBilinearResampler(new BilinearMapColormapped(
                        (int) srcRect.getWidth(),
                        (int) srcRect.getHeight(),
                        dest.getWidth(), dest.getHeight(),
                        src.getPalette()));
                break;
            default:
                throw new IncompatiblePixelFormatException(
                        strings[3]
                        + src.getPixelFormat().toString()
                        + strings[2]);
            }
            GenericResampler.genericResample(dest.getHeight(),
                                   dest.getWidth(), p, source, dest_pa,
                                   pitch, pixelStep, this.getProgress(), this);
        } finally {
            if (dest_pa != null)
                dest_pa.dispose();
            if (src_pa != null)
                src_pa.dispose();
        }
    }

    private void resampleContinuous(AtalaImage src, AtalaImage dest,
                                    Rectangle srcRect, ResampleMethod method) {
        PixelAccessor dest_pa = null;
        PixelAccessor src_pa = null;
        try {
            dest_pa = dest.getPixelMemory().acquirePixelAccessor();
            src_pa = src.getPixelMemory().acquirePixelAccessor();

            int pixelStep = PixelFormatUtilities.bitsPerPixel(
                    src.getPixelFormat()) / 8;
            int pitch = PixelFormatUtilities.channelsPerPixel(src
                    .getPixelFormat());
            int rowsNeededAtOnce =
                    ((int) srcRect.getHeight() > dest.getHeight()) ? (int) srcRect.getHeight()
                            / dest.getHeight() + 1 : 16;

            PixelSource source =
                    new PixelSource(src_pa, (int) srcRect.getMinX(), (int) srcRect.getMinY(),
                                       pixelStep, pitch, rowsNeededAtOnce);

            ResampleFilter filter = null;
            // filter function path
            if (method.isFilterFunction()) {
                if (PixelFormatUtilities.isMultiByte(src.getPixelFormat())) {
                    throw new IllegalArgumentException(
                            strings[11]);
                }
                filter = ResampleFilterFactory.getFilter(method);
                new FilterResampler((int) srcRect.getWidth(),
                                          (int) srcRect.getHeight(), dest.getWidth(),
                                          dest.getHeight(), pixelStep, pitch, filter,
                                          filter.getFilterConstant()).processImage(dest_pa, source, getProgress(), this);
            } else {
                PixelResampler p = null;
                boolean multiByte = PixelFormatUtilities.isMultiByte(src.getPixelFormat());
                // This is for built-in filters.
                switch (method) {
                case NEAREST_NEIGHBOR:
                    if (multiByte) {
                        p = new MultiByteNearestNeighborResampler(new NearestNeighborMap(
                                (int) srcRect.getWidth(),
                                (int) srcRect.getHeight(), dest.getWidth(),
                                dest.getHeight()));
                    } else
                        p =
                                new ByteNearestNeighborResampler(
                                                       new NearestNeighborMap((int) srcRect.getWidth(),
                                                                          (int) srcRect.getHeight(),
                                                                          dest.getWidth(),
                                                                          dest.getHeight()));
                    break;
                case BILINEAR:
                    if (multiByte) {
                        p = new MultiByteBilinearResampler(new MultiByteBilinearMap((int) srcRect.getWidth(),
                                (int) srcRect.getHeight(), dest.getWidth(),
                                dest.getHeight(), pixelStep));
                    } else
                        p =
                                new ByteBilinearResampler(
                                                       new ByteBilinearMap((int) srcRect.getWidth(),
                                                                          (int) srcRect.getHeight(),
                                                                          dest.getWidth(),
                                                                          dest.getHeight(),
                                                                          pixelStep));
                    break;
                case BICUBIC:
                    if (multiByte) {
                        p = new MultiByteBicubicResampler(new MultiByteBicubicMap((int) srcRect.getWidth(),
                                (int) srcRect.getHeight(), dest.getWidth(),
                                dest.getHeight(), pixelStep));
                    } else
                        p =
                                new ByteBicubicResampler(
                                                        new ByteBicubicMap((int) srcRect.getWidth(),
                                                                           (int) srcRect.getHeight(),
                                                                           dest.getWidth(),
                                                                           dest.getHeight(),
                                                                           pixelStep));
                    break;
                case AREA_AVERAGE:
                    if (multiByte) {
                        p = new MultiByteAreaAverageResampler(new MultiByteAreaAverageMap((int) srcRect.getWidth(),
                                (int) srcRect.getHeight(), dest.getWidth(),
                                dest.getHeight(), pixelStep, pitch));
                    } else
                        p =
                                new ByteAreaAverageResampler(
                                                       new ByteAreaAverageMap((int) srcRect.getWidth(),
                                                                          (int) srcRect.getHeight(),
                                                                          dest.getWidth(),
                                                                          dest.getHeight(),
                                                                          pixelStep, pitch));
                    break;

                default:
                    throw new IncompatiblePixelFormatException(method.toString() +
                            strings[9] + src.getPixelFormat().toString() +
                            strings[10]);
                }
                GenericResampler.genericResample(dest.getHeight(),
                                       dest.getWidth(),
                                       p,
                                       source,
                                       dest_pa,
                                       pixelStep,
                                       pitch,
                                       this.getProgress(), this);
            }
        } finally {
            if (dest_pa != null)
                dest_pa.dispose();
            if (src_pa != null)
                src_pa.dispose();
        }
    }

    /**
     * Performs the actual command, called after the target image is prepared.
     * Picks the resampling approach for the source format and method.
     * @param src the source image for this command
     * @param dest  the dest image for this command.
     * @param r we ignore r and always use the entire "dest" since we're not
     *          just doing a subsection of an incoming image.
     * @return null
     */
    @Override
    protected AtalaImage performActualCommand(AtalaImage src,
            AtalaImage dest, Rectangle r,
            AtomicReference<ImageResults> ref) {
        ResampleMethod m = method;
        Rectangle srcRect = new Rectangle(this.sourceRect);
        InternalUtilities.correctRect(src, srcRect);

        // situations get interesting when 'auto' is selected
        if (m == ResampleMethod.DEFAULT) {
            // indexed sources use nearest neighbor
            if (src.getPixelFormat() == PixelFormat.PIXEL_8BPP_INDEXED
                    || src.getPixelFormat() == PixelFormat.PIXEL_1BPP_INDEXED)
                m = ResampleMethod.NEAREST_NEIGHBOR;
                // Otherwise, it depends on the resize ratios.
                // If both axes are down-sampled, do area averaging
            else {
                if ((int) destSize.getWidth() < (int) srcRect.getWidth()
                        && (int) destSize.getHeight() < (int) srcRect.getHeight()) {
                    if (PixelFormatUtilities.isContinuous(src.getPixelFormat())
                            || src.getPixelFormat() == PixelFormat.PIXEL_8BPP_INDEXED)
                        m = ResampleMethod.AREA_AVERAGE;
                    else
                        m = ResampleMethod.BILINEAR;
                } else {
                    m = ResampleMethod.BILINEAR;
                }
            }
        }

        if (src.getPixelFormat() == PixelFormat.PIXEL_1BPP_INDEXED) {
            resampleWithMapper(src, dest, srcRect, m);
        } else if (src.getPixelFormat() == PixelFormat.PIXEL_8BPP_INDEXED) {
            resampleIndexed(src, dest, srcRect, m);
        } else {
            resampleContinuous(src, dest, srcRect, m);
        }
        return null;
    }

}
