/*
 * Tests ObjectDecoder.pushObject with its stream parser replaced: the override either throws a
 * chosen error or records the stream's length as the page height, so the value returned shows
 * which bytes were decoded. It covers a form's stream read from the file, cached bytes used when
 * no object is given, empty cached bytes, and how errors are reported depending on the static
 * ErrorSettings.throwErrors flag.
 */
package org.jpedal.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.jpedal.external.ErrorSettings;
import org.jpedal.io.ObjectStore;
import org.jpedal.objects.raw.PdfObject;
import org.junit.jupiter.api.Test;

class ObjectDecoderTest {

    /** a decoder whose parser reports the stream's length as the height drawn, or throws the error given */
    private static ObjectDecoder decoder(Error error) {
        return new ObjectDecoder(new ObjectStore()) {
            @Override
            protected void decodeStream(byte[] stream, boolean isFlattenedForm) {
                if (error != null)
                    throw error;
                pageState.height = stream.length;
            }
        };
    }

    @Test
    void pushObjectDecodesTheFormStreamAndReturnsTheHeightDrawn() {
        PdfObject resources = new PdfObject(), form = new PdfObject() {
            @Override
            public PdfObject getResources() {
                return resources;
            }
        };
        ObjectDecoder decoder = decoder(null);
        // Twenty bytes registered for the form make the returned height 20, and decoding also
        // marks the decoder as holding data and the page state as started and active.
        decoder.currentPdfFile.streams.put(form, new byte[20]);
        assertEquals(20, decoder.pushObject(form));
        assertTrue(decoder.hasData && decoder.pageState.started && decoder.pageState.active);
        assertSame(resources, decoder.resources);

        ObjectDecoder cached = decoder(null);
        // With a null object the cached bytes are decoded instead, so 12 bytes give 12.
        cached.cachedData = new byte[12];
        assertEquals(12, cached.pushObject(null));

        ObjectDecoder empty = decoder(null);
        empty.cachedData = new byte[0];
        // Zero bytes give a height of 0 and leave hasData false.
        assertEquals(0, empty.pushObject(null));
        assertFalse(empty.hasData);
    }

    @Test
    void errorsGiveMinusOneUnlessSelectedAndThrown() {
        PdfObject form = new PdfObject();
        try {
            ObjectDecoder broken = decoder(new StackOverflowError("deep"));
            broken.currentPdfFile.streams.put(form, new byte[1]);
            // A StackOverflowError in the parser becomes -1, and it still does after throwErrors
            // is switched on.
            assertEquals(-1, broken.pushObject(form));
            ErrorSettings.throwErrors = true;
            assertEquals(-1, broken.pushObject(form));

            ObjectDecoder outOfMemory = decoder(new OutOfMemoryError("Java heap space"));
            outOfMemory.currentPdfFile.streams.put(form, new byte[1]);
            // An OutOfMemoryError is not absorbed and reaches the caller.
            assertThrows(OutOfMemoryError.class, () -> outOfMemory.pushObject(form));
        } finally {
            // The flag is static, so it is reset for later tests whatever the outcome.
            ErrorSettings.throwErrors = false;
        }
    }
}
