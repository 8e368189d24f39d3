package com.ixleza.imaging.webcontrols.capture;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JsonWriterTest {
    private static final ObjectMapper json = new ObjectMapper();

    @Test
    void writesObjectsArraysAndEscapedStringsAsJson() throws Exception {
        String text = "q\"b\\s/b\bf\fn\nr\rt\tc\u0001é";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("name", text);
        map.put("size", "12.5");
        Hashtable<String, String> dict = new Hashtable<String, String>(Map.of("a", "1", "b", "2"));

        assertEquals(List.of("x", text), json.readValue(JsonWriter.listToJson(List.of("x", text)), List.class));
        assertEquals(map, json.readValue(JsonWriter.linkedHashMapToJson(map), Map.class));
        assertEquals(List.of(map, map),
                json.readValue(JsonWriter.linkedMapListToJson(List.of(map, map)), List.class));
        assertEquals(List.of(dict, dict), json.readValue(JsonWriter.dictListToJson(List.<Dictionary<String, String>>of(dict, dict)), List.class));
        assertEquals("[]", JsonWriter.listToJson(List.of()));
    }
}
