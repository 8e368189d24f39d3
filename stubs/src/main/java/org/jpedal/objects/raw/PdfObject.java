// Stand-in for JPedal's org.jpedal.objects.raw.PdfObject, a PDF object of the host viewer (not in this project):
// int entries by key and an attribute map; no byte arrays, resources or cache name unless the host gives them.
package org.jpedal.objects.raw;

import java.util.HashMap;
import java.util.Map;

import org.jpedal.parser.BaseStreamDecoder;

public class PdfObject {

    private final Map<Integer, Integer> ints = new HashMap<>();

    private final Map<String, Object> attributes = new HashMap<>();

    public void setInt(int key, int value) {
        ints.put(key, value);
    }

    /** the int entry under key, -1 when unset */
    public int getInt(int key) {
        return ints.getOrDefault(key, -1);
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public byte[][] getByteArrays(int key) {
        return null;
    }

    public PdfObject getResources() {
        return null;
    }

    public String getCacheName(BaseStreamDecoder.PdfFile reader) {
        return null;
    }
}
