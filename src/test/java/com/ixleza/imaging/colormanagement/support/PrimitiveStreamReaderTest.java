/*
 * Checks that PrimitiveStreamReader.readType fills a ProfileHeader field only when the stream
 * holds all of its bytes.
 */
package com.ixleza.imaging.colormanagement.support;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.io.ByteArrayImageInputStream;

import org.junit.jupiter.api.Test;

class PrimitiveStreamReaderTest {
    @Test
    void readsAnArrayFieldOnlyWhenTheStreamHoldsAllOfIt() throws Exception {
        // Twelve bytes cover the whole dateTime field; five bytes end inside it.
        assertTrue(PrimitiveStreamReader.readType(new ByteArrayImageInputStream(new byte[12]), new ProfileHeader(), "dateTime"));
        assertFalse(PrimitiveStreamReader.readType(new ByteArrayImageInputStream(new byte[5]), new ProfileHeader(), "dateTime"),
                "a stream ending inside the array is not read");
    }
}
