/*
 * Builds a lookup table from each DestinationFitMode constant's ordinal to a fixed case number,
 * from XYZ as 1 through FIT_R as 7, which the switch statements in PdfDestination2 use to choose
 * which coordinates to read or write. Each assignment sits in its own try, so a constant that is
 * absent at run time raises NoSuchFieldError, which is caught and ignored, and loading carries on.
 */
package com.ixleza.pdfdoc.midlevel;

class DestinationFitModeMap {
    /**
     * Sized by the enum's constant count so every ordinal has a slot; a slot left unassigned stays
     * 0 and matches no numbered case.
     */
    static final int[] fitModeIndex = new int[DestinationFitMode.values().length];
    
    static {
        try {
            DestinationFitModeMap.fitModeIndex[DestinationFitMode.XYZ.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DestinationFitModeMap.fitModeIndex[DestinationFitMode.FIT.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError2) {}
        try {
            DestinationFitModeMap.fitModeIndex[DestinationFitMode.FIT_B.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError3) {}
        try {
            DestinationFitModeMap.fitModeIndex[DestinationFitMode.FIT_H.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError4) {}
        try {
            DestinationFitModeMap.fitModeIndex[DestinationFitMode.FIT_BH.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError5) {}
        try {
            DestinationFitModeMap.fitModeIndex[DestinationFitMode.FIT_V.ordinal()] = 6;
        }
        catch (NoSuchFieldError noSuchFieldError6) {}
        try {
            DestinationFitModeMap.fitModeIndex[DestinationFitMode.FIT_R.ordinal()] = 7;
        }
        catch (NoSuchFieldError noSuchFieldError7) {}
    }
}
