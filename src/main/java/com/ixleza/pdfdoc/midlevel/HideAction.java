/*
 * Models a hide action whose target can be held in one of three forms: a single annotation, a
 * string, or a list of annotations and strings. Reading from a file dereferences the T entry and
 * routes it by object type into one of these fields. Writing emits the first non-null field in the
 * order annotation, string, list, so any later field that is also set is not written. The H flag
 * starts true, both from its field initializer and from the constructor.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 *
 * Hide Annotation action
 */
@AtalaInternal
public class HideAction extends Action {
    private Annotation target;
    private String targetString;
    PdfObjectList targetList;

    private boolean hidden = true;

    public HideAction() {
        setS( ActionType.HIDE );
        setH(true);
    }

    @Override
    protected boolean writeCustomProperty(String pi, Object val,
            ParamDescriptor pd, HashMap<String, RestrictionSet> rsets, XrefEntry xre,
            PdfDocumentWriter pdw) throws IOException  {
        // The T key is handled entirely here: its name is written, then its value, and returning
        // true tells the caller the key is done. Any other key goes to the base class.
        if (pi.equals("T")) {
            PdfSerializer.writeName(pi, xre, pdw);
            if (this.getT() != null) {
                PdfSerializer.writeReferencedObject(this.getT(), xre, pdw);
            } else if (this.getTString() != null) {
                PdfSerializer.writeObject(this.getTString(), xre, pdw, new ParamDescriptor());
            } else if (this.getTList() != null) {
                PdfSerializer.writeArrayOfReferences(this.getTList(), xre, pdw);
            } else {
                // A missing target is only detected at write time, so a HideAction built without
                // any of the three forms fails when it is serialized, not when it is created.
                throw new PdfException(strings[0]);
            }
            return true;
        }
        return super.writeCustomProperty(pi, val, pd, rsets, xre, pdw);
    }

    @Override
    protected void initializeProperty(PdfDocument2 doc, String info, PropertyDescriptor pd, ParamDescriptor pf,
            PdfObject obj, boolean direct, PdfDictionary dict, XrefEntry xre) {
        if (info.equals("T")) {
            // The wrapper lets dereferencing replace the xref entry with the one for the resolved
            // object, and the conversions below use that entry instead of the caller's.
            AtomicReference<XrefEntry> xre_inout = new AtomicReference<XrefEntry>(xre);
           PdfObject pobj = doc.dereferenceFileObjectIfNeeded(obj, xre_inout);
            xre = xre_inout.get();
            if (pobj.getType() == ObjectType.DICTIONARY) {
                this.setT(PdfDictionary2.fromFilePdfDict(doc, (PdfDictionary)pobj, Annotation.class,
                        true, xre));
            } else if (pobj.getType() == ObjectType.ARRAY) {
                // scan objects
                 ObjectArray array = (ObjectArray)pobj;
                 // Each array element is resolved separately through readTargetObject. A mixed
                 // array yields Annotation and String objects in array order, and an empty array
                 // gives an empty list rather than null.
                 PdfObjectList objs = new PdfObjectList();
                 for (int i = 0; i < array.length(); i++)
                     objs.add(this.readTargetObject(doc, xre, array.get(i)));
                 this.setTList(objs);
            } else if (pobj.getType() == ObjectType.STRING || pobj.getType() == ObjectType.BINARY_DATA) {
                this.setTString( (String)PdfSerializer.fromFilePdfObject(doc, pobj, null, true, xre) );
            } else
                throw new PdfException(strings[1] + pobj.getType().toString());
        } else
           super.initializeProperty(doc, info, pd, pf, obj, direct, dict, xre);
    }

    /**
     * Resolves one element with its own xref entry, returning an Annotation for a dictionary or
     * the converted value for a string or binary object. Any other type, such as a nested array or
     * a number, throws PdfException.
     */
    private Object readTargetObject(PdfDocument2 doc, XrefEntry xre, PdfObject obj) {
        AtomicReference<XrefEntry> xre_inout2 = new AtomicReference<XrefEntry>(xre);
        PdfObject pobj = doc.dereferenceFileObjectIfNeeded(obj, xre_inout2);
        xre = xre_inout2.get();
        if (pobj.getType() == ObjectType.DICTIONARY) {
           return PdfDictionary2.fromFilePdfDict(doc, (PdfDictionary)pobj, Annotation.class, true, xre);
        } else if (pobj.getType() == ObjectType.STRING || pobj.getType() == ObjectType.BINARY_DATA) {
            return PdfSerializer.fromFilePdfObject(doc, pobj, null, true, xre);
        }
        throw new PdfException(strings[2] + pobj.getType().toString());
    }

    /**
     * The target is written when it is given in any of its three forms.
     */
    @Override
    protected boolean hasOptionalValue(String key, Object value, ParamDescriptor pd) {
        // Returns true for T only while all three target fields are null.
        if (key.equals("T"))
            return getT() == null && getTString() == null && getTList() == null;
        return super.hasOptionalValue(key, value, pd);
    }

    /**
     * The annotation that this action hides/unhides
     */
    @ParamSpec(flags = 2)
    public final Annotation getT() {
        return this.target;
    }
    public final void setT(Annotation value) {
        this.target = value;
    }

    /**
     * The field that this action hides/unhides
     */
    public final String getTString() {
        return this.targetString;
    }
    public final void setTString(String value) {
        this.targetString = value;
    }

    /**
     * A List of Field dictionaries that identify the objects that this action hides/unhides
     */
    public final PdfObjectList getTList() {
        return this.targetList;
    }
    public final void setTList(PdfObjectList value) {
        this.targetList = value;
    }

    /**
     * A flag indicating whether to hide or unhide the object specified by the Target entry
     */
    @ParamSpec(flags = 4)
    public final boolean getH() {
        return this.hidden;
    }
    public final void setH(boolean value) {
        this.hidden = value;
    }
    /**
     * Matches the initial value of hidden, so a new action reports H at its default.
     */
    public static boolean defaultH() {
        return true;
    }

    private static final String[] strings;

    // decodes the XOR-masked string table
    static {
        String[] strs = new String[] { "", "", "" };
        for (int j = 0; j < strs.length; j++) {
            char[] chars = strs[j].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // Each character is XORed with a key chosen by its index modulo 5. For example,
                // index 7 gives 7 % 5 = 2 and key 112, and index 10 wraps back to key 76.
                switch (i % 5) {
                    case 0:
                        key = 76;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 16;
                        break;
                    default:
                        key = 93;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strs[j] = new String(chars).intern();
        }
        strings = strs;
    }
}
