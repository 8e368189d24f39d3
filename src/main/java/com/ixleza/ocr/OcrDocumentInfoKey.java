package com.ixleza.ocr;

/** The entries of an OcrDocument's document information. */
public enum OcrDocumentInfoKey {
    TITLE,
    SUBJECT,
    AUTHOR,
    CREATOR,
    PRODUCER,
    KEYWORDS,
    CREATION_DATE
}
