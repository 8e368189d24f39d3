/*
 * Maps ColorSpaceType ordinals to small codes: CAL_GRAY gets 1, CAL_RGB gets 2, ICC_BASED gets 3,
 * and every other type keeps the default 0.
 */
package com.ixleza.pdfdoc.midlevel;

class ColorSpaceOrdinalMap2 {
    static final int[] colorSpaceOrdinals = new int[ColorSpaceType.values().length];

    static {
        // Each store has its own guard, so a constant absent at run time skips only its own slot.
        try {
            colorSpaceOrdinals[ColorSpaceType.CAL_GRAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            colorSpaceOrdinals[ColorSpaceType.CAL_RGB.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            colorSpaceOrdinals[ColorSpaceType.ICC_BASED.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
