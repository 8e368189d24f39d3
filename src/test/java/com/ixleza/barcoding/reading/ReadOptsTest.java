/*
 * Checks that the ReadOpts copy constructor carries over every option and shares no mutable state
 * with its source. The original's Code39 set and rectangle are changed after copying, and the copy
 * must still hold the old values. setDirection takes one value, while getDirection returns a set
 * holding just that value. Finally, the copy's setter must refuse a quiet-zone tolerance of 1.5
 * after accepting 0.5.
 */
package com.ixleza.barcoding.reading;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Rectangle;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

class ReadOptsTest {
    @Test
    void copyHoldsEveryOptionAndIsIndependent() {
        ReadOpts original = new ReadOpts();
        original.setCode39Options(Code39Options.EXTENDED);
        original.setSymbology(EnumSet.allOf(Symbologies.class));
        original.setDirection(Directions.NORTH);
        original.setEnforceChecksum(true);
        original.setRectOfInterest(new Rectangle(1, 2, 3, 4));
        original.setScanBarsToRead(7);
        original.setReadingQuality(ReadingQuality.FASTEST);
        original.setSkipAllValidation(true);
        original.setQuietZoneTolerance(0.5f);

        ReadOpts copy = new ReadOpts(original);
        // The getters hand back live objects here, since clearing the set and moving the rectangle
        // must leave the copy's own values unchanged.
        original.getCode39Options().clear();
        original.getRectOfInterest().x = 9;

        assertEquals(EnumSet.of(Code39Options.EXTENDED), copy.getCode39Options());
        assertEquals(EnumSet.allOf(Symbologies.class), copy.getSymbology());
        assertEquals(EnumSet.of(Directions.NORTH), copy.getDirection());
        assertEquals(true, copy.getEnforceChecksum());
        assertEquals(new Rectangle(1, 2, 3, 4), copy.getRectOfInterest());
        assertEquals(7, copy.getScanBarsToRead());
        assertEquals(ReadingQuality.FASTEST, copy.getReadingQuality());
        assertEquals(true, copy.getSkipAllValidation());
        assertEquals(0.5f, copy.getQuietZoneTolerance());
        // The copy keeps the original's range check on the tolerance.
        assertThrows(IllegalArgumentException.class, () -> copy.setQuietZoneTolerance(1.5f));
    }
}
