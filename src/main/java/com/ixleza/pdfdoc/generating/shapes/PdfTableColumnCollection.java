/*
 * Holds a table's columns in order and fills in widths for columns left at zero by sharing out the
 * space the fixed-width columns leave over. calculateColumnWidths works on a copy made by the copy
 * constructor, so the caller's columns keep their widths. totalColumnWidths sums whatever widths a
 * collection holds. Error messages are stored in encoded form and restored once when the class
 * loads.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;

/**
 * Collection of columns in a {@link PdfTable}.
 */
public class PdfTableColumnCollection extends ArrayList<PdfTableColumn> {

    private static final long serialVersionUID = 1L;

    private static final String[] messages = {
        decode(""),
        decode(""),
    };

    /**
     * Restores a stored message text.
     * @param encoded Stored form of the message.
     * @return The message text.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with one of five masks chosen by its position modulo 5, so the
        // mask cycle repeats every five characters, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 91;
                    break;
                case 3:
                    mask = 111;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Initializes a new instance of PdfTableColumnCollection.
     * @param initializeFromCollection Collection to initialize.
     */
    public PdfTableColumnCollection(final PdfTableColumnCollection initializeFromCollection) {
        // Each column is copied through PdfTableColumn's copy constructor, so setting widths on
        // the new collection leaves the source columns unchanged.
        for (PdfTableColumn column : initializeFromCollection) {
            this.add(new PdfTableColumn(column));
        }
    }

    /**
     * Initializes a new instance of PdfTableColumnCollection.
     */
    public PdfTableColumnCollection() {
        super();
    }

    // region internal methods

    @AtalaInternal
    public PdfTableColumnCollection calculateColumnWidths(final double availableWidth) {
        if (availableWidth <= 0) {
            throw new IllegalArgumentException(messages[0]);
        }
        PdfTableColumnCollection calculatedColumns = new PdfTableColumnCollection(this);
        double columnsWithWidths = 0.0d;
        int numberOfColumnsWithoutWidths = 0;
        for (PdfTableColumn column : calculatedColumns) {
            // Despite its name, numberOfColumnsWithoutWidths counts the columns whose width is
            // positive.
            if (column.getWidth() > 0) {
                numberOfColumnsWithoutWidths++;
                columnsWithWidths += column.getWidth();
            }
        }
        if (columnsWithWidths > availableWidth) {
            throw new IllegalArgumentException(messages[1]);
        }
        // For example, available width 500 with widths 100, 0, 0 gives (500 - 100) / (3 - 1) = 200
        // for each zero-width column.
        double widthForEachColumn = (availableWidth - columnsWithWidths) / (calculatedColumns.size() - numberOfColumnsWithoutWidths);
        for (int columnIndex = 0; columnIndex < calculatedColumns.size(); columnIndex++) {
            if (calculatedColumns.get(columnIndex).getWidth() == 0.0d) {
                calculatedColumns.get(columnIndex).setWidth(widthForEachColumn);
            }
        }
        return calculatedColumns;
    }

    @AtalaInternal
    public double totalColumnWidths() {
        // An empty collection yields 0.
        double totalWidth = 0;
        for (PdfTableColumn column : this) {
            totalWidth += column.getWidth();
        }
        return totalWidth;
    }

    // endregion

}
