/*
 * Holds an interactive form field dictionary as typed properties, each with a getter and setter,
 * while reading and writing run through the PdfDictionary2 base class. Before base initialization,
 * initializeFromFilePdfDict reads one name entry from the raw dictionary and records in stateOn
 * whether it matches a table string. invalidNullProperty then uses stateOn to decide about one
 * key, so stateOn has to be set first. Two keys bypass typed conversion and store whatever
 * realized object was read as V and DV, and loadParent returns the stored parent.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicReference;

/**
 *  interactive form field dictionary
 */
@AtalaInternal
public class FormField extends PdfDictionary2 {

    /**
     * Set only in initializeFromFilePdfDict; stays false when the entry is absent, does not
     * resolve to a name, or differs from the table string.
     */
    private boolean stateOn = false;

    private FieldType fieldType = FieldType.NONE;
    private PdfDictionary2 parent;
    private PdfObjectList kids;
    private String name;
    private String alternateName;
    private String mappingName;
    /**
     * Starts empty, the same set defaultFf returns; setFf stores a copy, so later changes to the
     * caller's set do not reach this field.
     */
    private EnumSet<FieldFlag> flags = EnumSet.<FieldFlag> noneOf(FieldFlag.class);
    private Object value;
    private Object defaultValue;
    private WidgetAdditionalActions additionalActions;
    private String defaultAppearance;
    private Quadding quadding;
    private PdfObjectList options;
    /**
     * Left at 0 until setMaxLen or initialization assigns it.
     */
    private int maxLength;
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode("") };

    // XOR-decodes an entry of the string table with a five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // XORs each character with a key chosen by its index modulo 5, so index 7 gives 7 % 5 = 2
        // and uses key 55; the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /* (non-Javadoc)
     * @see com.ixleza.pdfdoc.midlevel.PdfDictionary2#initializeFromFilePdfDict(com.ixleza.pdfdoc.midlevel.PdfDocument2, com.ixleza.pdfdoc.PdfDictionary, boolean, com.ixleza.pdfdoc.midlevel.XrefEntry)
     */
    @Override 
    protected void initializeFromFilePdfDict(PdfDocument2 doc, PdfDictionary dictionary, boolean isEncrypted, XrefEntry xrefEntry) {        
        // A null item is treated as the entry being absent, which leaves stateOn false.
        PdfObject item = ObjectCasts.as(dictionary.getValue().get(new NameObject(STRINGS[0])), PdfObject.class);
        NameObject as;
        if (item != null) {
            as = ObjectCasts.as(doc.dereferenceFileObjectIfNeeded(item, new AtomicReference<XrefEntry>(xrefEntry)), NameObject.class);
            if(as != null ) { 
                stateOn = as.getValue().equals(STRINGS[1]);               
            }
        }
        // Runs after stateOn is set, so invalidNullProperty already sees the result if it is
        // called during base initialization.
        super.initializeFromFilePdfDict(doc, dictionary, isEncrypted, xrefEntry);
    }

    /* (non-Javadoc)
     * @see com.ixleza.pdfdoc.midlevel.PdfDictionary2#invalidNullProperty(com.ixleza.pdfdoc.midlevel.PdfDocument2, com.ixleza.pdfdoc.PdfDictionary, java.lang.String, com.ixleza.pdfdoc.midlevel.ParamDescriptor, com.ixleza.pdfdoc.midlevel.XrefEntry)
     */
    @Override 
    protected boolean invalidNullProperty(PdfDocument2 doc, PdfDictionary dictionary, String key, ParamDescriptor descriptor, XrefEntry xrefEntry) {
        // the key is compared by reference with the interned table entry
        if(STRINGS[3] == key) {
            // For this key the answer depends only on stateOn: true when stateOn is false and
            // false when it is true.
            return !stateOn; }
        return(super.invalidNullProperty(doc, dictionary, key, descriptor, xrefEntry)); 
    } 

    @Override 
    protected PdfDictionary2 loadParent() 
    { 
        // Returns the stored parent rather than looking it up again.
        return this.getParent(); 
    } 

    @Override    
    protected boolean initializePropertyFromRealizedObject(
			PdfDocument2 doc, String key, PropertyDescriptor pd,
			ParamDescriptor pdv, Object valueObj) { 
        // These two keys keep the realized object unchanged through setV and setDV; returning true
        // tells the base class the property is handled, and every other key falls through to the
        // base.
        if(key.equals("")) { 
            this.setV(valueObj);
            return true; }
        if(key.equals(STRINGS[2])) { 
            this. setDV(valueObj);
            return true; }
        return super.initializePropertyFromRealizedObject(doc, key, pd, pdv, valueObj);
    }
    
    /**
     * Gets the field type
     * @return the field type 
     */
    @ParamSpec(flags = 60)
    public final FieldType getFT() {
      return fieldType;
    }
    
    /**
     * Sets the field type.
     * @param fieldType the field type
     */
    public final void setFT(FieldType fieldType) {
      this.fieldType = fieldType;
    }

    @ParamSpec(flags = 5)
    public final PdfDictionary2 getParent() 
    { 
        return parent; 
    }

    public final void setParent(final PdfDictionary2 parent) 
    { 
        this.parent = parent; 
    }

    @ParamSpec(flags = 256)
    public final PdfObjectList getKids() 
    { 
        return kids; 
    }

    public final void setKids(final PdfObjectList kids) 
    { 
        this.kids = kids; 
    }

    @ParamSpec(flags = 4)
    public final String getT() 
    { 
        return name; 
    }

    public final void setT(final String name) 
    { 
        this.name = name; 
    }

    @ParamSpec(flags = 4, version = 1.3)
    public final String getTU() 
    { 
        return this.alternateName; 
    }

    public final void setTU(final String alternateName) 
    { 
        this.alternateName = alternateName; 
    }

    @ParamSpec(flags = 4, version = 1.3)
    public final String getTM() 
    { 
        return this.mappingName; 
    }

    public final void setTM(final String mappingName) 
    { 
        this.mappingName = mappingName; 
    }

    /**
     * Not final, so a subclass can narrow the set of flags it accepts.
     */
    protected EnumSet<FieldFlag> getLegalFlags() 
    { 
        return FieldFlag.all(); 
    }

    @ParamSpec(flags = 548, elementClass = FieldFlag.class)
    public final EnumSet<FieldFlag> getFf() 
    { 
        return flags; 
    }

    public final void setFf(final EnumSet<FieldFlag> flags) 
    { 
        // EnumSet.copyOf throws NullPointerException for a null argument, so null cannot be passed
        // here to clear the flags.
        this.flags = EnumSet.<FieldFlag>copyOf(flags); 
    }

    public static EnumSet<FieldFlag> defaultFf() 
    { 
        return EnumSet.<FieldFlag>noneOf(FieldFlag.class);
    }

    /**
     * Typed Object because the stored value is whatever object
     * initializePropertyFromRealizedObject received.
     */
    @ParamSpec(flags = 36)
    public final Object getV() 
    { 
        return this.value;
    }

    public final void setV(final Object value) 
    { 
        this.value = value; 
    }

    @ParamSpec(flags = 36)
    public final Object getDV() 
    { 
        return this.defaultValue;
    }

    public final void setDV(final Object defaultValue) 
    { 
        this.defaultValue = defaultValue; 
    }

    @ParamSpec(flags = 4, version = 1.2)
    public final WidgetAdditionalActions getAA() 
    { 
        return additionalActions; 
    }

    public final void setAA(final WidgetAdditionalActions additionalActions) 
    { 
        this.additionalActions = additionalActions; 
    }

    @ParamSpec(flags = 36)
    public final String getDA() 
    { 
        return this.defaultAppearance; 
    }

    public final void setDA(final String defaultAppearance) 
    { 
        this.defaultAppearance = defaultAppearance; 
    }

    @ParamSpec(flags = 516)
    public final Quadding getQ() 
    { 
        return this.quadding; 
    }

    public final void setQ(final Quadding quadding) { 
        // Stored as given, including null; the field starts null, while defaultQ reports
        // LEFT_JUSTIFIED.
        this.quadding = quadding; 
    }

    public static Quadding defaultQ() { 
        return Quadding.LEFT_JUSTIFIED; 
    }

    @ParamSpec(flags = 36, version = 1.4)
    public final PdfObjectList getOpt() 
    { 
        return this.options; 
    }

    public final void setOpt(final PdfObjectList options) 
    { 
        this.options = options; 
    }

    @ParamSpec(flags = 36)
    public final int getMaxLen() 
    { 
        return this.maxLength; 
    }

    public final void setMaxLen(final int maxLength) 
    { 
        // Stored as given with no range check, so zero or a negative value is kept unchanged.
        this.maxLength = maxLength; 
    }
}
