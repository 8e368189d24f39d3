/*
 * Holds one batch field as bound from XML attributes through field access, with the name, value,
 * required flag, hidden flag and field type all kept as plain strings. Validate enforces the
 * required flag and, for one field type only, checks that the value parses as a short date in the
 * JVM default locale. Unlike BatchFieldDefinitionValidation, it runs no numeric or currency
 * checks. Its message texts and the compared flag and type values come from a private strings
 * table that the static initializer fills when the class loads.
 */
package com.ixleza.imaging.webcontrols.capture.kic;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.namespace.QName;

/**
 * A batch field with its name, value, required/hidden flags and field type
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class BatchTypeBatchField {

	/**
	 * Collects every XML attribute that does not match one of the named attributes below, keyed by
	 * its qualified name.
	 */
	@XmlAnyAttribute
	public Map<QName, String> xmlAnyAttribute;
	
	@XmlAttribute(name = "Name")
	public String name;
	
	@XmlAttribute(name = "Value")
	public String value;
	
    /**
     * Kept as text; Validate lower-cases it and compares it with table entry 3 to decide whether a
     * value is required.
     */
    @XmlAttribute(name = "Required")
    public String required;
    
    @XmlAttribute(name = "Hidden")
    public String hidden;
    
    /**
     * Compared with table entry 5 to decide whether the value gets the date check; a null value
     * here makes that comparison throw.
     */
    @XmlAttribute(name = "FieldTypeName")
    public String fieldTypeName;
        
    /**
     * Will validate that the required fields are not null/empty, that the value is formatted correctly for the given field type
     * @throws IllegalArgumentException if the field fails validation
     */
    public void Validate() throws IllegalArgumentException{
        
        try
        {
             // A null required flag skips the required check entirely.
             if(required != null && required.toLowerCase().equals(strings[3]))
            {                
                if(value  == null || value.length() == 0)
                {
                    // Thrown outside the inner try, so it reaches the caller unchanged with table
                    // entry 2, the field name and table entry 1 as its message.
                    throw new IllegalArgumentException(strings[2] + name + strings[1]);
                }
            }
            
            // Any exception from the type check, including a NullPointerException from a null
            // fieldTypeName, is turned into the IllegalArgumentException below.
            try{
                
                if(fieldTypeName.equals(strings[5]))
                {
                    // Passing a null locale makes validateDate use the JVM default locale.
                    validateDate(value, null);
                }
            }
            catch(Exception Ex)
            {
                // The message is built from table entry 4, the field name, table entry 0 and the
                // rejected value.
                throw new IllegalArgumentException(strings[4] + name + strings[0] + value);
            }
        }
        catch(Exception Ex)
        {
            // Java's precise rethrow lets this compile without declaring Exception, because the
            // try body can throw only unchecked exceptions; the exception is passed on as it is.
            throw Ex;
        }
                
    }
   
    /**
     * Validates that the given value can be parsed with the short date format of the given locale, or of the default locale
     * @param date Value to attempt to parse
     * @throws ParseException If the value cannot be parsed
     */
    private void validateDate(String date, Locale currentLocale) throws ParseException {
        // Null or empty values pass, so an empty optional date field is accepted.
        if (date == null || date.length() == 0) {
            return;
        }

        DateFormat simpleFormat;
        
        if(currentLocale != null)
        {
            simpleFormat = DateFormat.getDateInstance(DateFormat.SHORT, currentLocale);
        }
        else
        {
            simpleFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        }
   
        // Strict parsing rejects impossible dates instead of rolling them over, and
        // DateFormat.parse(String) still ignores any text after a matched date.
        simpleFormat.setLenient(false);

        simpleFormat.parse(date);
    }
    /**
     * Assigned once by the static initializer; Validate reads entries 0 through 5.
     */
    private static final String[] strings;

    static {
        // Fills six entries: each pass XORs every char of the current text with a repeating
        // five-value key, interns the result, stores it at the current index, and lets the switch
        // choose the next index and text.
        String[] decodedStrings = new String[6];
        String[] target = decodedStrings;
        int index = 0;
        String encoded = "atF\005P <Q\027\0344y\007\002\030 h\007\022\037$o\007\030\0375<J\027\004\042t\007\037\0042<S\017\000$&\007";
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
                                key = 65;
                                break;
                            case 1:
                                key = 28;
                                break;
                            case 2:
                                key = 39;
                                break;
                            case 3:
                                key = 118;
                                break;
                            default:
                                key = 112;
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
                            target[index] = decoded; target = decodedStrings; index = 2; encoded = "\007uB\032\024a"; step = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded; target = decodedStrings; index = 3; encoded = "5nR\023"; step = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded; target = decodedStrings; index = 4; encoded = "\007uB\032\024a"; step = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded; target = decodedStrings; index = 5; encoded = "\005]s3"; step = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            break decode;
                        default:
                            // The first pass has step -1 and stores index 0 through this default
                            // case; steps 0 through 3 then store indexes 1 through 4, and step 4
                            // stores index 5 and ends the loop.
                            target[index] = decoded; target = decodedStrings; index = 1; encoded = "auTV\002$mR\037\002$x"; step = 0;
                            continue decode;
                    }
                }
                xorPending = true;
            }
        }
        strings = decodedStrings;
    }
}
