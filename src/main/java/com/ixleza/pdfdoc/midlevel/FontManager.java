/*
 * Hands out PdfFont objects in two ways: EmbeddedFont instances cached per FontKey, and StreamFont
 * instances built from a font file path. The conformance options are fixed in the constructor,
 * either default settings or those chosen for a document type. They decide whether visible fonts
 * must be embedded. Keyed fonts share this manager's cache map, but file-based fonts are not
 * cached, so each path call opens the file again.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfDocumentType;
import com.ixleza.pdfdoc.generating.utilities.CharBitSet;
import com.ixleza.products.AtalaInternal;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class FontManager {
    private HashMap<Object, PdfFont> fontCache;
    private ConformanceOptions conformance;

    public FontManager() {
        this.fontCache = new HashMap<Object, PdfFont>();
        this.conformance = new DefaultPdfSettings();
    }

    public FontManager(final PdfDocumentType type) {
        this.fontCache = new HashMap<Object, PdfFont>();
        this.conformance = ConformanceOptionsFactory.fromPdfDocumentType(type);
    }

    /**
     * On the first request for a key it creates the font and stores it, and later calls with an
     * equal key return that same instance.
     */
    public final PdfFont getFont(final FontKey key) {
        final PdfFont f = this.fontCache.get(key);
        if (f == null) {
            return this.createFont(key);
        }
        return f;
    }

    private PdfFont createFont(final FontKey key) {
        final EmbeddedFont f = new EmbeddedFont(key, this.conformance.getVisibleFontsMustBeEmbedded());
        this.fontCache.put(key, f);
        return f;
    }

    /**
     * Returns null for a null path or when opening the file throws IOException, for example when
     * the file does not exist.
     */
    public PdfFont getFont(final PdfDocumentWriter writer, final String path, final CharBitSet charBitSet) {
        if (path == null) {
            return null;
        }
        final File file = new File(path);
        try {
            return this.createStreamFont(writer, new FileImageInputStream(file));
        }
        catch (IOException ex) {
            return null;
        }
    }

    private PdfFont createStreamFont(final PdfDocumentWriter writer, final ImageInputStream iis) {
        final StreamFont f = new StreamFont(iis, this.conformance.getVisibleFontsMustBeEmbedded());
        // This check reads the writer's document descriptor, not this manager's conformance
        // options; when it is true, the font family is cleared from the font descriptor.
        if (writer.getDocumentDescriptor().getEnforcePdfA1bAttributes()) {
            f.getFontDescriptor().setFontFamily(null);
        }
        return f;
    }
}
