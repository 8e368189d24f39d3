package com.ixleza.licensing;

import com.ixleza.products.AtalaInternal;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.signers.RSADigestSigner;

/**
 * Verifies PKCS#1 v1.5 RSA signatures over a digest of the licence text.
 */
@AtalaInternal
class RsaSignatureVerifier extends RSADigestSigner {
    /**
     * The digest must be the one the licence signature was made over.
     */
    RsaSignatureVerifier(Digest digest) {
        super(digest);
    }
}
