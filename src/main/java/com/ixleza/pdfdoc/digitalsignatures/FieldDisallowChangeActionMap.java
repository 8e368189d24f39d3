/*
 * Maps each FieldDisallowChangeAction ordinal to 1, 2 or 3 for INCLUDE_ALL, EXCLUDE_SOME and
 * INCLUDE_SOME. Any other constant keeps 0, and a constant absent at run time is skipped through
 * the caught NoSuchFieldError.
 */
package com.ixleza.pdfdoc.digitalsignatures;

class FieldDisallowChangeActionMap {

    static final int[] disallowChangeActionOrdinals;

    static {
        disallowChangeActionOrdinals = new int[FieldDisallowChangeAction.values().length];
        try {
            disallowChangeActionOrdinals[FieldDisallowChangeAction.INCLUDE_ALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            disallowChangeActionOrdinals[FieldDisallowChangeAction.EXCLUDE_SOME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            disallowChangeActionOrdinals[FieldDisallowChangeAction.INCLUDE_SOME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
