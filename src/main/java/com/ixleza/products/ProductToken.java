package com.ixleza.products;

/**
 * The key under which a component keeps its metadata with a product (see {@link ProductMetadata}).
 */
@AtalaInternal
public interface ProductToken {
}
