/*
 * Int flag constants; the nonzero ones are distinct bits, so they combine with OR.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class RestrictionModes {
    public static final int NONE = 0,
           REQUIRED = 1,
           PROHIBITED = 2,
           CUSTOM_RESTRICTED = 4;
}
