package com.ixleza.ocr;

import java.util.ArrayList;

/** A recognised page: its text lines in reading order. */
public class OcrPage {
    /**
     * getLines hands out this list itself, so changes made through it change the page.
     */
    private ArrayList<OcrLine> lines = new ArrayList<OcrLine>();

    public final ArrayList<OcrLine> getLines() {
        return lines;
    }

    /**
     * Gets the text of the page: with layout, each line on a line of its own; without, the lines' text run on,
     * separated by spaces.
     */
    public final String getTextString(boolean includeLayout) {
        StringBuilder s = new StringBuilder();
        for (OcrLine line : lines) {
            s.append(line.getText());
            // Every line is followed by a separator, the last one too, so the text ends with a
            // newline or space; an empty page gives "".
            s.append(includeLayout ? "\n" : " ");
        }
        return s.toString();
    }
}
