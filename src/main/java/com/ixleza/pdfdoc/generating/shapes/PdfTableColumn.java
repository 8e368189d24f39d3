package com.ixleza.pdfdoc.generating.shapes;

import java.io.Serializable;

/**
 * An x-axis section of a {@link PdfTable}.
 */
public class PdfTableColumn implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String displayText;
    private double width;
    private PdfTextAlignment textAlignment = PdfTextAlignment.LEFT;
    private double textPaddingLeft;
    private double textPaddingRight;
    private PdfTextStyle textStyle;

    private static final String message = decode("");

    /**
     * Restores a stored message text.
     * @param encoded Stored form of the message.
     * @return The message text.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 50;
                    break;
                default:
                    mask = 81;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    // region constructors


    /**
     * Initializes a new instance of PdfTableColumn.
     * @param key Name of the column.
     * @param displayText Default display text for cells in the column.
     * @param width Width of the column.
     * @param textAlignment Alignment of text in the column.
     * @param textPaddingLeft Padding from the left side of cells to the left side of text.
     * @param textPaddingRight Padding from the right side of text to the right side of cells.
     */
    public PdfTableColumn(final String key, final String displayText, final double width, final PdfTextAlignment textAlignment,
                          final double textPaddingLeft, final double textPaddingRight) {
        this(key, displayText, width, textAlignment);
        setTextPaddingLeft(textPaddingLeft);
        setTextPaddingRight(textPaddingRight);
    }

    /**
     * Initializes a new instance of PdfTableColumn.
     * @param key Name of the column.
     * @param displayText Default display text for cells in the column.
     * @param width Width of the column.
     * @param textAlignment Alignment of text in the column.
     */
    public PdfTableColumn(final String key, final String displayText, final double width, final PdfTextAlignment textAlignment) {
        this(key, displayText, width);
        setTextAlignment(textAlignment);
    }

    /**
     * Initializes a new instance of PdfTableColumn.
     * @param key Name of the column.
     * @param displayText Default display text for cells in the column.
     * @param width Width of the column.
     */
    public PdfTableColumn(final String key, final String displayText, final double width) {
        this(key, displayText);
        setWidth(width);
    }

    /**
     * Initializes a new instance of PdfTableColumn.
     * @param key Name of the column.
     * @param displayText Default display text for cells in the column.
     */
    public PdfTableColumn(final String key, final String displayText) {
        super();
        if (key == null || key.length() == 0) {
            throw new IllegalArgumentException(message);
        }
        setDisplayText(displayText);
        this.key = key;
    }

    /**
     * Initializes a new instance of PdfTableColumn.
     * @param initializeFromColumn Column to initialize.
     */
    public PdfTableColumn(final PdfTableColumn initializeFromColumn) {
        this(initializeFromColumn.getKey(), initializeFromColumn.getDisplayText(), initializeFromColumn.getWidth(),
             initializeFromColumn.getTextAlignment(), initializeFromColumn.getTextPaddingLeft(),
             initializeFromColumn.getTextPaddingRight());
        setTextStyle(initializeFromColumn.getTextStyle());

    }

    // endregion

    // region accessors

    /**
     * Gets default display text for the column.
     * @return Default display text for the column.
     */
    public final String getDisplayText() {
        return this.displayText;
    }

    /**
     * Sets default display text for the column.
     * @param value New default display text.
     */
    public final void setDisplayText(final String value) {
        this.displayText = value;
    }

    /**
     * Gets column's name.
     * @return Column's name.
     */
    public final String getKey() {
        return this.key;
    }

    /**
     * Gets column's width.
     * @return Column's width.
     */
    public final double getWidth() {
        return this.width;
    }

    /**
     * Sets column's width.
     * @param value New column width.
     */
    public final void setWidth(final double value) {
        this.width = value;
    }

    /**
     * Gets column's text alignment.
     * @return Column's text alignment.
     */
    public final PdfTextAlignment getTextAlignment() {
        return this.textAlignment;
    }

    /**
     * Sets column's text alignment.
     * @param value New column text alignment.
     */
    public final void setTextAlignment(final PdfTextAlignment value) {
        this.textAlignment = value;
    }

    /**
     * Gets column's left padding.
     * @return Column's left padding.
     */
    public final double getTextPaddingLeft() {
        return this.textPaddingLeft;
    }

    /**
     * Sets column's left padding.
     * @param value New column's left padding.
     */
    public final void setTextPaddingLeft(final double value) {
        this.textPaddingLeft = value;
    }

    /**
     * Gets column's right padding.
     * @return Column's right padding.
     */
    public final double getTextPaddingRight() {
        return this.textPaddingRight;
    }

    /**
     * Sets column's right padding.
     * @param value New column's right padding.
     */
    public final void setTextPaddingRight(final double value) {
        this.textPaddingRight = value;

    }

    /**
     * Gets default text style for the column, if any.
     * @return The style of text displayed in the table column.
     */
    public final PdfTextStyle getTextStyle() {
        return this.textStyle;
    }

    /**
     * Sets default text style for the column, if any.
     * @param value New default text style.
     */
    public final void setTextStyle(final PdfTextStyle value) {
        this.textStyle = value;
    }


    // endregion
}
