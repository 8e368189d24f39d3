/*
 * Keeps one string per token, identity and key in a static map; both methods are synchronized on
 * the class.
 */
package com.ixleza.products;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Metadata values that components keep per product token, product identity and key.
 */
@AtalaInternal
public final class ProductMetadata {
    /**
     * Three-element lists compare by their elements, so the fresh list getData builds finds the
     * entry setData stored; a missing key gives null.
     */
    private static final Map<List<Object>, String> data = new HashMap<List<Object>, String>();

    private ProductMetadata() {
    }

    public static synchronized void setData(ProductToken token, Identity identity, String key, String value) {
        data.put(Arrays.<Object>asList(token, identity, key), value);
    }

    public static synchronized String getData(ProductToken token, Identity identity, String key) {
        return data.get(Arrays.<Object>asList(token, identity, key));
    }
}
