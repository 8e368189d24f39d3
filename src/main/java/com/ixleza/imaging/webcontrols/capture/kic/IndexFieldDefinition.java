/*
 * Holds one index field's settings and value as XML attributes, which JAXB binds field by field,
 * and checks that value. A required flag forbids an empty value. One field type, named by a
 * decoded constant, must parse as a short date in the default locale. All messages are assembled
 * from a six-entry string table that the static initializer decodes when the class is loaded.
 */
package com.ixleza.imaging.webcontrols.capture.kic;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class IndexFieldDefinition
{
    /**
     * Decoded message and keyword constants. Entries 0 and 5 come from the same literal, so both
     * error prefixes are equal.
     */
    private static final String[] strings;
    
    /**
     * FIELD access maps these public fields directly to attributes, so every value, Required and
     * Hidden included, stays a raw string.
     */
    @XmlAttribute(name = "_2XReleaseID")
    public String _2XReleaseID;
    @XmlAttribute(name = "Name")
    public String name;
    @XmlAttribute(name = "FieldTypeName")
    public String fieldTypeName;
    @XmlAttribute(name = "DefaultValue")
    public String defaultValue;
    @XmlAttribute(name = "Required")
    public String required;
    @XmlAttribute(name = "Hidden")
    public String hidden;
    @XmlAttribute(name = "FieldValue")
    public String fieldValue;
    
    /**
     * Stops at the first failure. The required check runs outside the try, so its message is
     * strings[0], then the name, then strings[2]. Required is matched case-insensitively against
     * strings[4]; null or any other value means optional.
     */
    public void Validate() throws IllegalArgumentException {
        if (required != null
            && required.toLowerCase().equals(strings[4])
            && (fieldValue == null || fieldValue.length() == 0))
            throw (new IllegalArgumentException(strings[0] + name
                                                + strings[2]));
        // Any exception from here becomes an IllegalArgumentException carrying the name and the
        // rejected value. That includes a failed date parse or a null fieldTypeName.
        try {
            // Only the type equal to strings[3] is checked, case-sensitively; other types accept
            // any value. The null locale selects the default locale.
            if ((fieldTypeName.equals(strings[3])))
                checkDate(fieldValue, null);
        } catch (Exception e) {
            throw (new IllegalArgumentException(strings[5] + name
                                                + strings[1] + fieldValue));
        }
    }
    
    /**
     * Null or empty input passes. Otherwise the text must parse as a date in the short style (3 is
     * DateFormat.SHORT) of the given locale or the default one.
     */
    private void checkDate(String dt, Locale loc) throws ParseException {
        if (dt == null || dt.length() == 0)
            return;
        DateFormat df = null;
        if (loc != null)
            df = DateFormat.getDateInstance(3, loc);
        else
            df = DateFormat.getDateInstance(3, Locale.getDefault());
        // Non-lenient parsing rejects out-of-range parts, such as a month of 13, instead of
        // rolling them over into the next year. parse(String) reads from the start, so text after
        // a valid date is not rejected.
        df.setLenient(false);
        df.parse(dt);
    }
    
    // Decodes the string table, one entry per pass
    static {
        // Six slots. The default branch fills slot 0 first, then cases 0 to 4 fill slots 1 to 5,
        // and case 4 publishes the table and leaves the loop.
        String[] table = new String[6];
        String[] target = table;
        int slot = 0;
        String encoded = "%n\005\042\024C".intern();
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
                cs[pos] = (char) (cs[pos] ^ "c\007`Np".charAt
                                                (pos % 5));
                pos++;
            }
            String decoded = new String(cs).intern();
            switch (currentStep) {
                case 0:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 2;
                    encoded = "Cn\023n\002\006v\025'\002\006c".intern();
                    step = 1;
                    break;
                case 1:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 3;
                    encoded = "'F4\013".intern();
                    step = 2;
                    break;
                case 2:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 4;
                    encoded = "\027u\025+".intern();
                    step = 3;
                    break;
                case 3:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 5;
                    encoded = "%n\005\042\024C".intern();
                    step = 4;
                    break;
                case 4:
                    currentTarget[currentSlot] = decoded;
                    strings = table;
                    break decode;
                default:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 1;
                    encoded = "Co\001=P\002'\026/\034\026b@:\030\002s@*\037\006t@ \037\027'\015/\004\000o@'\004\020'\0247\000\006=@".intern();
                    step = 0;
                    break;
            }
        }
    }
}
