package com.ixleza.imaging.imagesources;

import com.ixleza.imaging.AtalaImage;

/**
 * Brings back an image that was let go to save memory.
 */
public interface ImageReloader {
    /**
     * Builds a new image from the backing source. ImageSourceNode calls this when its image was
     * let go.
     */
    AtalaImage reload();
}
