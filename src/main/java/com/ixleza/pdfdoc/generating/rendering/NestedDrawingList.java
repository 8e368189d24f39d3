package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.midlevel.XrefEntry;
import com.ixleza.products.AtalaInternal;

/**
 * Represents a nested drawing list
 */
@AtalaInternal
public class NestedDrawingList implements PdfRenderable, OpaqueDrawingList {
    private String name;
    private XrefEntry xRef;
    private PdfDrawingList drawingList;

    /**
     * Constructor for creating a new instance.
     * @param drawingList the drawing list to nest.
     */
    public NestedDrawingList(PdfDrawingList drawingList) {
        if (drawingList == null)
            throw new IllegalArgumentException(messages[0]);

        this.drawingList = drawingList;
    }

    /**
     * Gets the name assigned to the drawing list.
     * @return the name
     */
    @Override
    public String getName() {
        return name; }

    /**
     * Sets the name to assign to the drawing list.
     * @param value the name
     */
    @Override
    public void setName(String value) {
        name = value; }

    /**
     * Causes this instance to render into the provided page renderer.
     * @param renderer the renderer to use.
     */
    @Override
    public void render(PdfPageRenderer renderer) {
        throw new PdfException(messages[1]);
    }

    public boolean isChildOf(PdfDrawingList drawingList) {
        return drawingList == this.drawingList;
    }

    /** @serial Drawing list cross-reference.
     */
    public final XrefEntry getXRef() {
        return xRef; }
    public final void setXRef(XrefEntry value) {
        xRef = value; }
private static final String[] messages;

// Decodes the message strings when the class is loaded.
static {
    String[] decoded = new String[2];
    int count = 0;
char[] chars;
chars = "".toCharArray();
                for (int index = 0; index < chars.length; index++) {
                    int key = 0;
switch (index % 5) {
case 0: key = 28; break;
case 1: key = 122; break;
case 2: key = 94; break;
case 3: key = 76; break;
default: key = 5; break;
}
                    chars[index] = (char)(chars[index] ^ key);
                }
                String text = new String(chars).intern();

        decoded[count++] = text;
char[] chars2;
chars2 = "".toCharArray();
                for (int index2 = 0; index2 < chars2.length; index2++) {
                    int key2 = 0;
switch (index2 % 5) {
case 0: key2 = 28; break;
case 1: key2 = 122; break;
case 2: key2 = 94; break;
case 3: key2 = 76; break;
default: key2 = 5; break;
}
                    chars2[index2] = (char)(chars2[index2] ^ key2);
                }
                String text2 = new String(chars2).intern();

        decoded[count++] = text2;
    messages = decoded;
}
}
