/*
 * Models a reset-form action with a set of flags and a list of field identifiers. When the fields
 * list is null or empty, the write hook skips that entry entirely. Otherwise it registers
 * references for non-string entries and then delegates to the base writer with a modified
 * descriptor.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;

/**
 * Action that resets form fields to their defaults
 */
@AtalaInternal
public class ResetFormAction extends Action {
    private EnumSet<SubmitFlag> flags;
    /**
     * Starts as an empty list, so a new action writes no fields entry until entries are added or a
     * non-empty list is set.
     */
    private PdfObjectList fields = new PdfObjectList();

    public ResetFormAction() {
        setS( ActionType.RESET_FORM );
    }

	@Override
	protected boolean writeCustomProperty(String pi, Object val,
		 ParamDescriptor pd, HashMap<String, RestrictionSet> rsets, XrefEntry xre,
                                                  PdfDocumentWriter pdw) throws IOException  {
        // A null or empty list returns false without writing either the key name or a value.
        if (pi.equals(fieldsKey)) {
            // if no fields, skip it; non-string fields get their references registered first
            if (this.getFields() != null && this.getFields().size() != 0) {
                // Each non-string entry is registered with the writer through getReference before
                // the list is written, while string entries are left to the normal write.
                for (Object o : this.getFields())
                    if (!(o instanceof String))
                        pdw.getReference(o);
                ParamDescriptor npd = new ParamDescriptor(pd);
                // A copy of the descriptor with bit 2 cleared is passed on, leaving the caller's
                // descriptor untouched. For example, flags 6 become 6 & ~2 = 4.
                npd.setFlags(npd.getFlags() & ~2);
                return super.writeProperty(pi, val, npd, rsets, xre, pdw);
            }
            return false;
        }
        return super.writeCustomProperty(pi, val, pd, rsets, xre, pdw);
	}

    /**
     * The getter returns the stored set itself, which stays null until setFlags is called, even
     * though defaultFlags reports an empty set.
     */
    @ParamSpec(flags = 544, elementClass = SubmitFlag.class)
    public final EnumSet<SubmitFlag> getFlags() {
        return this.flags;
    }
    public final void setFlags(EnumSet<SubmitFlag> value) {
        // EnumSet.copyOf keeps a separate copy, so later changes to the caller's set do not reach
        // this action. An empty set copies fine, but a null argument throws NullPointerException.
        this.flags = EnumSet.copyOf(value);
    }
    public static EnumSet<SubmitFlag> defaultFlags() {
        return EnumSet.noneOf(SubmitFlag.class);
    }

    /**
     * A collection of objects that define which
     * fields to reset
     */
    @ParamSpec(flags = 2)
    public final PdfObjectList getFields() {
        return this.fields;
    }
    public final void setFields(PdfObjectList value) {
        this.fields = value;
    }

    private static final String fieldsKey;

    // decodes the XOR-masked key string
    static {
        char[] chars = "\010\03086\004=".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The six characters take their keys by index modulo 5, so index 5 wraps back to key
            // 78.
            switch (i % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        fieldsKey = new String(chars).intern();
    }
}
