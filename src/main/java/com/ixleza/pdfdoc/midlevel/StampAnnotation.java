/*
 * Stamp annotation with a name that defaults to a value decoded from masked static keys. When the
 * name still equals that default, hasOptionalValue reports it so the name need not be written out.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * A stamp to symbolize a "seal of approval" sort of like a rubber stamp
 * used by graphicists.
 *
 */

@AtalaInternal
public class StampAnnotation extends PdfMarkupAnnotation
{
    /**
     * This initializer runs first, but every constructor ends in the PdfName constructor, which
     * replaces it with the name passed in.
     */
    String name = keys[0];
    @ParamSpec(flags=12)
    public final String getName() { return name; }
    public final void setName(String value) { name = value; }

    public StampAnnotation()
    {
        // The first three keys are decoded from the same masked text, so this default matches both
        // the field initializer and the value hasOptionalValue compares against.
        this(PdfName.fromString(keys[1]));
    }

    public StampAnnotation(PdfName name)
    {
        this.name = name.getName();
        this.setAnnotSubType(AnnotationSubtype.STAMP);
    }

    @SuppressWarnings("nls")
    private static final String reservedName;
    @SuppressWarnings("nls")
    private static final String[] keys;
    /**
     * All keys are decoded during class initialization, before any instance exists, so field
     * initializers and constructors can read them.
     */
    static
    {
        reservedName = decode("");
        String[] strKeys = new String[4];
        strKeys[0] = decode("Y22^m");
        strKeys[1] = decode("Y22^m");
        strKeys[2] = decode("Y22^m");
        strKeys[3] = decode("S!>]");
        keys = strKeys;
    }

    // Key strings are stored XOR-masked with a repeating five-value mask.
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 64;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 56;
                    break;
                default:
                    mask = 25;
                    break;
            }
            // Same XOR scheme as the other annotations but with its own five-value mask; a
            // character at index 6 is XORed with 64.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    protected boolean hasOptionalValue(String key, Object value, ParamDescriptor pd)
    {
        //Don't write out the default value for the name of this annotation.
        if (key.equals(keys[3]))
        {
            // True exactly when the stamp still carries the default name; all other keys follow
            // the inherited rule.
            return name.equals(keys[2]);
        }

        return super.hasOptionalValue(key, value, pd);
    }
}
