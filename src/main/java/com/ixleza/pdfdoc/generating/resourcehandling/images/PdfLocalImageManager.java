/*
 * Turns image resource ids into PDF image objects for a local resource map. A lookup checks its
 * arguments and finds the image in the global resources. The first time only, it builds a PdfImage
 * from the image's info (color space, size, bits per channel, compression filter and decode
 * parameters, plus an optional soft or hard mask) and caches it on the resource, so later lookups
 * share that instance. Exception messages and several dictionary entry names come from a string
 * table that the static initializer fills before any instance exists.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfRgbColor;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfLocalResourceManager;
import com.ixleza.pdfdoc.generating.resourcehandling.ResourceMap;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.ColorSpaceType;
import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfImage;
import com.ixleza.pdfdoc.midlevel.PdfNumber;
import com.ixleza.pdfdoc.midlevel.PdfString;
import com.ixleza.pdfdoc.midlevel.StreamFilter;

import java.util.List;

public class PdfLocalImageManager extends PdfLocalResourceManager<ImageReference> {
    /**
     * Holds eleven entries, indexes 0 to 10, and is assigned only after all of them are decoded.
     * Indexes 0 to 3 serve as entry names in the CCITT parameters, and 4 to 10 as exception
     * message text.
     */
    private static final String[] lookupStrings;

    public PdfLocalImageManager(ResourceMap<ImageReference> localMap) {
        super(localMap);
    }
    
    @Override
    protected ImageReference makeMLPdfObjectForGlobalResource(String resourceId, GlobalResources globalResources) {
        // A null id or null global resources fails fast with IllegalArgumentException. An id that
        // is not among the global images fails with a PdfException whose message ends with the id.
        if (resourceId == null)
            throw new IllegalArgumentException(lookupStrings[6]);
        if (globalResources == null)
            throw new IllegalArgumentException(lookupStrings[5]);
        PdfImageResource imageResource = globalResources.getImages().get(resourceId);
        if (imageResource == null)
            throw new PdfException(lookupStrings[4] + resourceId);
        // lazy creation of PdfImage linked to Resource. this will keep one instance of the image for multiple usages
        if (imageResource.getImageHolder() == null) {
            PdfImage pdfImage = buildImage(globalResources, imageResource);
            imageResource.setImageHolder(new ImageReference(pdfImage));
        }
        return imageResource.getImageHolder();
    }

    @Override
    protected boolean hasResource(String resourceId, GlobalResources globalResources) {
        // Answers by membership in the global image collection alone; no PdfImage is built here.
        return globalResources.getImages().contains(resourceId);
    }

    @Override
    protected String getPrefix() {
        return "";
    }

    private PdfImage buildImage(GlobalResources globalResources, PdfImageResource imageResource) {
        PdfImage pdfImage = new PdfImage();
        // The color space is applied first because, for CCITT Group 4 images,
        // applyCompressionParams later sets the color space array again to the two-entry palette.
        applyColorSpace(globalResources, pdfImage, imageResource.getImageInfo().getColorSpace());
        pdfImage.setWidth(imageResource.getImageInfo().getWidth());
        pdfImage.setHeight(imageResource.getImageInfo().getHeight());
        pdfImage.setBitsPerComponent(imageResource.getImageInfo().getBitsPerChannel());
        // Uncompressed images get no filter. Any other codec goes through toFilter, which throws
        // for a codec it does not map.
        if (imageResource.getImageInfo().getCompression().getCodec() != PdfImageCodec.NONE)
            pdfImage.getFilter().add(toFilter(imageResource.getImageInfo().getCompression().getCodec()));
        applyCompressionParams(pdfImage, imageResource);

        // A soft mask keeps 8 bits per pixel and is deflated only when the main image is
        // compressed. A hard mask is 1 bit per pixel and always CCITT encoded, whatever the main
        // image's codec is.
        if (imageResource.getImageProvider().hasMask()) {
            PdfImage maskImage = new PdfImage();
            maskImage.setWidth(pdfImage.getWidth());
            maskImage.setHeight(pdfImage.getHeight());
            maskImage.setColorSpace(ColorSpaceType.DEVICE_GRAY);
            if (imageResource.getImageProvider().isSoftMask()) {
                maskImage.setBitsPerComponent(8);
                // the soft mask is deflated, unless the image is stored uncompressed, as is its mask
                if (imageResource.getImageInfo().getCompression().getCodec() != PdfImageCodec.NONE)
                    maskImage.getFilter().add(StreamFilter.FLATE_DECODE);
                pdfImage.setSMask(maskImage);
            } else {
                maskImage.setBitsPerComponent(1);
                maskImage.getFilter().add(StreamFilter.CCITT_FAX_DECODE);
                pdfImage.setMask(maskImage);
                // Gives the hard mask the same Group 4 parameters and two-entry palette array as a
                // CCITT main image, sized from the resource's width and height.
                addCcittDecodeParams(maskImage, imageResource);
            }
        }
        return pdfImage;
    }

    private void applyCompressionParams(PdfImage pdfImage, PdfImageResource resource) {
        // Only CCITT Group 4 needs decode parameters; every other codec leaves the image without
        // them.
        if (resource.getImageInfo().getCompression().getCodec() == PdfImageCodec.CCITT_GROUP_4)
            addCcittDecodeParams(pdfImage, resource);
    }

    private void addCcittDecodeParams(PdfImage pdfImage, PdfImageResource resource) {
        // Builds a one-element array holding a parameter dictionary and stores it on the image
        // under lookupStrings[1].
        PdfObjectList decodeParams = new PdfObjectList();
        PdfDictionary2 dict = new PdfDictionary2();
        decodeParams.add(dict);
        // In CCITTFaxDecode parameters, K = -1 selects pure two-dimensional Group 4 coding. The
        // next three entries carry the width, the height and a true flag.
        dict.getExtraEntries().put("K", new PdfNumber(-1));
        dict.getExtraEntries().put(lookupStrings[0], new PdfNumber(resource.getImageInfo().getWidth()));
        dict.getExtraEntries().put(lookupStrings[3], new PdfNumber(resource.getImageInfo().getHeight()));
        dict.getExtraEntries().put(lookupStrings[2], true);
        pdfImage.getExtraEntries().put(lookupStrings[1], decodeParams);
        
        // two-entry indexed palette: white, black
        PdfObjectList colorSpace = new PdfObjectList();
        // Indexed over DeviceRGB with highest index 1 gives exactly two palette entries, so the
        // lookup string needs 2 × 3 = 6 bytes.
        colorSpace.add(ColorSpaceType.INDEXED);
        colorSpace.add(ColorSpaceType.DEVICE_RGB);
        colorSpace.add(1);
        PdfString indexInfo = new PdfString();

        indexInfo.setData(new byte[] {(byte)0xFF, (byte)0xFF, (byte)0xFF, 0x00, 0x00, 0x00});
        colorSpace.add(indexInfo);
        pdfImage.setColorSpaceArray(colorSpace);
    }

    private StreamFilter toFilter(PdfImageCodec pdfImageCodec) {
        // Switching on a null codec throws NullPointerException. NONE and any other unlisted codec
        // fall through to the IllegalArgumentException.
        switch (pdfImageCodec) {
            case CCITT_GROUP_4:
                return StreamFilter.CCITT_FAX_DECODE;
            case DCT:
                return StreamFilter.DCT_DECODE;
            case FLATE:
                return StreamFilter.FLATE_DECODE;
            case RUN_LENGTH:
                return StreamFilter.RUN_LENGTH_DECODE;
            case JPX:
                return StreamFilter.JPX_DECODE;
            case LZW:
                return StreamFilter.LZW_DECODE;
            case JBIG2:
                return StreamFilter.JBIG2_DECODE;
        }
        throw new IllegalArgumentException(lookupStrings[7]);
    }

    private void applyColorSpace(GlobalResources globalResources, PdfImage pdfImage, PdfImageColorSpaceInfo colorSpaceInfo) {
        // A named color space resource takes precedence over the enum. The name must exist in the
        // global color spaces, otherwise a PdfException is thrown, and its prepared array is used
        // as the image's color space.
        if (colorSpaceInfo.getColorSpaceResourceName() != null) {
            if (!globalResources.getColorSpaces().contains(colorSpaceInfo.getColorSpaceResourceName()))
                throw new PdfException(lookupStrings[8] + colorSpaceInfo.getColorSpaceResourceName());
            pdfImage.setColorSpaceArray(globalResources.getColorSpaces().get(colorSpaceInfo.getColorSpaceResourceName()).getColorSpaceHolder().getColorSpace());
            return;
        }

        ColorSpaceType colorSpaceType = toPdfColorSpace(colorSpaceInfo.getColorSpace());
        if (colorSpaceType == ColorSpaceType.INDEXED) {
            PdfObjectList indexData = new PdfObjectList();
            indexData.add(ColorSpaceType.INDEXED);
            // The palette's base space defaults to DeviceRGB when none is given.
            indexData.add(colorSpaceInfo.getUnderlyingPaletteColorSpace() != null ? colorSpaceInfo.getUnderlyingPaletteColorSpace() : ColorSpaceType.DEVICE_RGB);
            // The highest valid index is one less than the palette size; for example, a 4-color
            // palette gives 3.
            indexData.add(colorSpaceInfo.getPalette().size() - 1);
            byte[] paletteData = toPaletteBytes(colorSpaceInfo.getPalette());
            PdfString indexInfo = new PdfString();
            indexInfo.setData(paletteData);
            indexData.add(indexInfo);
            pdfImage.setColorSpaceArray(indexData);
        } else {
            pdfImage.setColorSpace(colorSpaceType);
        }
    }

    private byte[] toPaletteBytes(List<PdfColor> palette) {
        // scale the double color components to bytes (0-255)
        byte[] paletteData = new byte[palette.size() * 3];
        for (int i = 0; i < palette.size(); i++) {
            // Three bytes are written per entry, so only RGB palette entries are accepted; any
            // other color type throws PdfException.
            PdfRgbColor rgbColor = ObjectCasts.as(palette.get(i), PdfRgbColor.class);
            if (rgbColor == null)
                throw new PdfException(lookupStrings[9]); 
            // Components are scaled and then truncated: 0.5 gives 127.5, which is stored as 127,
            // and 1.0 gives 255, which is held as the byte 0xFF.
            paletteData[i * 3 + 0] = (byte) (255 * rgbColor.getR());
            paletteData[i * 3 + 1] = (byte) (255 * rgbColor.getG());
            paletteData[i * 3 + 2] = (byte) (255 * rgbColor.getB());
        }
        return paletteData;
    }

    private ColorSpaceType toPdfColorSpace(PdfImageColorSpace imageColorSpace) {
        // Only four image color spaces have a PDF device or indexed equivalent; any other value
        // throws a PdfException that names it.
        switch (imageColorSpace) {
            case RGB:
                return ColorSpaceType.DEVICE_RGB;
            case GRAY:
                return ColorSpaceType.DEVICE_GRAY;
            case CMYK:
                return ColorSpaceType.DEVICE_CMYK;
            case PALETTED:
                return ColorSpaceType.INDEXED;
        }
        throw new PdfException(lookupStrings[10] + imageColorSpace.toString());
    }

    // decodes the XOR-encoded lookup strings
    static {
        // Each pass of the outer loop decodes one string in place. Every character is XORed with a
        // key that cycles through five values by position modulo 5, and the finished text is
        // interned and stored at the current slot.
        String[] strings = new String[11];
        String[] target = strings;
        int slot = 0;
        String encoded = "ti\031ocYu";
        // The initial -1 sends the first finished string to the default branch, which fills slot
        // 0. Each later step n fills slot n + 1, so the slots are filled in the order 0, 1, 2 up
        // to 10.
        int nextStep = -1;
        decodeAll: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            // State 1 checks whether all characters are done, and state 0 decodes one character. A
            // one-character string starts directly in state 0, and any other length starts with
            // the check.
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = position;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 55;
                                break;
                            case 1:
                                key = 6;
                                break;
                            case 2:
                                key = 117;
                                break;
                            case 3:
                                key = 26;
                                break;
                            default:
                                key = 14;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        position++;
                        // With a nonzero length the inner loop always leaves after one character
                        // and returns to the completion check.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= position) {
                    String decoded = new String(buffer).intern();
                    // Each branch stores the finished text, selects the next slot and the next
                    // encoded text, and restarts the outer loop.
                    switch (step) {
                        case 0:
                            target[slot] = decoded;
                            target = strings;
                            slot = 2;
                            encoded = "uj\024ye~uD";
                            nextStep = 1;
                            continue decodeAll;
                        case 1:
                            target[slot] = decoded;
                            target = strings;
                            slot = 3;
                            encoded = "ei\002i";
                            nextStep = 2;
                            continue decodeAll;
                        case 2:
                            target[slot] = decoded;
                            target = strings;
                            slot = 4;
                            encoded = "";
                            nextStep = 3;
                            continue decodeAll;
                        case 3:
                            target[slot] = decoded;
                            target = strings;
                            slot = 5;
                            encoded = "";
                            nextStep = 4;
                            continue decodeAll;
                        case 4:
                            target[slot] = decoded;
                            target = strings;
                            slot = 6;
                            encoded = "";
                            nextStep = 5;
                            continue decodeAll;
                        case 5:
                            target[slot] = decoded;
                            target = strings;
                            slot = 7;
                            encoded = "";
                            nextStep = 6;
                            continue decodeAll;
                        case 6:
                            target[slot] = decoded;
                            target = strings;
                            slot = 8;
                            encoded = "";
                            nextStep = 7;
                            continue decodeAll;
                        case 7:
                            target[slot] = decoded;
                            target = strings;
                            slot = 9;
                            encoded = "";
                            nextStep = 8;
                            continue decodeAll;
                        case 8:
                            target[slot] = decoded;
                            target = strings;
                            slot = 10;
                            encoded = "";
                            nextStep = 9;
                            continue decodeAll;
                        case 9:
                            target[slot] = decoded;
                            // The field is assigned once, here, after all eleven slots are set.
                            lookupStrings = strings;
                            break decodeAll;
                        default:
                            target[slot] = decoded;
                            target = strings;
                            slot = 1;
                            encoded = "sc\026ujRV\024hcD";
                            nextStep = 0;
                            continue decodeAll;
                    }
                }
                state = 0;
            }
        }
    }
}
