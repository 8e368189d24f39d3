package com.ixleza.barcoding.reading;

import java.awt.Rectangle;
import java.util.EnumSet;

/**
 Settings which allow finer control over reading options
 **/
public class ReadOpts {
    /**
     Options for the Code 39 symbology
     **/
    private EnumSet<Code39Options> code39Options = EnumSet.noneOf(Code39Options.class);

    /**
     The direction of a barcode symbol to search
     **/
    private EnumSet<Directions> direction = EnumSet.of(Directions.EAST);

    /**
     defines whether a checksum digit is checked
     **/
    private boolean enforceChecksum = false;

    /**
     Represents the reading quality
     **/
    private ReadingQuality readingQuality = ReadingQuality.MOST_ACCURATE;

    /**
     A region-of-interest instructs the reader to search in that portion of the image
     **/
    private Rectangle rectOfInterest = new Rectangle();

    /**
     The number of scanbars to decode on a linear barcode
     **/
    private int scanBarsToRead = Integer.MAX_VALUE;

    /**
     defines whether all validation of a symbology is skipped.
     **/
    private boolean skipAllValidation = false;

    /**
     Defines which symbologies are searched.
     @see Symbologies
     **/
    private EnumSet<Symbologies> symbology = EnumSet.noneOf(Symbologies.class);


    /**
     Defines the size of a quiet zone as a factor between 0 and 1
     **/
    private float quietZoneTolerance = 1.0F;

    /**
     Gets the list of Code 39 options
     **/
    public final EnumSet<Code39Options> getCode39Options() {
       // Returns the held set itself, so changing it changes these options.
       return code39Options;
    }

    /**
     Sets the list of Code 39 options
     **/
    public final void setCode39Options(EnumSet<Code39Options> value) {
        // Copies the set, so later changes to the caller's set do not reach these options. A null
        // set throws NullPointerException.
        code39Options = EnumSet.copyOf(value);
    }
    
    public final void setCode39Options(Code39Options value) {
        // A single value replaces the whole set rather than being added to it.
        setCode39Options(EnumSet.of(value));
    }

    /**
     The direction of a barcode symbol to search
     **/
    public final EnumSet<Directions> getDirection() {
        return direction;
    }
    /**
     * Copies the set. Like the Code 39 setter, this throws NullPointerException on null.
     */
    public final void setDirection(EnumSet<Directions> value) {
        direction = EnumSet.copyOf(value);
    }
    
    public final void setDirection(Directions value) {
        setDirection(EnumSet.of(value));
    }

    /**
     defines whether a checksum digit is checked
     **/
    public final boolean getEnforceChecksum() {
        return enforceChecksum;
    }

    public final void setEnforceChecksum(boolean value) {
        enforceChecksum = value;
    }

    /**
     Gets the reader option setting regarding reading quality
     **/
    public final ReadingQuality getReadingQuality() {
        return readingQuality;
    }

    /**
     Sets the reader option setting regarding reading quality
     **/
    public final void setReadingQuality(ReadingQuality value) {
        readingQuality = value;
    }

    /**
     A region-of-interest instructs the reader to search in that portion of the image
     **/
    public final Rectangle getRectOfInterest() {
            return rectOfInterest;
    }

    public final void setRectOfInterest(Rectangle value) {
        // Cloned, so moving the caller's rectangle afterwards does not move the region. A null
        // value throws NullPointerException.
        rectOfInterest = (Rectangle) value.clone();
    }
    
    /**
     The number of scanbars to decode on a linear barcode
     **/
    public final int getScanBarsToRead() {
        return scanBarsToRead;
    }

    /**
     * There is no range check here. The default of Integer.MAX_VALUE puts no limit on scan bars.
     */
    public final void setScanBarsToRead(int value) {
        scanBarsToRead = value;
    }

    /**
     Defines whether or not to skip all validations that occur after symbol decoding.
     **/
    public final boolean getSkipAllValidation() {
        return skipAllValidation;
    }

    public final void setSkipAllValidation(boolean value) {
        skipAllValidation = value;
    }

    /**
     Gets the symbologies being read
     **/
    public final EnumSet<Symbologies> getSymbology() {
        return symbology;
    }

    /**
     Sets the symbologies to read
     **/
    public final void setSymbology(EnumSet<Symbologies> value) {
        symbology = EnumSet.copyOf(value);
    }

    public final void setSymbology(Symbologies value) {
        setSymbology(EnumSet.of(value));
    }
    
    /**
     * Gets the factor which defines the size of the quiet zone which should
     * surround a barcode.
     */
    public final float getQuietZoneTolerance() {
        return quietZoneTolerance;
    }

    /**
     * Sets the factor which defines the size of the quiet zone which should
     * surround a barcode. The value must be between 0 and 1, inclusive.
     *
     * @throws IllegalArgumentException if the value is outside that range
     */
    public final void setQuietZoneTolerance(float value) {
        // On an invalid value the old tolerance is kept.
        if (isQuietZoneValid(value))
            quietZoneTolerance = value;
        else
            throw new IllegalArgumentException(messages);
    }
    
    /**
     * Returns true if the quiet zone is between 0 and 1, inclusive.
     */
    private boolean isQuietZoneValid(float value) {
        // NaN fails both comparisons, so it is rejected. Both 0 and 1 themselves are accepted.
        return value >= 0 && value <= 1;
    }


    /**
     Initialize a new ReadOpts object
     **/
    public ReadOpts() {
//let the defaults be set
    }

    /**
     * Initialize a new ReadOpts object from an existing ReadOpts object
     * @param original an object which has its values used to set the values of the new object
     */
     
    public ReadOpts(ReadOpts original)
    {
      // The setters copy the sets and the rectangle, so the new object shares no mutable field
      // with original. setQuietZoneTolerance cannot throw here, because the original's value
      // already passed the same check.
      this();
      setSymbology(original.getSymbology());
      setCode39Options(original.getCode39Options());
      setEnforceChecksum(original.getEnforceChecksum());
      setDirection(original.getDirection());
      setRectOfInterest(original.getRectOfInterest());
      setScanBarsToRead(original.getScanBarsToRead());
      setReadingQuality(original.getReadingQuality());
      setSkipAllValidation(original.getSkipAllValidation());
      setQuietZoneTolerance(original.getQuietZoneTolerance());
    }

    
    /**
     * Decodes the obfuscated message string.
     */
    private static final String messages;
    static {
        // Each char is xor-ed with a key chosen by its position mod 5. For example, position 7
        // uses 11.
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        messages = new String(chars).intern();
    }
}
