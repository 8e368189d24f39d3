package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.generating.resourcehandling.fonts.FontHolder;
import com.ixleza.pdfdoc.midlevel.EmbeddedStream;

/**
 * Helper that returns the font file of a font resource.
 */
class FontFileExtractor implements Transformer2<FontHolder, EmbeddedStream> {
    final TemplateRenderer owner;

    FontFileExtractor(TemplateRenderer owner) { this.owner = owner; }

    @Override
    public EmbeddedStream get(FontHolder item) {
        return item.getFontFile2();
    }
}
