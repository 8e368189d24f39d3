/*
 * Contract that turns a character plus a name string into an int code.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public interface CharMapper {
    int map(char c, String name);
}
