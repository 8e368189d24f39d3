/*
 * Models a choice form field with an option list, a top index, selected indices and a value list.
 * The value V is special-cased in both directions. On read it is rebuilt into a fresh list from a
 * string, a string array or an object array. On write it is emitted as one string or reference
 * when it has a single element, and as a list otherwise, and the allowed flags are limited to the
 * choice set.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;

@AtalaInternal
public class ChoiceField extends FormField2 {
    private PdfObjectList options;
    /**
     * Defaults to 0 as an int field, matching defaultTI.
     */
    private int topIndex;
    private int [] indices;
    private PdfObjectList values;

    public ChoiceField() {
        // Fixes the field type as choice from construction.
        setFT(FieldType.CH);
    }

    @Override
    protected EnumSet<FieldFlag> getLegalFlags() {
        return FieldFlag.allChoice();
    }

    @Override
    protected boolean writeCustomProperty(String propertyName, Object obj, ParamDescriptor param, HashMap<String, RestrictionSet> templateCache, XrefEntry xref, PdfDocumentWriter writer) throws IOException {
        if (!propertyName.equals("V"))
            return super.writeCustomProperty(propertyName, obj, param, templateCache, xref, writer);
        // A null or empty value writes nothing, not even the key, and false reports that V was
        // skipped.
        if (getV() == null || getV().size() == 0)
            return false;
        // The key is written before branching, so both the single form and the list form follow
        // it.
        PdfSerializer.writeName(propertyName, xref, writer);
        if (getV().size() == 1) {
            // a single value is written inline unless flag 1 is set or the writer already has a reference to it
            if ((param.getFlags() & 1) == 0 && !writer.hasReference(getV().get(0))) {
                // The single element is cast to String, so it must be a string for the inline
                // form.
                PdfSerializer.stringWriter((String) getV().get(0), xref, writer, param);
            }
            else {
                writeReferencedObject(getV().get(0), xref, writer);
            }
        }
        else {
            PdfSerializer.objectListWriter(getV(), xref, writer, param);
        }
        return true;
    }

    @Override
    protected boolean initializePropertyFromRealizedObject(PdfDocument2 doc, String propertyName, PropertyDescriptor fieldDesc, ParamDescriptor param, Object obj) {
        if (!propertyName.equals("V"))
            return super.initializePropertyFromRealizedObject(doc, propertyName, fieldDesc, param, obj);
        // V is replaced before the type check, so an unsupported object still leaves V as a new
        // empty list when false is returned.
        setV(new PdfObjectList());
        if (obj instanceof String)
            getV().add((String)obj);
        else if (obj instanceof String[]) {
            for (String s : (String [])obj) {
                getV().add(s);
            }
        }
        else if (obj instanceof Object[]) {
            // only the string elements are kept
            for (Object o : (Object [])obj) {
                // An Object[] holding no strings yields an empty list, which writeCustomProperty
                // then leaves out.
                if (o instanceof String)
                    getV().add(o);
            }
        }
        else
            return false;
        return true;
    }

    /** @internal */
    @ParamSpec(flags=4)
    public final PdfObjectList getOpt() { return options; }

    /** @internal */
    public final void setOpt(PdfObjectList newValue) { options = newValue; }

    /** @internal */
    @ParamSpec(flags=4)
    public final int getTI() { return topIndex; }

    /** @internal */
    public final void setTI(int newValue) { topIndex = newValue; }

    /** @internal */
    public static int defaultTI() { return 0; }

    /** @internal */
    @ParamSpec(flags=4, version=1.4)
    public final int [] getI() { return indices; }

    /** @internal */
    public final void setI(int [] newValue) { indices = newValue; }

    /** @internal */
    @ParamSpec(flags=6)
    public final PdfObjectList getV() { return values; }

    /** @internal */
    public final void setV(PdfObjectList newValue) { values = newValue; }
}
