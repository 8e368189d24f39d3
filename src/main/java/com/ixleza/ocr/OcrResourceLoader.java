package com.ixleza.ocr;

import java.nio.file.Paths;

/** Tells an engine where its resource files are. */
public abstract class OcrResourceLoader {
    /** Joins two paths; the second wins when it is absolute, an empty one is left out. */
    protected static String combine(String path1, String path2) {
        // Paths.get throws InvalidPathException for a string the file system cannot parse; the
        // result uses the platform's separator.
        return Paths.get(path1).resolve(path2).toString();
    }
}
