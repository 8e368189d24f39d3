package com.ixleza.pdfdoc.geometry;

/**
 * An instruction that a PathSink takes.
 */
public interface PathOperation {
}
