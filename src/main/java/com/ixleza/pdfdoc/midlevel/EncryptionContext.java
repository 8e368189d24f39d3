package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * What an object is being encrypted or decrypted for (PdfEncryption.getCryptographer takes it along).
 */
@AtalaInternal
public class EncryptionContext {
}
