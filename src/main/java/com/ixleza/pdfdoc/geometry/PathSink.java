/*
 * Declares one callback, add, that receives each path operation handed to it.
 */
package com.ixleza.pdfdoc.geometry;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public interface PathSink {

    void add(PathOperation instruction);
}
