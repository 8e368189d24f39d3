package com.ixleza.ocr;

/** The kinds of metadata an OcrDocument holds. */
public enum OcrDocumentMetadataKey {
    DOCUMENT_INFO
}
