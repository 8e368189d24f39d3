package com.ixleza.pdfdoc.internals;

import com.ixleza.products.AtalaInternal;

/**
 Lightweight interface for a message digest engine.
*/
@AtalaInternal
public interface DigestEngine {
    void update(byte[] arr, int offset, int size);

    byte[] digest();

    byte[] digest(byte[] arr, int offset, int size);
}
