/*
 * Holds a replaceable reference to a single PdfImage, which the constructor sets through setImage.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.midlevel.PdfImage;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class ImageReference {
    private PdfImage image;

    public ImageReference(PdfImage image) {
        setImage(image);
    }

    public final PdfImage getImage() {
        return image;
    }

    public final void setImage(PdfImage value) {
        image = value;
    }

}
