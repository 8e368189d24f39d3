/*
 * Returns the PdfImage an image reference holds, which ImageResourceFactory then turns into a
 * named resource.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.generating.resourcehandling.images.ImageReference;
import com.ixleza.pdfdoc.midlevel.PdfImage;

class ImageMapper implements Transformer2<ImageReference, PdfImage> {
    final TemplateRenderer owner;

    ImageMapper(TemplateRenderer owner) { this.owner = owner; }

    @Override
    public PdfImage get(ImageReference item) {
        return item.getImage();
    }
}
