package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * A signature dictionary (/Type /Sig).
 */
@AtalaInternal
public class SignatureDictionary extends PdfDictionary2 {
}
