/*
 * Serialises flat string data (lists of strings, and lists or single instances of string-to-string
 * dictionaries and linked maps) into JSON text by hand. Each list method wraps its elements in
 * brackets and delegates each element to the matching single-object method. Every key, value and
 * list item ends up in stringToJson, which quotes it and replaces special and non-ASCII characters
 * with entries from the private strings table. That table is filled once by the static initializer
 * when the class loads, and every escape and key/value join reads from it.
 */
package com.ixleza.imaging.webcontrols.capture;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * JsonWriter class, to take various forms of data structures and render them out to
 * a JSON string
 *
 */
class JsonWriter {

    /**
     * Converts a List of Strings into a JSON string
     * @param arrList List
     * @return String JSON
     */
    public static String listToJson(List<String> arrList) {
        // The result is built in one StringBuilder; the opening bracket is appended first so the
        // comma test below can tell whether any element has been written yet.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (String obj : arrList) {
            // After the opening bracket the length is 1, so no comma goes before the first item;
            // e.g. ["a","b"] gives [ then "a" (length 4), then a comma and "b", ending as
            // ["a","b"].
            if (builder.length() > 1) {
                builder.append(",");
            }

            // A null element reaches stringToJson, where str.length() throws NullPointerException.
            builder.append(stringToJson(obj));
        }

        builder.append("]");
        return builder.toString();
    }

    /**
     * Converts a List of Dictionary dictionaries into a JSON string
     * @param arrList List
     * @return String JSON
     */
    public static String dictListToJson(List<Dictionary<String, String>> arrList) {
        // The comma test works because dictToJson always returns at least the two braces, so the
        // builder grows past length 1 after the first element, even for an empty dictionary.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (Dictionary<String, String> obj : arrList) {
            if (builder.length() > 1) {
                builder.append(",");
            }

            builder.append(dictToJson(obj));
        }

        builder.append("]");
        return builder.toString();
    }

    /**
     * Converts a List of LinkedHashMap<String, String> objects into a JSON string
     * @param arrList List
     * @return String JSON
     */
    public static String linkedMapListToJson(List<LinkedHashMap<String, String>> arrList) {
        // Same bracket and comma logic as listToJson, with each map rendered by
        // linkedHashMapToJson, which returns at least two characters even for an empty map.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (LinkedHashMap<String, String> obj : arrList) {
            if (builder.length() > 1) {
                builder.append(",");
            }

            builder.append(linkedHashMapToJson(obj));
        }

        builder.append("]");
        return builder.toString();
    }

    /**
     * Converts a LinkedHashMap object into a JSON string
     * @param map LinkedHashMap<String, String>
     * @return String JSON
     */
    public static String linkedHashMapToJson(LinkedHashMap<String, String> map) {
        StringBuilder builder = new StringBuilder();
        builder.append('{');

        // LinkedHashMap iterates keys in insertion order, so the JSON members appear in the order
        // the entries were put in.
        for (String key : map.keySet()) {
            if (builder.length() > 1) {
                builder.append(",");
            }

            builder.append(stringToJson(key));
            // Table entry 0 is written between each quoted key and its quoted value.
            builder.append(strings[0]);
            builder.append(stringToJson(map.get(key)));
        }

        builder.append('}');
        return builder.toString();
    }

    /**
     * Converts a Dictionary object into a JSON string
     * @param dictionary Dictionary
     * @return String JSON
     */
    public static String dictToJson(Dictionary<String, String> dictionary) {
        StringBuilder builder = new StringBuilder();
        builder.append('{');

        // Members are written in whatever order the dictionary's keys() enumeration yields, which
        // depends on the Dictionary implementation passed in.
        Enumeration<String> enumeration = dictionary.keys();
        String key;

        while (enumeration.hasMoreElements()) {
            key = enumeration.nextElement();

            if (builder.length() > 1) {
                builder.append(",");
            }

            builder.append(stringToJson(key));
            // Uses table entry 1 between key and value, where linkedHashMapToJson uses entry 0.
            builder.append(strings[1]);
            builder.append(stringToJson(dictionary.get(key)));
        }

        builder.append('}');
        return builder.toString();
    }

    /**
     * Converts a String into a JSON string, escaping special characters
     * @param str String
     * @return String JSON
     */
    public static String stringToJson(String str) {
        // Initial capacity covers the text plus the two quotes; the builder grows on its own when
        // escapes make the output longer.
        StringBuilder builder = new StringBuilder(str.length() + 2);
        builder.append("\"");

        // Works on UTF-16 chars, so each half of a surrogate pair goes through the switch on its
        // own.
        for (int i = 0; i < str.length(); ++i) {
            char c = str.charAt(i);
            switch (c) {
                // Each of the eight listed characters is replaced by its own table entry instead
                // of being copied.
                case '\"':
                    builder.append(strings[10]);
                    break;
                case '/':
                    builder.append(strings[9]);
                    break;
                case '\\':
                    builder.append(strings[7]);
                    break;
                case '\b':
                    builder.append(strings[3]);
                    break;
                case '\f':
                    builder.append(strings[8]);
                    break;
                case '\n':
                    builder.append(strings[5]);
                    break;
                case '\r':
                    builder.append(strings[2]);
                    break;
                case '\t':
                    builder.append(strings[4]);
                    break;
                default:
                    // Any other char below a space or above 127 is written through the format
                    // entry 6 applied to its numeric code; char 127 itself is still copied
                    // unchanged because the test is strictly greater than 127.
                    if (c < ' ' || c > 127) {
                        builder.append(String.format(strings[6], (int) c));
                    } else {
                        builder.append(c);
                    }
            }
        }

        builder.append("\"");
        return builder.toString();
    }
    /**
     * Set exactly once, at the end of the static initializer, before any method of the class can
     * run.
     */
    private static final String[] strings;

    static {
        // Fills eleven entries. Each pass takes the current encoded text, XORs every char with a
        // repeating five-value key, interns the result and stores it at the current index; the
        // switch then chooses the next index and text.
        String[] decodedStrings = new String[11];
        String[] target = decodedStrings;
        int index = 0;
        String encoded = "D";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            // A one-char text starts with the XOR step pending; longer texts alternate between the
            // XOR step and the end-of-text check, so every char is XORed exactly once, in order.
            boolean xorPending = length == 1;
            while (true) {
                if (xorPending) {
                    // XOR the characters with a repeating five-value key
                    int at = position;
                    while (true) {
                        char ch = chars[at];
                        int key;
                        // The key depends on the char's position modulo 5; e.g. position 7 gives 7
                        // % 5 = 2, so key 86.
                        switch (position % 5) {
                            case 0:
                                key = 126;
                                break;
                            case 1:
                                key = 3;
                                break;
                            case 2:
                                key = 86;
                                break;
                            case 3:
                                key = 22;
                                break;
                            default:
                                key = 35;
                                break;
                        }
                        chars[at] = (char) (ch ^ key);
                        position++;
                        if (length != 0) {
                            break;
                        }
                        at = length;
                    }
                    xorPending = false;
                    continue;
                }
                if (length <= position) {
                    // Interning makes equal entries share one String instance.
                    String decoded = new String(chars).intern();
                    // The first pass has step -1 and so hits the default case, which stores index
                    // 0; steps 0 through 8 then store indexes 1 through 9 and set up the next
                    // text, and step 9 stores index 10 and leaves the loop.
                    switch (currentStep) {
                        case 0:
                            target[index] = decoded; target = decodedStrings; index = 2; encoded = "\042q"; step = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded; target = decodedStrings; index = 3; encoded = "\042a"; step = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded; target = decodedStrings; index = 4; encoded = "\042w"; step = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded; target = decodedStrings; index = 5; encoded = "\042m"; step = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded; target = decodedStrings; index = 6; encoded = "\042vs&\027\006"; step = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded; target = decodedStrings; index = 7; encoded = "\042_"; step = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded; target = decodedStrings; index = 8; encoded = "\042e"; step = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded; target = decodedStrings; index = 9; encoded = "\042,"; step = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded; target = decodedStrings; index = 10; encoded = "\042!"; step = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            break decode;
                        default:
                            target[index] = decoded; target = decodedStrings; index = 1; encoded = "D"; step = 0;
                            continue decode;
                    }
                }
                xorPending = true;
            }
        }
        // The array is only assigned to the final field once all eleven slots have been filled.
        strings = decodedStrings;
    }
}
