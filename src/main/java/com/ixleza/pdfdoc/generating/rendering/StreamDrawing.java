package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.resourcehandling.images.StoredStream;
import com.ixleza.products.AtalaInternal;

/**
 * A drawing list based on a stream.
 */
@AtalaInternal
public class StreamDrawing implements PdfRenderable, OpaqueDrawingList {
    private String name;
    private StoredStream content;
    private long decodedStreamStart;
    private long decodedStreamLength;

    /**
     * Initializes a new instance of the StreamDrawing class.
     */
    public StreamDrawing() {
        setDecodedStreamStart(-1);
        setDecodedStreamLength(-1);
    }

    /**
     * Initializes a new instance of the StreamDrawing class.
     * @param content the contents of the drawing list.
     */
    public StreamDrawing(StoredStream content) {
        this();
        setContent(content);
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
     * Causes this instance to render into the provided renderer.
     * @param renderer the renderer to use.
     */
    @Override
    public void render(PdfPageRenderer renderer) {
        throw new PdfException(message);
    }

    /** @serial The content of the stream.
     */
    public final StoredStream getContent() {
        return content; }
    public final void setContent(StoredStream value) {
        content = value; }

    /** @serial The start of the decoded stream.
     */
    public final long getDecodedStreamStart() {
        return decodedStreamStart; }
    public final void setDecodedStreamStart(long value) {
        decodedStreamStart = value; }

    /** @serial The length of the decoded stream.
     */
    public final long getDecodedStreamLength() {
        return decodedStreamLength; }
    public final void setDecodedStreamLength(long value) {
        decodedStreamLength = value; }
private static final String message;

// Decodes the message string when the class is loaded.
static {
char[] chars;
chars = "".toCharArray();
                for (int index = 0; index < chars.length; index++) {
                    int key = 0;
switch (index % 5) {
case 0: key = 3; break;
case 1: key = 109; break;
case 2: key = 85; break;
case 3: key = 25; break;
default: key = 23; break;
}
                    chars[index] = (char)(chars[index] ^ key);
                }
                String text = new String(chars).intern();

    message = text;
}
}
