package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The fields a signature locks when it is signed (/Type /SigFieldLock).
 */
@AtalaInternal
public class SignatureLock extends PdfDictionary2 {
}
