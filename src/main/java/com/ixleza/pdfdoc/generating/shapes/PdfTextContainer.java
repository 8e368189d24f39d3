package com.ixleza.pdfdoc.generating.shapes;

/**
 * Interface for shapes that show text on the page.
 */
public interface PdfTextContainer {

    /**
     * Gets text to display.
     * @return Text to display.
     */
    String getText();

    /**
     * Sets text to display.  \n will create a new line.
     * @param value New text display.
     */
    void setText(String value);

}
