/*
 * Bundles the compressor and codec list chosen for encoding images with the PdfImageManager they
 * belong to. The constructor stores both choices through their setters.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import java.util.List;

class ImageEncoderSettings {

    private PdfImageCompressor compressor;
    private List<PdfImageCodec> codecs;
    final PdfImageManager manager;

    /**
     * codecs is a raw List, so its elements are not checked as PdfImageCodec when stored. The list
     * reference is kept as given, not copied.
     */
    public ImageEncoderSettings(PdfImageManager manager, PdfImageCompressor compressor, List codecs) {
        this.manager = manager;
        setCompressor(compressor);
        setCodecs(codecs);
    }

    public final PdfImageCompressor getCompressor() {
        return compressor;
    }

    public final void setCompressor(PdfImageCompressor value) {
        compressor = value;
    }

    public final List<PdfImageCodec> getCodecs() {
        return codecs;
    }

    public final void setCodecs(List<PdfImageCodec> value) {
        codecs = value;
    }


}
