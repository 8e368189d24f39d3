/*
 * Builds a named font resource from an embedded font stream, attaching the stream only when the
 * global font registered under the same name asks for embedding.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontStreamResource;
import com.ixleza.pdfdoc.midlevel.EmbeddedStream;
import com.ixleza.pdfdoc.midlevel.PdfFontResource2;
import com.ixleza.pdfdoc.midlevel.PdfNamedResource;

class FontStreamResourceFactory implements ResourceFactory<EmbeddedStream> {
    final TemplateRenderer owner;

    FontStreamResourceFactory(TemplateRenderer owner) { this.owner = owner; }

    @Override
    public PdfNamedResource make(String type, String name,
            EmbeddedStream resource) {
        PdfFontStreamResource fontStreamResource = ObjectCasts.as(owner.context.getGlobalResources().getFonts().get(name), PdfFontStreamResource.class);
        // When the lookup gives no stream font, embed stays false.
        boolean embed = false;
        if (fontStreamResource != null)
            embed = fontStreamResource.getEmbed();

        // Passing null in place of the stream leaves the font resource without embedded file data.
        return new PdfFontResource2(type, name, embed
                                                    ? resource
                                                    : null);
    }
}
