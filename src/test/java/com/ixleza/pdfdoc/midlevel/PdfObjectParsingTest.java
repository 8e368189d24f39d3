/*
 * Checks the object parser and the content-stream machinery. PdfContentInterpreter turns tokens
 * into dictionaries, numbers, strings, names, arrays, references, booleans and null, and reads
 * object definitions with streams, replacing a wrong /Length. PdfCharacters tokenizes a truncated
 * input, and malformed dictionaries and arrays throw PdfParseException. ContentStreamRunner and
 * ContentStreamHandler keep the text matrix, marked content and path state.
 */
package com.ixleza.pdfdoc.midlevel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfParseException;

import com.ixleza.pdfdoc.geometry.PdfPoint;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PdfObjectParsingTest {

    private static PdfContentInterpreter interpreter(String text) {
        // ISO-8859-1 gives exactly one byte per char.
        return new PdfContentInterpreter(null, new ByteArrayImageInputStream(text.getBytes(StandardCharsets.ISO_8859_1)));
    }

    @Test
    void turnsTokensIntoObjects() {
        PdfContentInterpreter interp = interpreter("% a comment\n<< /Int -42 /Real +.5 /Lit (a\\(b\\)\\b\\n\\0534\n(nested))"
            + " /Hex <48 65 6C6C 6F7> /Empty <> /Name /A#20B#E9 /Arr [1 2.5 /N [ ]] /Ref 12 0 R /T true /Nul null >>");
        // run returns false after a bare object here and true after an obj definition below; the
        // dictionary is the only item left to pop.
        assertFalse(interp.run());
        PdfDictionary d = (PdfDictionary) interp.pop();
        assertEquals(0, interp.depth());

        // Traced from the input: \053 is octal for '+' and is followed by a plain 4, and the line
        // break inside the string is kept. The hex digits ignore spaces and give 48 65 6C 6C 6F
        // 70, "Hellop".
        NumberObject i = (NumberObject) d.get("Int");
        assertTrue(i.isInt());
        assertEquals(-42, i.getIValue());
        assertEquals(0.5, ((NumberObject) d.get("Real")).getValue());
        assertFalse(((NumberObject) d.get("Real")).isInt());
        // escaped parentheses before a line break, and \b
        assertEquals("a(b)\b\n+4\n(nested)", ((StringObject) d.get("Lit")).getValue());
        // an odd last hex digit is followed by an implied 0
        assertArrayEquals("Hellop".getBytes(StandardCharsets.US_ASCII), ((PdfBinaryData) d.get("Hex")).getValue());
        // <> gives an empty byte array.
        assertEquals(0, ((PdfBinaryData) d.get("Empty")).getValue().length);
        // #20 is a space and #E9 the byte read as é.
        assertEquals("A B\u00e9", ((NameObject) d.get("Name")).getValue());
        ObjectArray array = (ObjectArray) d.get("Arr");
        // The nested empty array counts as one element.
        assertEquals(4, array.length());
        assertEquals("N", ((NameObject) array.get(2)).getValue());
        assertEquals(0, ((ObjectArray) array.get(3)).length());
        ObjectReference ref = (ObjectReference) d.get("Ref");
        assertEquals(12, ref.getId());
        // With no document to resolve it, the reference gives null.
        assertNull(ref.getObject(null));
        assertTrue(((PdfBoolean) d.get("T")).getValue());
        // null parses to the shared NullObject instance.
        assertSame(NullObject.getNull(), d.get("Nul"));
    }

    @Test
    void readsObjectDefinitionsAndStreams() {
        String data = "7 0 obj\n<< /Length 5 >>\nstream\r\nHello\nendstream\nendobj\n";
        PdfContentInterpreter interp = interpreter(data);
        assertTrue(interp.run());
        ObjectReference def = (ObjectReference) interp.pop();
        assertEquals(7, def.getId());
        PdfDictionary stream = (PdfDictionary) def.getObject(null);
        assertEquals(ObjectType.STREAM, stream.getType());
        // The CRLF after "stream" is skipped, so the data starts at "Hello".
        assertEquals(data.indexOf("Hello"), stream.getStreamStart());

        // a wrong /Length is replaced by the length found before endstream
        interp = interpreter(data.replace("/Length 5", "/Length 99"));
        assertTrue(interp.run());
        stream = (PdfDictionary) ((ObjectReference) interp.pop()).getObject(null);
        // Five bytes lie before the line break that precedes endstream.
        assertEquals(5, ((NumberObject) stream.get("Length")).getIValue());
    }

    @Test
    void rejectsMalformedObjects() throws IOException {
        PdfCharacters cut = new PdfCharacters(new ByteArrayImageInputStream("[ <".getBytes(StandardCharsets.ISO_8859_1)));
        assertEquals(TokenType.L_BRACKET, cut.getToken().getTokenType());
        // A lone < at the end still gives an L_ANGLE token instead of failing.
        assertEquals(TokenType.L_ANGLE, cut.getToken().getTokenType(), "a lone < at the end");
        // A key without a value, keys that are not names, and an array closed by >> are each
        // rejected.
        assertThrows(PdfParseException.class, () -> interpreter("<< /Key >>").run());
        assertThrows(PdfParseException.class, () -> interpreter("<< 1 2 >>").run());
        assertThrows(PdfParseException.class, () -> interpreter("[ 1 2 >>").run());
    }

    @Test
    void aContentStreamSetsTheGraphicsState() throws IOException {
        ByteArrayImageInputStream in = new ByteArrayImageInputStream("BT 14 TL 1 0 0 1 72 700 Tm T* ET".getBytes(StandardCharsets.ISO_8859_1));
        ContentStreamRunner runner = new ContentStreamRunner(null, null, in, new PdfCharacters(in));
        runner.run();
        ContentStreamHandler handler = new ContentStreamHandler();
        runner.getGraphics().getDisplayList().rip(handler);
        // TL sets the leading to 14, so T* moves from y 700 to 700 − 14 = 686.
        assertEquals(686, handler.getGS().getCurrent().getTextState().getTm().getMatrix()[5], "T* moves down by the leading");

        // what a display list's marked content and curves call
        handler.BMC("A");
        // After gSave, EMC removes only B from the current state, leaving A.
        handler.BMC("B");
        handler.gSave();
        handler.EMC();
        handler.moveTo(0, 0);
        handler.curveTo(10, 0, 20, 10, 30, 30);
        // The v segment's first point must be (30,30), where the curveTo before it ends.
        handler.curveToFar(40, 40, 50, 50);
        GraphicsState state = handler.getGS().getCurrent();
        assertEquals(Arrays.asList("A"), new ArrayList<String>(state.getMarkedContent()), "the saved tags keep their order");
        PdfPath2 path = state.getCurrentPath();
        assertEquals(new PdfPoint(30, 30), path.get(path.size() - 1).getPoints().get(0), "v starts where the curve before it ends");
    }
}
