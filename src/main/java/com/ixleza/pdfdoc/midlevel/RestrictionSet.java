/*
 * Pairs a flag set, taken from an annotation, a ParamDescriptor or set directly, with an array of
 * restricted values. The array is stored and returned by reference.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class RestrictionSet {
    private int flags;

	private Object[] restrictedValues;

    public RestrictionSet(RestrictionFlags info, Object[] values) {
        flags = info.flags();
        restrictedValues = values;
    }

    public RestrictionSet(ParamDescriptor descr, Object[] values) {
        flags = descr.getFlags();
        restrictedValues = values;
    }

    /**
     * Flags start at NONE, and no array is assigned, so getRestrictedValues returns null until
     * setRestrictedValues is called.
     */
    public RestrictionSet() {
        flags = RestrictionModes.NONE;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public final Object[] getRestrictedValues() {
        return restrictedValues;
    }

    public final void setRestrictedValues(Object[] value) {
        restrictedValues = value;
    }
}
