/*
 * Runs a short content fragment through the mid-level content stream runner and keeps the graphics
 * state current after it, and also turns a text appearance into a default-appearance string. The
 * constructor wraps the content between two fixed literals, encodes it and holds it as an
 * in-memory stream. run rewinds that stream, executes it, rips the display list into a handler and
 * records the handler's current state for getGState. toDAString writes text operators to a
 * deferred stream holder, serialises them and cuts out the part between two marker literals. All
 * literals come from a six-entry table built in the static initializer.
 */
package com.ixleza.pdfdoc.generating.midlevelextensions;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.PdfErrorHelper;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * This class is a 'minimal PDF runtime' that is used specifically to run a PdfAppearance string on a temp Graphics object,
 * to return a GraphicsState with only the current, desired graphics state.
 */
@AtalaInternal
public class PdfAppearanceRenderer {
    /**
     * If the named encoding is unsupported, bytes stays an empty array and the stored stream has
     * no content.
     */
    public PdfAppearanceRenderer(String content) {
        StringBuilder sb = new StringBuilder();

        // literals[5] goes before the content and literals[4] after it, so run always executes a
        // complete wrapped fragment.
        sb.append(literals[5]);
        sb.append(content);
        sb.append(literals[4]);

        byte[] bytes = new byte[0];

        try {
            bytes = sb.toString().getBytes(literals[3]);
        } catch (UnsupportedEncodingException e) {
        }

        contentStream = new ByteArrayImageInputStream(bytes);
    }

    /**
     * An IOException is swallowed, leaving gState at its previous value, which is null if run
     * never succeeded.
     */
    public void run(com.ixleza.pdfdoc.midlevel.PdfDocument2 document, com.ixleza.pdfdoc.midlevel.XrefTable xref) {
        try {
            // Rewinding first lets run be called more than once on the same instance.
            contentStream.seek(0);

            com.ixleza.pdfdoc.midlevel.ContentStreamRunner runner = new com.ixleza.pdfdoc.midlevel.ContentStreamRunner(document, xref, contentStream, new com.ixleza.pdfdoc.midlevel.PdfCharacters(contentStream));

            runner.run();
            com.ixleza.pdfdoc.midlevel.ContentStreamHandler handler = new com.ixleza.pdfdoc.midlevel.ContentStreamHandler();
            // Ripping the display list into the handler replays the drawing so the handler's
            // graphics state reflects every executed operator.
            runner.getGraphics().getDisplayList().rip(handler);

            setGState(handler.getGS().getCurrent());
        } catch (IOException e) {
        }
    }

    private ByteArrayImageInputStream contentStream;
    /**
     * Set only by run and read through getGState.
     */
    private com.ixleza.pdfdoc.midlevel.GraphicsState gState;
    public final com.ixleza.pdfdoc.midlevel.GraphicsState getGState() {  return gState; }
    public final void setGState(com.ixleza.pdfdoc.midlevel.GraphicsState value) { gState = value; }

    public static String toDAString(com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance textAppearance, com.ixleza.pdfdoc.generating.rendering.StringMappingFunc newName) {
        // Checked exceptions from the graphics calls are passed on unchanged.
        try {
            com.ixleza.pdfdoc.midlevel.DeferredStreamHolder daGraphics = new com.ixleza.pdfdoc.midlevel.DeferredStreamHolder();

            // Every operator is written between beginText and endText, so the serialised output
            // always has a fixed opening and closing around them.
            daGraphics.beginText();

            // Only values that differ from their defaults are written, which keeps the resulting
            // string short.
            if(!textAppearance.isCharacterSpacingDefault())
                daGraphics.setCharSpacing(textAppearance.getCharacterSpacing());

            if(!textAppearance.isWordSpacingDefault())
                daGraphics.setWordSpacing(textAppearance.getWordSpacing());

            if(!textAppearance.isHorizontalScalingDefault())
                daGraphics.setTextHorizontalScalePercentage(textAppearance.getHorizontalScaling());

            if(!textAppearance.isLeadingDefault())
                daGraphics.setTextLeading(textAppearance.getLeading());

            if(!textAppearance.isRiseDefault())
                daGraphics.setTextRise(textAppearance.getRise());

            if(!textAppearance.isRenderModeDefault())
                daGraphics.setTextRenderingMode(textAppearance.getRenderMode().toMLTextRenderMode());

            if(textAppearance.needsStrokeColor())
                com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance.writeColor(daGraphics, textAppearance.getStrokeColor(), true);

            if(textAppearance.needsFillColor())
                com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance.writeColor(daGraphics, textAppearance.getFillColor(), false);

            // The font is always written, with its name passed through the mapping, so a caller
            // can substitute a renamed resource.
            daGraphics.setFont(newName.map(textAppearance.getFontName()), textAppearance.getFontSize());

            // The matrix is written only when it is not the identity.
            if(!textAppearance.getMatrix().isIdentity())
                daGraphics.transform(textAppearance.getMatrix());

            daGraphics.endText();

            MemoryImageOutputStream memoryStream = new MemoryImageOutputStream();

            try {
                // An IOException is reported through PdfErrorHelper.exception before the stream
                // contents are read.
                daGraphics.internalToStream(memoryStream);
                memoryStream.seek(0);
            } catch (IOException e) {
                PdfErrorHelper.exception(e);
            }

            byte[] daString = memoryStream.toArray();

            String content = new String(daString, Charset.forName(literals[2]));

            // Adding 2 moves the start past the opening marker; for example, a marker at index 3
            // gives a start of 5.
            int firstIndex = content.indexOf(literals[1]) + 2;
            int lastIndex = content.lastIndexOf(literals[0]);

            // The +1 keeps the character at lastIndex, e.g. a start of 5 and an end of 12 give
            // length 8 and substring(5, 13).
            int length = lastIndex - firstIndex + 1;

            return content.substring(firstIndex, firstIndex + length);
        } catch (Throwable thrown) {
            // Anything thrown, checked or not, leaves the method as the original throwable,
            // without wrapping.
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked throwable pass a method that declares none, because T
     * is erased at run time.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Six entries, assigned in index order 0 to 5 by the initializer below and published only
     * after the last is set.
     */
    private static final String[] literals;

    static {
        String[] literalTable = new String[6];
        String[] literalRef = literalTable;
        int index = 0;
        String encoded = "";
        // Starting at -1 sends the first string to the default branch, which stores index 0. Each
        // case then stores its string at the current index and sets the next source string, index
        // and case, so case 4 stores index 5 and finishes.
        int caseId = -1;
        l1: while (true) {
            int currentCase = caseId;
            char[] chars = encoded.toCharArray();
            int len = chars.length;
            int pos = 0;
            int limit = len;
            char[] source = chars;
            int state;
            if (len == 1) {
                state = 0;
            } else {
                state = 1;
            }
            // The same alternating loop as the other classes, run once per table entry with the
            // current encoded string and its own five XOR keys.
            while (true) {
                if (state == 0) {
                    char[] buffer = source;
                    int offset = pos;
                    while (true) {
                        char ch = buffer[offset];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 65;
                                break;
                            case 1:
                                key = 80;
                                break;
                            case 2:
                                key = 70;
                                break;
                            case 3:
                                key = 63;
                                break;
                            default:
                                key = 17;
                                break;
                        }
                        buffer[offset] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        buffer = source;
                        offset = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(source).intern();
                    int offset = limit;
                    // The case number records which table slot comes next, so the labelled
                    // continue restarts decoding with the next source string.
                    switch (currentCase) {
                        case 0:
                            literalRef[index] = decoded;
                            literalRef = literalTable;
                            index = 2;
                            encoded = "";
                            caseId = 1;
                            continue l1;
                        case 1:
                            literalRef[index] = decoded;
                            literalRef = literalTable;
                            index = 3;
                            encoded = "\010\003\011\022)ye\177\022 ";
                            caseId = 2;
                            continue l1;
                        case 2:
                            literalRef[index] = decoded;
                            literalRef = literalTable;
                            index = 4;
                            encoded = "";
                            caseId = 3;
                            continue l1;
                        case 3:
                            literalRef[index] = decoded;
                            literalRef = literalTable;
                            index = 5;
                            encoded = "";
                            caseId = 4;
                            continue l1;
                        case 4:
                            literalRef[index] = decoded;
                            literals = literalTable;
                            break l1;
                        default:
                            literalRef[index] = decoded;
                            literalRef = literalTable;
                            index = 1;
                            encoded = "";
                            caseId = 0;
                            continue l1;
                    }
                }
                state = 0;
            }
        }
    }
}
