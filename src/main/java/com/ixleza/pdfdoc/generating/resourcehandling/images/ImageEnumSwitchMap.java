/*
 * Holds lookup tables that turn the ordinals of codec, pixel format and handling skill constants
 * into small fixed case numbers starting at 1. Each table has one slot per constant of its enum
 * and is filled once during class initialization, and constants that are not listed keep 0. Every
 * assignment is wrapped so that a constant missing from the enum at run time raises a
 * NoSuchFieldError that is swallowed, which leaves that entry at 0 instead of failing class
 * initialization.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

class ImageEnumSwitchMap {
    static final int[] skillMap;
    static final int[] colorSpaceMap;
    /**
     * This table is allocated by its own initializer before the static block runs, while the other
     * two tables are assigned inside the block.
     */
    static final int[] codecMap = new int[PdfImageCodec.values().length];
    static {
        try {
            // Only four codecs get numbers; for example codecMap[FLATE.ordinal()] is 2, while a
            // codec such as LZW keeps 0.
            codecMap[PdfImageCodec.CCITT_GROUP_4.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codecMap[PdfImageCodec.FLATE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codecMap[PdfImageCodec.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            codecMap[PdfImageCodec.DCT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        // The eleven pixel formats listed below map to 1 through 11 in the order written.
        colorSpaceMap = new int[ImagePixelFormat.values().length];
        try {
            colorSpaceMap[ImagePixelFormat.INDEX_1BPP.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            colorSpaceMap[ImagePixelFormat.COM_BYTE_GRAY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            colorSpaceMap[ImagePixelFormat.PACKED_RGB_8.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            colorSpaceMap[ImagePixelFormat.PACKED_RGB_BYTE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            colorSpaceMap[ImagePixelFormat.COM_BYTE_BGR.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            colorSpaceMap[ImagePixelFormat.COM_BYTE_BGRA.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            colorSpaceMap[ImagePixelFormat.PACKED_RGBA_8.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            colorSpaceMap[ImagePixelFormat.PACKED_RGBA_BYTE.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            colorSpaceMap[ImagePixelFormat.COM_BYTE_CMYK.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            colorSpaceMap[ImagePixelFormat.PACKED_CMYK_8.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            colorSpaceMap[ImagePixelFormat.COM_SHORT_GRAY.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        skillMap = new int[ImageHandlingSkill.values().length];
        try {
            skillMap[ImageHandlingSkill.PERFECT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            skillMap[ImageHandlingSkill.INCREASE_INFORMATION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            skillMap[ImageHandlingSkill.REDUCE_INFORMATION.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
