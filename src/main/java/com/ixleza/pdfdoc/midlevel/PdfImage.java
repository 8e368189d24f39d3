/*
 * Represents an image XObject stream built either from an in-memory AtalaImage or from
 * already-coded bytes in an input stream. The constructors check the requested compression against
 * per-format tables, derive size, bits per component and colour space, and replace JPX or JBIG2
 * with a fallback. When written, toStream checks the colour settings and adds the filter for the
 * compression (for CCITT it also adds decode parameters and adjusts the palette). writeStream then
 * copies the coded bytes or encodes the pixels through an ImageDataStream, using PdfCodecFactory
 * for DCT and CCITT stages sized to this image. writeCustomProperty writes the colour-space entry
 * from the explicit array, the indexed space or the ICC space.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.NotSupportedException;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PaletteType;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.PixelFormatUtilities;
import com.ixleza.imaging.codec.pdf.ImageDataStream;
import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.imaging.imageprocessing.Channels;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class PdfImage extends PdfStream
{
    private int width;
    private int height;
    private ColorSpaceType colorSpace;
    private int bitsPerComponent;
    /**
     * The remaining optional entries start unset (NONE, false, null or 0).
     */
    private RenderingIntent intent = RenderingIntent.NONE;
    private boolean imageMask = false;
    private PdfStream mask = null;
    private PdfObjectList colorSpaceArray = null;
    private boolean interpolate = false;
    
    private PdfObjectList alternates = null;
    private PdfImage sMask = null;
    private int sMaskInData = 0;
    private int structParent = 0;
    private String id = null;
    private PdfDictionary2 opi = null;
    private PdfStream metadata = null;
    private PdfDictionary2 optionalContent = null;

    /**
     * Set only for palette images, from the image's palette or from a palette passed to a
     * constructor.
     */
    private PdfIndexedColorSpace indexedSpace = null;
    /**
     * Owned pixel data; it stays null for images built from coded bytes, and releaseImage hands it
     * to the caller.
     */
    private AtalaImage image = null;
    
    private ImageCompression compression = ImageCompression.NONE;
    /**
     * Passed to the DCT encoder as its quality when this image's pixels are JPEG-coded.
     */
    private int jpegQuality = 80;

    // Whether JPEG 2000 and JBIG2 compression can be written; otherwise a fallback is used
    private static boolean jpxSupported = false;
    /**
     * Both start false, so while they stay false fallbackCompression replaces JBIG2 and JPX and
     * getBestCompression never returns either.
     */
    private static boolean jbig2Supported = false;

    
    /**
     * Set only for non-gray, non-indexed images whose source image has a colour profile.
     */
    private PdfIccStream iccSpace = null;    
    private double jpeg2000CompressionFactor;
    private boolean useLossyJb2Compression = false;
    /**
     * Bound to this image so the encoders it makes can read this image's size, colour space and
     * quality.
     */
    private PdfCodecFactory codecFactory = new PdfCodecFactory(this);
    
    /**
     * Splits a BGRA image into a 24-bit colour image, coded as asked, and an alpha image that
     * becomes its soft mask. The mask is always Flate-coded.
     */
    public static PdfImage From32bppBgra(AtalaImage image, ImageCompression compression)
    {
        if (image.getPixelFormat() != PixelFormat.PIXEL_32BPP_BGRA)
            throw new IllegalArgumentException(strings[7]);
        AtalaImage baseimage = image.getChangedPixelFormat(PixelFormat.PIXEL_24BPP_BGR);
        // Uses element 3 of the array that splitChannels returns as the mask image.
        AtalaImage maskimage = image.splitChannels(EnumSet.of(Channels.CHANNEL_4))[3];
        PdfImage baseImage = new PdfImage(baseimage, compression);
        PdfImage maskImage = new PdfImage(maskimage, ImageCompression.FLATE);
        baseImage.setSMask(maskImage);
        return baseImage;
    }
    
    public PdfImage()
    {
    }

    public PdfImage(AtalaImage image)
    {
        this(image, ImageCompression.NONE);
    }
    
    /**
     * Checks the compression before reading anything else, so an image with no matching table
     * entry fails before any field is set.
     */
    public PdfImage(AtalaImage image, ImageCompression compression)
    {
        if (image == null)
            throw new IllegalArgumentException(strings[9]);
        if (!isImageCompatible(image, compression))
            throw new IllegalArgumentException(strings[10]);
        width = image.getWidth();
        height = image.getHeight();
        // bitsForFormat and colorSpaceFor throw for formats they do not list.
        bitsPerComponent = bitsForFormat(image.getPixelFormat());
        colorSpace = colorSpaceFor(image.getPixelFormat());
        if (colorSpace == ColorSpaceType.INDEXED)
        {
            // This choice uses the compression as requested, because fallbackCompression runs
            // afterwards; a JBIG2 request on a palette image therefore sets DeviceGray with no
            // palette.
            if (compression == ImageCompression.JBIG2)
            {
                colorSpace = ColorSpaceType.DEVICE_GRAY;
            }
            else
            {
                setColorSpaceFromImage(image);
            }
        }
        else if (image.getColorProfile() != null)
        {
            // getColorDepth()/8 gives the number of components; for example, 24-bit BGR gives 3
            // and 32-bit CMYK gives 4.
            if (!PixelFormatUtilities.isGray(image.getPixelFormat()))
                iccSpace = new PdfIccStream(this, image.getColorProfile(), colorSpace, image.getColorDepth() / 8);
        }
        
        // The image is stored only after every check above has passed.
        this.image = image;
        this.compression = compression;
        fallbackCompression();
    }
    
    public PdfImage(ImageInputStream sourceStream, long offset, long length,
            int width, int height, int bitsPerComponent, ColorSpaceType colorSpace, ImageCompression compression)
    {
        super(sourceStream, offset, (int)length);
        // Palette images from coded bytes must use the constructor that takes a Palette.
        if (colorSpace == ColorSpaceType.INDEXED)
            throw new PdfException(strings[19]);
        if (!PdfImage.isColorSpaceCompatible(colorSpace, bitsPerComponent, compression))
            throw new PdfException(strings[18]);
        this.width = width;
        this.height = height;
        this.bitsPerComponent = bitsPerComponent;
        this.colorSpace = colorSpace;
        this.compression = compression;
        fallbackCompression();
    }
    
    public PdfImage(ImageInputStream sourceStream, long offset, long length, 
            int width, int height, int bitsPerComponent, Palette palette, ImageCompression compression)
    {
        super(sourceStream, offset, (int)length);
        colorSpace = ColorSpaceType.INDEXED;
        if (!PdfImage.isColorSpaceCompatible(colorSpace, bitsPerComponent, compression))
            throw new PdfException(strings[6]);
        this.width = width;
        this.height = height;
        this.bitsPerComponent = bitsPerComponent;
        this.compression = compression;
        // Compression is settled before the palette is attached; the colour space is already
        // INDEXED.
        fallbackCompression();
        setPalette(palette);
    }
    
    /**
     * Hands the pixels to the caller, who must then dispose of them; a second call returns null.
     */
    public AtalaImage releaseImage()
    {
        if (image == null)
            return null;
        AtalaImage temp = image;
        image = null;
        return temp;
    }
    
    private void fallbackCompression()
    {
        // JBIG2 becomes CCITT Group 4. JPX becomes DCT for 8-bit samples (for example, 24-bit BGR)
        // and Flate otherwise (for example, 16-bit gray).
        if (compression == ImageCompression.JBIG2 && !jbig2Supported)
            compression = ImageCompression.CCITT_GROUP_4;
        else if (compression == ImageCompression.JPX && !jpxSupported)
            // DCT codes 8-bit samples only
            compression = bitsPerComponent == 8 ? ImageCompression.DCT : ImageCompression.FLATE;
    }
    
    /**
     * Returns bits per component, not per pixel: 24-bit BGR and 32-bit CMYK both give 8.
     */
    private static int bitsForFormat(PixelFormat format)
    {
        switch (format)
        {
        case PIXEL_1BPP_INDEXED:
            return 1;
        case PIXEL_16BPP_GRAYSCALE:
            return 16;
        case PIXEL_4BPP_INDEXED:
            return 4;
        case PIXEL_8BPP_GRAYSCALE:
        case PIXEL_8BPP_INDEXED:
        case PIXEL_24BPP_BGR:
        case PIXEL_32BPP_CMYK:
            return 8;
        default:
            throw new IllegalArgumentException(strings[20]);
        }
    }
    
    private static ColorSpaceType colorSpaceFor(PixelFormat format)
    {
        switch (format)
        {
        case PIXEL_16BPP_GRAYSCALE:
        case PIXEL_8BPP_GRAYSCALE:
            return ColorSpaceType.DEVICE_GRAY;
        case PIXEL_1BPP_INDEXED:
        case PIXEL_4BPP_INDEXED:
        case PIXEL_8BPP_INDEXED:
            return ColorSpaceType.INDEXED;
        case PIXEL_24BPP_BGR:
            return ColorSpaceType.DEVICE_RGB;
        case PIXEL_32BPP_CMYK:
            return ColorSpaceType.DEVICE_CMYK;
        default:
            throw new IllegalArgumentException(strings[8]);
        }
    }
        
    /**
     * The palette's ICC profile is built as a three-component RGB profile.
     */
    private void setColorSpaceFromImage(AtalaImage image)
    {
        indexedSpace = new PdfIndexedColorSpace(this, image.getPalette());
        if (image.getColorProfile() != null)
            indexedSpace.setIccProfile(new PdfIccStream(this, image.getColorProfile(), 
                    ColorSpaceType.DEVICE_RGB, 3));
    }
    
    private void setPalette(Palette palette)
    {
        indexedSpace = new PdfIndexedColorSpace(this, palette);
    }

    /**
     * Writes the colour-space entry itself, preferring an explicit colour-space array, then the
     * indexed space, then the ICC space. Every other entry goes to the generic writer.
     */
    protected boolean writeCustomProperty(String name, Object value,
            ParamDescriptor options, HashMap<String, RestrictionSet> properties, 
            XrefEntry output, PdfDocumentWriter context)
            throws IOException
    {
        if (name.equals(strings[17]) && colorSpaceArray != null)
        {
            PdfSerializer.writeName(strings[16], output, context);
            PdfSerializer.writeObject(colorSpaceArray, output, context, null);
            return true;
        }
        if (name.equals(strings[17]) && (indexedSpace != null || iccSpace != null))
        {
            PdfSerializer.writeName(strings[16], output, context);
            if (indexedSpace != null)
            {
                // Gives the indexed space this image's ICC space only while it is written, then
                // restores the original, so the shared indexed-space object is left as it was.
                PdfIccStream origIccSpace = indexedSpace.getIccProfile();
                indexedSpace.setIccProfile(origIccSpace != null ? origIccSpace : iccSpace);
                PdfSerializer.writeReferencedObject(indexedSpace, output, context);
                indexedSpace.setIccProfile(origIccSpace);
            }
            else
            {
                PdfSerializer.writeReferencedObject(iccSpace, output, context);
            }
            return true;
        }
        
        // Clears bit value 2 on a copy of the options, so the caller's options object is not
        // changed.
        ParamDescriptor newOptions = new ParamDescriptor(options);
        newOptions.setFlags(newOptions.getFlags() & ~2);
        try
        {
            return super.writeProperty(name, value, newOptions, properties, output, context);
        }
        finally
        {
            newOptions.setFlags(newOptions.getFlags() | 2);
        }
    }

    @Override
    public void toStream(XrefEntry output, PdfDocumentWriter context)
    {
        // An indexed image is checked as DeviceRGB; an unacceptable colour space stops the write
        // with a PdfException.
        if (!context.areColorSettingsAcceptable(colorSpace == ColorSpaceType.INDEXED ? 
                ColorSpaceType.DEVICE_RGB : colorSpace))
            throw new PdfException(strings[13] + colorSpace.nameString() + strings[12] + context.getGlobalColorspace().nameString() + strings[11]);
        // The filter is added before the stream dictionary is written so that the dictionary lists
        // it.
        addImageFilter();
        super.toStream(output, context);
    }
    
    private void addImageFilter()
    {
        switch(compression)
        {
        case NONE:
            return;
        case CCITT_GROUP_4:
            addCcittFilter();
            break;
        case FLATE:
            addFlateFilter();
            break;
        case DCT:
            addDctFilter();
            break;
        case LZW:
            getFilter().add(StreamFilter.LZW_DECODE);
            break;
        case RUN_LENGTH:
            getFilter().add(StreamFilter.RUN_LENGTH_DECODE);
            break;
        // JBIG2 and JPX reach this branch; while their support flags are false,
        // fallbackCompression has already replaced them.
        default:
            throw new IllegalArgumentException(strings[14] + compression);
        }
    }
    
    private void addDctFilter()
    {
        getFilter().add(StreamFilter.DCT_DECODE);
    }

    private void addFlateFilter()
    {
        getFilter().add(StreamFilter.FLATE_DECODE);
    }
    
    private void addCcittFilter()
    {
        // Starts from an empty decode-parameter list, so the CCITT dictionary is its only entry.
        PdfObjectList parms = getOrCreateDecodeParms();
        if (parms == null)
            throw new NullPointerException(strings[3]);
        PdfDictionary2 dict = new PdfDictionary2();
        if (dict.getExtraEntries() == null)
            throw new NullPointerException(strings[2]);

        parms.add(dict);
        // K = -1 selects Group 4 coding in CCITTFaxDecode. The next two entries hold the width and
        // height.
        dict.getExtraEntries().put("K", new PdfNumber(-1));
        dict.getExtraEntries().put(strings[0], new PdfNumber(width));
        dict.getExtraEntries().put(strings[4], new PdfNumber(height));
        if (image != null)
        {
            // Pixel data coded as CCITT must be 1-bit indexed; a missing palette is given a
            // black-and-white one.
            if (image.getPixelFormat() == PixelFormat.PIXEL_1BPP_INDEXED)
            {
                if (image.getPalette() == null)
                    image.setPalette(new Palette(PaletteType.BLACK_AND_WHITE));
            }
            else
                throw new IllegalArgumentException(strings[5]);
            // If palette entry 1 is black, an entry is set to true and the palette is kept.
            // Otherwise the two entries are swapped; for example, [black, white] becomes [white,
            // black].
            Color c = image.getPalette().getEntry(1);
            if (c.getR() == 0 && c.getG() == 0 && c.getB() == 0)
            {
                // palette entry 1 is black
                dict.getExtraEntries().put(strings[1], true);                
            }
            else
            {
                // reverse the two palette entries rather than the image data
                Palette newPalette = new Palette(2);
                newPalette.setEntry(0, image.getPalette().getEntry(1));
                newPalette.setEntry(1, image.getPalette().getEntry(0));
                setPalette(newPalette);
            }
            // An image with no profile gets sRGB, so the indexed space always receives an RGB ICC
            // profile here.
            if (image.getColorProfile() == null)
                image.setColorProfile(ColorProfile.fromSrgb());
            if (image.getColorProfile() != null && indexedSpace != null)
                indexedSpace.setIccProfile(new PdfIccStream(this, image.getColorProfile(), ColorSpaceType.DEVICE_RGB, 3));
        }
        getFilter().add(StreamFilter.CCITT_FAX_DECODE);
    }
    
    /**
     * Reuses the existing list when there is one, but always empties it.
     */
    private PdfObjectList getOrCreateDecodeParms()
    {
        PdfObjectList parms = getDecodeParms();
        if (parms == null)
        {
            parms = new PdfObjectList();
            setDecodeParms(parms);
        }
        parms.clear();
        return parms;
    }

    @Override
    protected void writeStream(XrefEntry output, PdfDocumentWriter context)
            throws IOException
    {
        // Coded bytes given to a constructor or read from a file are copied as they are.
        if (getStream() != null)
        {
            super.writeStream(output, context);
            return;
        }
        ImageDataStream imageStream = null;
        try
        {
            imageStream = new ImageDataStream(image);
            // The pixels pass through the filter chain built by this image's codec factory. The
            // Length is overwritten with the returned count only when a filter is present.
            long lengthValue = writeStreamContents(imageStream, output, context, getFilter(), 
                    getDecodeParms(), getCodecFactory(), false);
            if (!getFilter().isEmpty())
                getLength().setIValue((int)lengthValue);
        }
        finally
        {
            imageStream.close();
        }
    }
    
    protected PdfContext getCodecFactory()
    {
        return codecFactory;
    }
    
    /**
     * Each table lists the compressions allowed for one pixel format; NONE is always allowed and
     * is handled before these tables are consulted.
     */
    private static ImageCompression [] bilevelFilters = 
    { ImageCompression.CCITT_GROUP_4, ImageCompression.RUN_LENGTH, 
        ImageCompression.LZW, ImageCompression.FLATE ,
        ImageCompression.JBIG2};
    private static ImageCompression [] defaultFilters =
    { ImageCompression.LZW, ImageCompression.FLATE, 
        ImageCompression.RUN_LENGTH, ImageCompression.JPX };
    private static ImageCompression [] rgbFilters =
    { ImageCompression.LZW, ImageCompression.FLATE,
        ImageCompression.DCT, ImageCompression.JPX };
    private static ImageCompression [] cmykFilters =
    { ImageCompression.LZW, ImageCompression.FLATE, 
        ImageCompression.DCT, ImageCompression.JPX };
    private static ImageCompression [] indexedFilters =
    { ImageCompression.LZW, ImageCompression.FLATE, ImageCompression.DCT, 
        ImageCompression.RUN_LENGTH, ImageCompression.JPX };
    private static ImageCompression [] deviceFilters =
    { ImageCompression.LZW, ImageCompression.FLATE, 
        ImageCompression.DCT, ImageCompression.RUN_LENGTH };
    private static ImageCompression [] fourBitFilters =
    { ImageCompression.LZW, ImageCompression.FLATE, 
        ImageCompression.DCT, ImageCompression.RUN_LENGTH };
    private static ImageCompression [] jpxFilters =
    { ImageCompression.JPX };

    /**
     * A format with no case returns null, which isFormatCompatible treats as incompatible with any
     * compression except NONE.
     */
    private static ImageCompression [] filtersFor(PixelFormat format)
    {
        switch (format)
        {
        case PIXEL_1BPP_INDEXED:
            return bilevelFilters;
        case PIXEL_16BPP_GRAYSCALE:
            return defaultFilters;
        case PIXEL_48BPP_BGR:
            return jpxFilters;
        case PIXEL_24BPP_BGR:
            return rgbFilters;
        case PIXEL_32BPP_CMYK:
            return cmykFilters;
        case PIXEL_8BPP_GRAYSCALE:
            return indexedFilters;
        case PIXEL_8BPP_INDEXED:
            return deviceFilters;
        case PIXEL_4BPP_INDEXED:
            return fourBitFilters;
        }
        return null;
    }
    
    private static boolean containsFilter(
            ImageCompression[] filters, ImageCompression compression)
    {
        for (ImageCompression ic : filters)
            if (ic == compression)
                return true;
        return false;
    }

    private static boolean isImageCompatible(AtalaImage image, ImageCompression compression)
    {
        return isFormatCompatible(image.getPixelFormat(), compression);
    }
    
    private static boolean isFormatCompatible(PixelFormat format, ImageCompression compression)
    {
        if (compression == ImageCompression.NONE)
            return true;
        ImageCompression[] supportedFilters = filtersFor(format);
        if (supportedFilters == null)
            return false;
        return containsFilter(supportedFilters, compression);        
    }
    
    /**
     * Maps a colour space and bits per component to a pixel format, then reuses the tables. For
     * example, DeviceGray at 8 bits with DCT maps to PIXEL_8BPP_GRAYSCALE, whose table holds DCT,
     * so the result is true; DeviceGray at 4 bits gives false.
     */
    private static boolean isColorSpaceCompatible(ColorSpaceType colorSpace,
            int bpp, ImageCompression compression)
    {
        if (compression == ImageCompression.NONE)
            return true;
        switch (colorSpace)
        {
        case DEVICE_CMYK:
            if (bpp != 8)
                return false;
            return isFormatCompatible(PixelFormat.PIXEL_32BPP_CMYK, compression);
        case DEVICE_GRAY:
            switch (bpp)
            {
            case 1:
                return isFormatCompatible(PixelFormat.PIXEL_1BPP_INDEXED, compression);
            case 8:
                return isFormatCompatible(PixelFormat.PIXEL_8BPP_GRAYSCALE, compression);
            case 16:
                return isFormatCompatible(PixelFormat.PIXEL_16BPP_GRAYSCALE, compression);
            }
            return false;
        case DEVICE_RGB:
            if (bpp == 8)
                return isFormatCompatible(PixelFormat.PIXEL_24BPP_BGR, compression);
            if (bpp == 16)
                return isFormatCompatible(PixelFormat.PIXEL_48BPP_BGR, compression);
            return false;

        case INDEXED:
            switch (bpp)
            {
            case 1:
                return isFormatCompatible(PixelFormat.PIXEL_1BPP_INDEXED, compression);
            case 4:
                return isFormatCompatible(PixelFormat.PIXEL_4BPP_INDEXED, compression);
            case 8:
                return isFormatCompatible(PixelFormat.PIXEL_8BPP_INDEXED, compression);
            }
            return false;
        default:
            return false;
        }
    }

    public static ImageCompression getBestCompression(AtalaImage image)
    {
        return getBestCompression(image.getPixelFormat());
    }

    /**
     * Picks JBIG2 or JPX only when they are supported; the default branch throws for any format
     * not listed.
     */
    public static ImageCompression getBestCompression(PixelFormat pixelFormat)
    {
        switch (pixelFormat)
        {
        case PIXEL_1BPP_INDEXED:
        {
            if (jbig2Supported)
                return ImageCompression.JBIG2;
            return ImageCompression.CCITT_GROUP_4;
        }

        case PIXEL_16BPP_GRAYSCALE:
        case PIXEL_8BPP_INDEXED:
        case PIXEL_4BPP_INDEXED:
            return ImageCompression.FLATE;

        case PIXEL_32BPP_CMYK:
        case PIXEL_8BPP_GRAYSCALE:
            return ImageCompression.DCT;
        case PIXEL_24BPP_BGR:
        {

            if (jpxSupported)
                return ImageCompression.JPX;
            return ImageCompression.FLATE;
        }
        default:
            throw new NotSupportedException(strings[15]);
        }        
    }
    
    /**
     * Disposes of the pixels only if this object still owns them.
     */
    protected void releaseResources()
    {
        AtalaImage im = releaseImage();
        if (im != null)
            im.dispose();
    }
    
    public final boolean getUseLossyJb2Compression()
    {
        return useLossyJb2Compression;
    }
    public final void setUseLossyJb2Compression(boolean value)
    {
        useLossyJb2Compression = value;
    }

    
    @ParamSpec(flags=8)
	public final DictionaryType getType() 
    {
		return DictionaryType.X_OBJECT;
	}
    
    @ParamSpec(flags=8)
    public final XObjectSubtype getSubtype()
    {
        return XObjectSubtype.IMAGE;
    }

    @ParamSpec()
    public final int getWidth()
    {
        return width;
    }

    public final void setWidth(int value)
    {
        this.width = value;
    }
    
    @ParamSpec()
    public final int getHeight()
    {
        return height;
    }

    public final void setHeight(int value)
    {
        this.height = value;
    }

    @ParamSpec(flags=30)
    public final ColorSpaceType getColorSpace()
    {
        return colorSpace;
    }

    @ParamSpec()
    public final int getBitsPerComponent()
    {
        return bitsPerComponent;
    }

    public final void setBitsPerComponent(int value)
    {
        this.bitsPerComponent = value;
    }

    @ParamSpec(flags=28)
    public final RenderingIntent getIntent()
    {
        return intent;
    }
    
    @ParamSpec(flags=4)
    public final boolean getImageMask()
    {
        return imageMask;
    }
    
    public static boolean defaultImageMask()
    {
        return false;
    }

    @ParamSpec(flags=5)
    public final PdfStream getMask()
    {
        return mask;
    }
    
    @RestrictionFlags()
    @ParamSpec(flags=4)
    public final boolean getInterpolate()
    {
        return interpolate;
    }
    
    public final void setInterpolate(boolean value)
    {
        this.interpolate = value;
    }
    
    public static Object[] restrictedInterpolate()
    {
        // The only value in the restricted set is false.
        Object [] defaultValues = { false };
        return defaultValues;
    }
    
    public static boolean defaultInterpolate()
    {
        return false;
    }

    @RestrictionFlags(flags=2)
    @ParamSpec(flags=4, version=1.3)
    public final PdfObjectList getAlternates()
    {
        return alternates;
    }

    @ParamSpec(flags=5, version=1.4)
    public final PdfImage getSMask()
    {
        return sMask;
    }    

    public final void setSMask(PdfImage value)
    {
        sMask = value;
    }
    
    @ParamSpec(flags=4, version=1.5)
    public final int getSMaskInData()
    {
        return sMaskInData;
    }

    public final void setSMaskInData(int value)
    {
        sMaskInData = value;
    }
    
    public static int defaultSMaskInData()
    {
        return 0;
    }

    @ParamSpec(flags=4, version=1.3)
    public final int getStructParent()
    {
        return structParent;
    }
    
    public final void setStructParent(int value)
    {
        structParent = value;
    }
    
    public static int defaultStructParent()
    {
        return 0;
    }

    @ParamSpec(flags=5, version=1.3)
    public final String getID()
    {
        return id;
    }

    public final void setID(String value)
    {
        id = value;
    }    

    @RestrictionFlags(flags=2)
    @ParamSpec(flags=4, version=1.2)
    public final PdfDictionary2 getOPI()
    {
        return opi;
    }

    @ParamSpec(flags=4, version=1.4)
    public final PdfStream getMetadata()
    {
        return metadata;
    }

    @ParamSpec(flags=4, version=1.5)
    public final PdfDictionary2 getOC()
    {
        return optionalContent;
    }
    
    public final int getJpegQuality()
    {
        return jpegQuality;
    }
    
    public final void setJpegQuality(int jpegQuality)
    {
        this.jpegQuality = jpegQuality;
    }
    
    public final double getJpeg2000CompressionFactor()
    {
        return jpeg2000CompressionFactor;
    }
    
    public final void setJpeg2000CompressionFactor(double compressionFactor)
    {
        jpeg2000CompressionFactor = compressionFactor;
    }
    
    /**
     * Package-level accessors that let other classes read these fields from a given image.
     */
    static int widthOf(PdfImage i)
    {
        return i.width;
    }
    static int heightOf(PdfImage i)
    {
        return i.height;
    }
    static PdfIccStream iccSpaceOf(PdfImage i)
    {
        return i.iccSpace;
    }
    static ColorSpaceType colorSpaceOf(PdfImage i)
    {
        return i.colorSpace;
    }

    /**
     * The codecs of an image's data. An image given as pixels is coded to DCT and CCITT by stages set to its
     * size; data given already coded passes through those filters.
     */
    static class PdfCodecFactory extends PdfContext
    {
        final PdfImage image;

        public PdfCodecFactory(PdfImage image)
        {
            this.image = image;
        }

        /**
         * With no pixels (coded bytes), JPEG and CCITT get a ByteCountStage so the data passes
         * through without being encoded again. With pixels, they get an encoder sized to the
         * image.
         */
        @Override
        protected PushFilter constructWriteStream(CodecName suggestedFilter, PushWriteStreamFactory factory, Object encodeParms)
        {
            if (suggestedFilter == CodecName.JPEG || suggestedFilter == CodecName.CCITT)
            {
                if (image.image == null)
                    return new ByteCountStage();
                if (suggestedFilter == CodecName.CCITT)
                {
                    DictPushWriteStream ccitt = new DictPushWriteStream();
                    ccitt.setWidth(image.width);
                    ccitt.setHeight(image.height);
                    return ccitt;
                }
                MLPushWriteStreamDCT dct = new MLPushWriteStreamDCT();
                dct.setWidth(image.width);
                dct.setHeight(image.height);
                // DeviceRGB uses 3 channels and DeviceCMYK uses 4; gray and indexed images use 1.
                dct.setChannelsPerPixel(image.colorSpace == ColorSpaceType.DEVICE_RGB ? 3
                        : image.colorSpace == ColorSpaceType.DEVICE_CMYK ? 4 : 1);
                dct.setQuality(image.jpegQuality);
                return dct;
            }
            return super.constructWriteStream(suggestedFilter, factory, encodeParms);
        }

        @Override
        protected PdfFilterStream constructReadStream(CodecName suggestedFilter, PullReadStreamFactory factory, Object decodeParms)
        {
            // Reading a JPEG stream yields the coded bytes unchanged, not decoded pixels.
            if (suggestedFilter == CodecName.JPEG)
            {
                return new PassThroughStage();
            }
            return super.constructReadStream(suggestedFilter, factory, decodeParms);
        }
    }

    public final void setColorSpace(ColorSpaceType value)
    {
        colorSpace = value;
    }

    /**
     * The colour space as an array ([/Indexed base hival lookup] ...), or null.
     */
    public final PdfObjectList getColorSpaceArray()
    {
        return colorSpaceArray;
    }

    /**
     * A leading ColorSpaceType also becomes the image's colour space; for example, an array
     * starting with INDEXED sets colorSpace to INDEXED.
     */
    public final void setColorSpaceArray(PdfObjectList value)
    {
        colorSpaceArray = value;
        if (value != null && !value.isEmpty() && value.get(0) instanceof ColorSpaceType)
            colorSpace = (ColorSpaceType) value.get(0);
    }

    public final void setMask(PdfStream value)
    {
        mask = value;
    }

    /**
     * Tells whether the other image is the same image: the same size, samples, colour space and filters, and
     * the same pixels or data.
     */
    public boolean matches(PdfImage other)
    {
        if (width != other.width || height != other.height || bitsPerComponent != other.bitsPerComponent
                || colorSpace != other.colorSpace || !getFilter().equals(other.getFilter())
                || (colorSpaceArray == null ? other.colorSpaceArray != null : !colorSpaceArray.equals(other.colorSpaceArray)))
            return false;
        // Images built from pixels match only if both hold the same AtalaImage object; otherwise
        // the raw stream hashes decide.
        return image != null ? image == other.image : rawStreamHashesMatch(other);
    }

    /**
     * Gives an indexed colour space read from a file its lookup table as bytes when it was read as text;
     * returns whether it did.
     */
    public static boolean correctStringInIndexedColorspace(PdfObjectList colorSpace)
    {
        // The lookup table is element 3, so an array needs at least four elements.
        if (colorSpace.size() < 4 || colorSpace.get(0) != ColorSpaceType.INDEXED || !(colorSpace.get(3) instanceof String))
            return false;
        PdfString lookup = new PdfString();
        lookup.setData(PdfSerializer.bytesOfText((String) colorSpace.get(3)));
        colorSpace.set(3, lookup);
        return true;
    }

    /**
     * Gives an indexed colour space read from a file its lookup table as bytes when it is a stream; returns
     * whether it did.
     */
    public static boolean correctStreamInIndexedColorspace(PdfObjectList colorSpace)
    {
        if (colorSpace.size() < 4 || colorSpace.get(0) != ColorSpaceType.INDEXED || !(colorSpace.get(3) instanceof PdfStream))
            return false;
        try
        {
            // Decodes the stream and reads it one byte at a time until read returns -1.
            java.io.InputStream in = ((PdfStream) colorSpace.get(3)).buildDecodableStream().toInputStream();
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            for (int b = in.read(); b >= 0; b = in.read())
                bytes.write(b);
            PdfString lookup = new PdfString();
            lookup.setData(bytes.toByteArray());
            colorSpace.set(3, lookup);
            return true;
        }
        catch (IOException e)
        {
            throw new PdfException(e.getMessage());
        }
    }

    /**
     * Static blocks run in textual order, so this table is filled after the filter tables. Methods
     * and constructors read it only after class initialization has finished.
     */
    private static final String [] strings;
    static
    {
        String [] s = new String [21];
        {
            // Each entry XORs every character with a key that repeats every five positions (29,
            // 30, 88, 118, 108), then interns the result; pad always equals i.
            char[] c = "^q4\003\001sm".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                        pad % 5 == 3 ? 118 : 108;
                i++;
            }
            s[0] = new String(c).intern();
        }
        {
            char [] c = "_r9\025\007Tmi".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                        pad % 5 == 3 ? 118 : 108;
                i++;
            }
            s[1] = new String(c).intern();
        }
        {
            char [] c = "".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                        pad % 5 == 3 ? 118 : 108;
                i++;
            }
            s[2] = new String(c).intern();
        }
        {
            char[] c = "".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                        pad % 5 == 3 ? 118 : 108;
                i++;
            }
            s[3] = new String(c).intern();
        }
        {
            char[] c = "Oq/\005".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                        pad % 5 == 3 ? 118 : 108;
                i++;
            }
            s[4] = new String(c).intern();
        }
        {
            char[] c = "".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                        pad % 5 == 3 ? 118 : 108;
                i++;
            }
            s[5] = new String(c).intern();
        }
        {
            char[] c = "".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                 c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                         pad % 5 == 3 ? 118 : 108;
                 i++;
            }
            s[6] = new String(c).intern();
        }
        {
            char[] c = "".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                 c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                         pad % 5 == 3 ? 118 : 108;
                 i++;
            }
            s[7] = new String(c).intern();
        }
        {
            char[] c = "".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                 c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                         pad % 5 == 3 ? 118 : 108;
                 i++;
            }
            s[8] = new String(c).intern();
        }
        {
            char[] c = "".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                 c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                         pad % 5 == 3 ? 118 : 108;
                 i++;
            }
            s[9] = new String(c).intern();
        }
        {
            char[] c = "".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                 c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                         pad % 5 == 3 ? 118 : 108;
                 i++;
            }
            s[10] = new String(c).intern();
        }
        {
            char[] c = "".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                 c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                         pad % 5 == 3 ? 118 : 108;
                 i++;
            }
            s[11] = new String(c).intern();
        }
        {
            char[] c = "".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                 c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                         pad % 5 == 3 ? 118 : 108;
                 i++;
            }
            s[12] = new String(c).intern();
        }
        {
            char[] c = "".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                 c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                         pad % 5 == 3 ? 118 : 108;
                 i++;
            }
            s[13] = new String(c).intern();
        }
        {
            char[] c = "".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                 c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                         pad % 5 == 3 ? 118 : 108;
                 i++;
            }
            s[14] = new String(c).intern();
        }
        {
            char[] c = "".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                 c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                         pad % 5 == 3 ? 118 : 108;
                 i++;
            }
            s[15] = new String(c).intern();
        }
        {
            char[] c = "^q4\031\036Nn9\025\011".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                 c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                         pad % 5 == 3 ? 118 : 108;
                 i++;
            }
            s[16] = new String(c).intern();
        }
        {
            char[] c = "^q4\031\036Nn9\025\011".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                 c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                         pad % 5 == 3 ? 118 : 108;
                 i++;
            }
            s[17] = new String(c).intern();
        }
        {
            char[] c = "".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                 c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                         pad % 5 == 3 ? 118 : 108;
                 i++;
            }
            s[18] = new String(c).intern();
        }
        {
            char[] c = "".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                 c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                         pad % 5 == 3 ? 118 : 108;
                 i++;
            }
            s[19] = new String(c).intern();
        }
        {
            char[] c = "".toCharArray();
            for (int i = 0, pad = 0, len = c.length; i < len; pad++)
            {
                 c[i] ^= pad % 5 == 0 ? 29 : pad % 5 == 1 ? 30 : pad % 5 == 2 ? 88 :
                         pad % 5 == 3 ? 118 : 108;
                 i++;
            }
            s[20] = new String(c).intern();
        }
        strings = s;
    }

}
