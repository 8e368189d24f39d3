/*
 * Checks a map of batch fields against their declared types and reports every failing field in one
 * exception. validateBatchFields walks the fields in map order and calls validateField on each;
 * any exception it throws counts as a failure, and the field's name is added to a comma-separated
 * list. validateField first enforces the required flag and then, for non-empty values, picks a
 * parser by comparing fieldTypeName with entries of the strings table: a locale short-date parse,
 * a double, a float or a locale currency parse. The message texts and type names all come from
 * that table, which the static initializer fills when the class loads.
 */
package com.ixleza.imaging.webcontrols.capture.kic;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Validates the values of batch fields against their field types
 */
public class BatchFieldDefinitionValidation {

    
    /**
     * Validates that the list of batch fields and their values into matches to the type and is formatted correctly.
     *
     * @param batchFields LinkedHashMap batch fields to validate
     * @param currentLocale Locale used to parse any date/currencies
     * @throws IllegalArgumentException if one or more fields fail validation
     */
    public static void validateBatchFields(LinkedHashMap<String, BatchTypeBatchField> batchFields, java.util.Locale currentLocale) {
        // Copying the keys into a list allows indexed access while keeping the map's insertion
        // order, which is also the order of the names in the error message.
        List<String> fieldNames = new ArrayList<>(batchFields.keySet());

        BatchTypeBatchField batchFieldCurr;
        
        // Collects the failing field names, each followed by a comma.
        String requiredFieldNames = "";
        
        for (int i = 0; i < fieldNames.size(); i++) {
            batchFieldCurr = batchFields.get(fieldNames.get(i));

            try {
                validateField(batchFieldCurr, currentLocale);
            } catch (Exception ex) {
                // Only the name of the failed field is kept; the message of the caught exception
                // is not used.
                requiredFieldNames += batchFieldCurr.name + ",";
            }

        }
        
        // Nothing is thrown when every field passes, so a normal return means the whole map is
        // valid.
        if(requiredFieldNames.length() > 0)
        {
            // drop the last character of the collected names
            requiredFieldNames = requiredFieldNames.substring(0, requiredFieldNames.length() - 1);
        
            // The single exception carries table entry 12 followed by all the failing names.
            throw new IllegalArgumentException(strings[12] + requiredFieldNames );
        }
        
    }

    /**
     * Validates the one BatchTypeBatchField object to ensure its value is formatted correctly based off the field type name.<br/>
     *
     * @param batchField BatchTypeBatchField to validate the value of
     */
    private static void validateField(BatchTypeBatchField batchField, Locale currentLocale) throws IllegalArgumentException {
        // The required flag is lower-cased with the default locale before it is compared with
        // table entry 2, so it matches regardless of its original letter case.
        if (batchField.required != null && batchField.required.toLowerCase().equals(strings[2])) {
            // A required field fails if its value is null or empty; a non-required field with no
            // value passes without any type check.
            if (batchField.value == null || batchField.value.length() == 0) {
                throw new IllegalArgumentException(strings[0] + batchField.name + strings[10]);
            }
        }
            
        // The type checks run only for non-empty values, so an empty optional field of any type is
        // accepted.
        if(batchField.value != null && batchField.value.length() != 0)
        {
            try {
                // A null fieldTypeName with a non-empty value throws NullPointerException here,
                // which the catch below turns into a validation failure.
                if(batchField.fieldTypeName.equals(strings[9])
                      || batchField.fieldTypeName.equals(strings[3])) {
                    validateDate(batchField.value, currentLocale);
                } else if(batchField.fieldTypeName.equals(strings[8])
                      || batchField.fieldTypeName.equals(strings[7])
                      || batchField.fieldTypeName.equals(strings[6])) {
                    // Only tests that the text parses; Double.parseDouble also accepts forms such
                    // as 1e3 and values with a trailing d or f.
                    Double.parseDouble(batchField.value);
                } else if(batchField.fieldTypeName.equals(strings[11])){
                   // Float.parseFloat accepts the same syntax as Double.parseDouble; the result is
                   // discarded.
                   Float.parseFloat(batchField.value);
                 } else if(batchField.fieldTypeName.equals(strings[1])){
                   NumberFormat format = NumberFormat.getCurrencyInstance(currentLocale);
                   // NumberFormat.parse(String) succeeds once a leading part of the text matches
                   // the locale's currency format, and any text after that part is ignored.
                   format.parse(batchField.value);
                }
                    
            } catch (Exception Ex) {
                // Every parse failure becomes an IllegalArgumentException that names the field and
                // the rejected value; a fieldTypeName matching none of the entries passes
                // unchecked.
                throw new IllegalArgumentException(strings[5] + batchField.name + strings[4] + batchField.value);
            }
        }
    }

    /**
     * Validates that the given value can be parsed with the short date format of the given locale, or of the default locale
     * @param date Value to attempt to parse
     * @throws ParseException If the value cannot be parsed
     */
    private static void validateDate(String date, Locale currentLocale) throws ParseException {
        // validateField passes only non-empty values, so this guard covers direct null input only.
        if (date == null) {
            return;
        }

        DateFormat simpleFormat;
        
        // A null locale falls back to the JVM default locale.
        if(currentLocale != null)
        {
            simpleFormat = DateFormat.getDateInstance(DateFormat.SHORT, currentLocale);
        }
        else
        {
            simpleFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        }
   
        // Non-lenient parsing rejects out-of-range dates, such as a 30th of February, instead of
        // rolling them into the next month.
        simpleFormat.setLenient(false);
        
        // DateFormat.parse(String) throws ParseException when no leading part of the text matches,
        // and any trailing text after the matched date is ignored.
        simpleFormat.parse(date);
    }
    /**
     * Set once by the static initializer below; it holds the messages and type names that
     * validateField compares against.
     */
    private static final String[] strings;

    static {
        // Fills thirteen entries with the same pass structure as in JsonWriter: XOR each char of
        // the current text with a repeating five-value key, intern, store, then let the switch
        // pick the next index and text.
        String[] decodedStrings = new String[13];
        String[] target = decodedStrings;
        int index = 0;
        String encoded = "\016JT\011Kh";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean xorPending = length == 1;
            while (true) {
                if (xorPending) {
                    // XOR the characters with a repeating five-value key
                    int at = position;
                    while (true) {
                        char ch = chars[at];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 72;
                                break;
                            case 1:
                                key = 35;
                                break;
                            case 2:
                                key = 49;
                                break;
                            case 3:
                                key = 101;
                                break;
                            default:
                                key = 47;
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
                    String decoded = new String(chars).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = decoded; target = decodedStrings; index = 2; encoded = "<QD\000"; step = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded; target = decodedStrings; index = 3; encoded = "\014be {\001nt"; step = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded; target = decodedStrings; index = 4; encoded = "hKP\026\017)\003G\004C=F\021\021G)W\021\001@-P\021\013@<\003\134\004[+K\021\014[;\003E\034_-\031\021"; step = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded; target = decodedStrings; index = 5; encoded = "\016JT\011Kh"; step = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded; target = decodedStrings; index = 6; encoded = "\006v| }\001`"; step = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded; target = decodedStrings; index = 7; encoded = "\014fr,b\011o"; step = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded; target = decodedStrings; index = 8; encoded = "\014ld'c\015"; step = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded; target = decodedStrings; index = 9; encoded = "\014be "; step = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded; target = decodedStrings; index = 10; encoded = "hJBE]-RD\014]-G"; step = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded; target = decodedStrings; index = 11; encoded = "\016o~${"; step = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded; target = decodedStrings; index = 12; encoded = "\034KT\026JhEX\000C,P\021\004]-\003_\012[hUP\011F,\031\021"; step = 11;
                            continue decode;
                        case 11:
                            target[index] = decoded;
                            break decode;
                        default:
                            // The first pass has step -1 and stores index 0; steps 0 through 10
                            // then store indexes 1 through 11, and step 11 stores index 12 and
                            // ends the loop.
                            target[index] = decoded; target = decodedStrings; index = 1; encoded = "\013vc7j\006`h"; step = 0;
                            continue decode;
                    }
                }
                xorPending = true;
            }
        }
        // Assigned only after all thirteen slots are filled.
        strings = decodedStrings;
    }
}
