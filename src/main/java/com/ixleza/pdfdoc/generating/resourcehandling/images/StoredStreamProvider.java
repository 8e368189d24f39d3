/*
 * A factory for StoredStream instances; an implementation may return null when creation fails.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

public interface StoredStreamProvider {
    StoredStream makeStream();
}
