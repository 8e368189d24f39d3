package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.products.AtalaInternal;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A raw dictionary read by the interpreter; when it heads a stream, it also knows where the stream's data starts.
 */
@AtalaInternal
public class PdfDictionary extends PdfObject {
    /**
     * Keys are NameObjects. String lookups go through PdfKeywordCache so they reach the same keys.
     */
    private HashMap<NameObject, PdfObject> value = new HashMap<NameObject, PdfObject>();
    private boolean isStream = false;
    /**
     * Stays -1 until the reader sets where the stream's data begins.
     */
    private long streamStart = -1L;

    public final HashMap<NameObject, PdfObject> getValue() {
        return value;
    }

    public final PdfObject get(String key) {
        return value.get(PdfKeywordCache.fromString(key));
    }

    public final void put(String key, PdfObject obj) {
        value.put(PdfKeywordCache.fromString(key), obj);
    }

    public final void put(NameObject key, PdfObject obj) {
        value.put(key, obj);
    }

    /**
     * Gets the entry under the key, following an indirect reference, as the given type (null if it is another type).
     */
    public final <T> T getAndDereference(Class<T> type, PdfDocument2 document, String key, XrefEntry entry) {
        PdfObject obj = get(key);
        if (obj == null) {
            return null;
        }
        // The entry returned by dereferencing is not kept. A missing key or a value of another
        // type gives null.
        return ObjectCasts.as(document.dereferenceFileObjectIfNeeded(obj, new AtomicReference<XrefEntry>(entry)), type);
    }

    public final boolean getIsStream() {
        return isStream;
    }

    public final void setIsStream(boolean value) {
        isStream = value;
    }

    public final long getStreamStart() {
        return streamStart;
    }

    public final void setStreamStart(long value) {
        streamStart = value;
    }

    @Override
    public ObjectType getType() {
        // The same object reports STREAM or DICTIONARY depending on the flag, so setIsStream
        // changes how it is treated.
        return isStream ? ObjectType.STREAM : ObjectType.DICTIONARY;
    }
}
