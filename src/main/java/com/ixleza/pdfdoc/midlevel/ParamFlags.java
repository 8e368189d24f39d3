/*
 * Bit constants for ParamDescriptor flags. Each non-NONE value is a distinct power of two, so they
 * combine with | and are tested with &.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class ParamFlags {

    public static final int NONE = 0;
    public static final int REFERENCE_REQUIRED = 0x0001;
    public static final int CUSTOM_STREAMED = 0x0002;
    public static final int OPTIONAL = 0x0004;
    public static final int IS_NAME = 0x0008;

    /**
     * The bits continue up to 0x0400: eleven distinct flags in all, with NONE as 0. For example,
     * OPTIONAL | IS_NAME is 0x000C.
     */
    public static final int ENUM_NONE_SIGNALS_OPTIONAL = 0x0010;
    public static final int INHERITED = 0x0020;
    public static final int DELAY_PARSE = 0x0040;
    public static final int DONT_UNLOAD = 0x0080;
    public static final int ARRAY_OF_REFERENCES_REQUIRED = 0x0100;
    public static final int IS_NUMBER = 0x0200;
    public static final int CAN_FAIL_PARSING = 0x0400;

}
