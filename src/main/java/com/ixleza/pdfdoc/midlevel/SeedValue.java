package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The constraints on a signature field's signature (/Type /SV).
 */
@AtalaInternal
public class SeedValue extends PdfDictionary2 {
}
