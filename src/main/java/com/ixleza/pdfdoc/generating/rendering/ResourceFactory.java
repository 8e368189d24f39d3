/*
 * Creates a named PDF resource of a given type from one value.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.midlevel.PdfNamedResource;

interface ResourceFactory<T> {
    PdfNamedResource make(String type, String name, T resource);
}
