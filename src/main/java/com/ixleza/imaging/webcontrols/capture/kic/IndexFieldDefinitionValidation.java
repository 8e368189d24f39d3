/*
 * Validates a map of index field definitions against a caller-supplied locale and reports every
 * failing field at once. validateIndexFields walks the map in insertion order and calls
 * validateField for each entry. validateField applies the required rule, then a parse check chosen
 * by field type: locale dates, doubles, floats or locale currency. Failures are collected by field
 * name only, and one IllegalArgumentException listing them is thrown after the walk. Messages and
 * type names come from a twelve-entry table that the static initializer decodes.
 */
package com.ixleza.imaging.webcontrols.capture.kic;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class IndexFieldDefinitionValidation
{
    /**
     * Decoded type names and message parts. Entries 3 and 8 come from the same literal, so both
     * field-error prefixes are equal.
     */
    private static final String[] strings;
    
    /**
     * Returns normally for an empty map or when every field passes. The key list is copied once so
     * the loop can index it.
     */
    public static void validateIndexFields
        (LinkedHashMap<String, IndexFieldDefinition> fields, Locale loc) {
        List<String> keys = new ArrayList<String>(fields.keySet());
        String error = "";
        // Every field is checked even after a failure, so the message lists all of them. Because
        // any exception is caught, the detailed message from validateField is dropped and only the
        // field name is kept.
        for (int i = 0; i < keys.size(); i++) {
            IndexFieldDefinition field = fields.get(keys.get(i));
            try {
                validateField(field, loc);
            } catch (Exception e) {
                error = error + field.name + ",";
            }
        }
        if (error.length() > 0) {
            // Drops the trailing comma: failures in fields named a and c build a,c, with a final
            // comma, and the message ends with a,c.
            error = error.substring(0, error.length() - 1);
            throw (new IllegalArgumentException(strings[11] + error));
        }
    }
    
    private static void validateField(IndexFieldDefinition field, Locale loc)
        throws IllegalArgumentException {
        // A required flag equal to strings[1], ignoring case, with a null or empty value fails
        // before any type check. This throw sits outside the try below.
        if (field.required != null
            && field.required.toLowerCase().equals(strings[1])
            && (field.fieldValue == null
                || field.fieldValue.length() == 0))
            throw (new IllegalArgumentException(strings[8] + field.name
                                                + strings[7]));
        // An empty optional value is accepted without a type check, so the parsers below never see
        // null or empty text.
        if (field.fieldValue == null || field.fieldValue.length() == 0)
            return;
        // Type names are matched case-sensitively, and the date and double checks each accept two
        // names. A type matching no branch passes unchecked, and a null type name fails through
        // the catch below.
        try {
            if ((field.fieldTypeName.equals(strings[5])
                 || field.fieldTypeName.equals(strings[9])))
                checkDate(field.fieldValue, loc);
            else if ((field.fieldTypeName.equals(strings[4])
                      || field.fieldTypeName.equals(strings[0])))
                Double.parseDouble(field.fieldValue);
            else if (field.fieldTypeName.equals(strings[6]))
                Float.parseFloat(field.fieldValue);
            else if (field.fieldTypeName.equals(strings[2]))
                NumberFormat.getCurrencyInstance(loc)
                    .parse(field.fieldValue);
        } catch (Exception e) {
            // Wraps any parse failure with the field name and the rejected value.
            throw (new IllegalArgumentException(strings[3] + field.name
                                                + strings[10]
                                                + field.fieldValue));
        }
    }
    
    /**
     * Unlike the caller's guard, this skips only null, so an empty string would fail to parse.
     * Uses short style (3 is DateFormat.SHORT) in the given or default locale, non-lenient so
     * impossible dates such as day 32 are rejected.
     */
    private static void checkDate(String dt, Locale loc)
        throws ParseException {
        if (dt == null)
            return;
        DateFormat df = null;
        if (loc != null)
            df = DateFormat.getDateInstance(3, loc);
        else
            df = DateFormat.getDateInstance(3, Locale.getDefault());
        df.setLenient(false);
        df.parse(dt);
    }
    
    // Decodes the string table, one entry per pass
    static {
        // Twelve slots filled in order 0 to 11. The default branch handles slot 0, cases 0 to 9
        // fill slots 1 to 10, and case 10 fills slot 11, publishes the table and leaves the loop.
        String[] table = new String[12];
        String[] target = table;
        int slot = 0;
        String encoded = "\134\004$qSY\015".intern();
        int step = -1;
        decode:
        for (;;) {
            int currentStep = step;
            String currentEncoded = encoded;
            String[] currentTarget = target;
            int currentSlot = slot;
            char[] cs = currentEncoded.toCharArray();
            int length = cs.length;
            int pos = 0;
            // each character is XORed with the key character at pos % 5
            while (pos < length) {
                cs[pos] = (char) (cs[pos] ^ "\u0018Ag8\036".charAt
                                                (pos % 5));
                pos++;
            }
            String decoded = new String(cs).intern();
            switch (currentStep) {
                case 0:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 2;
                    encoded = "[\0245j[V\002>".intern();
                    step = 1;
                    break;
                case 1:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 3;
                    encoded = "^(\002Tz8".intern();
                    step = 2;
                    break;
                case 2:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 4;
                    encoded = "\134\0162zR]".intern();
                    step = 3;
                    break;
                case 3:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 5;
                    encoded = "\134\0003}".intern();
                    step = 4;
                    break;
                case 4:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 6;
                    encoded = "^\015(yJ".intern();
                    step = 5;
                    break;
                case 5:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 7;
                    encoded = "8(\024\030l}0\022Ql}%".intern();
                    step = 6;
                    break;
                case 6:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 8;
                    encoded = "^(\002Tz8".intern();
                    step = 7;
                    break;
                case 7:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 9;
                    encoded = "\134\0003}JQ\014\042".intern();
                    step = 8;
                    break;
                case 8:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 10;
                    encoded = "8)\006K>ya\021Yrm$GLvy5G\134q}2GVqla\012Yj{)GQjka\023An}{G".intern();
                    step = 9;
                    break;
                case 9:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 11;
                    encoded = "L)\002K{8'\016]r|2GYl}a\011Wj87\006Tw|{G".intern();
                    step = 10;
                    break;
                case 10:
                    currentTarget[currentSlot] = decoded;
                    strings = table;
                    break decode;
                default:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 1;
                    encoded = "l3\022]".intern();
                    step = 0;
                    break;
            }
        }
    }
}
