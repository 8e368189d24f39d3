/*
 * Builds a table that turns each DestinationFitMode ordinal into a fixed case number from 1 to 7,
 * so callers can switch on small int constants instead of on the enum itself.
 */
package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.midlevel.DestinationFitMode;

// maps the ordinals of DestinationFitMode to switch case numbers
class DestinationFitMap
{
    /**
     * Indexed by ordinal. Any mode without an entry keeps the default 0, which matches none of the
     * numbered cases.
     */
    static final int[] fitTypeOrdinals;

    static
    {
        // The array is sized from values(), so every ordinal present at run time is a valid index.
        // For example, the slot at FIT_H.ordinal() receives 4.
        fitTypeOrdinals = new int[DestinationFitMode.values().length];
        // Each assignment sits in its own try. If a constant is absent from the enum loaded at run
        // time, NoSuchFieldError skips only that entry, and the rest are still filled.
        try
        {
            fitTypeOrdinals[DestinationFitMode.FIT.ordinal()] = 1;
        }
        catch (final NoSuchFieldError ex)
        {
        }
        try
        {
            fitTypeOrdinals[DestinationFitMode.FIT_B.ordinal()] = 2;
        }
        catch (final NoSuchFieldError ex2)
        {
        }
        try
        {
            fitTypeOrdinals[DestinationFitMode.FIT_BH.ordinal()] = 3;
        }
        catch (final NoSuchFieldError ex3)
        {
        }
        try
        {
            fitTypeOrdinals[DestinationFitMode.FIT_H.ordinal()] = 4;
        }
        catch (final NoSuchFieldError ex4)
        {
        }
        try
        {
            fitTypeOrdinals[DestinationFitMode.FIT_R.ordinal()] = 5;
        }
        catch (final NoSuchFieldError ex5)
        {
        }
        try
        {
            fitTypeOrdinals[DestinationFitMode.FIT_V.ordinal()] = 6;
        }
        catch (final NoSuchFieldError ex6)
        {
        }
        try
        {
            fitTypeOrdinals[DestinationFitMode.XYZ.ordinal()] = 7;
        }
        catch (final NoSuchFieldError ex7)
        {
        }
    }
}
