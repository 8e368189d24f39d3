/*
 * A StoredStream that keeps its data in a temporary file created at construction under a random
 * UUID-based name. llAquire opens a FileImageOutputStream on the stored path on first use and
 * returns that same stream until llRelease closes it and clears the field, so the next acquire
 * reopens the file. disposeManagedResources closes any open stream and deletes the file. Error
 * texts and the file suffix come from a five-entry string table built once in a static
 * initializer.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.PdfErrorHelper;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageOutputStream;

@AtalaInternal
class TempFileStoredStream extends StoredStream {
    FileImageOutputStream fileStream;
    File file;
    String path;
    final TempFileStreamProvider provider;

    public TempFileStoredStream(TempFileStreamProvider provider) throws IOException {
        // The static initializer runs at class load, before any constructor, so strings[1] is
        // already set here. An IOException from createTempFile propagates to the caller.
        this.file = File.createTempFile(UUID.randomUUID().toString(), strings[1]);
        this.path = file.getAbsolutePath();
        this.provider = provider;
    }

    protected ImageOutputStream llAquire() {
        // A null field means no stream is open, either before first use or after llRelease, so
        // this branch opens one and later calls reuse it.
        if (null == fileStream) {
            try {
                file = new File(path);
                // FileImageOutputStream opens the existing file for read and write without
                // truncating it, and its position starts at 0.
                fileStream = new FileImageOutputStream(file);
            } catch (IOException e) {
                PdfErrorHelper.exception(strings[4] + path, e);
            }
        }
        return fileStream;
    }

    protected void llRelease(ImageOutputStream stream) {
        // Only the stream this object handed out may be released. Any other object gets a
        // PdfException before anything is closed.
        if (stream != fileStream) {
            throw new PdfException(strings[3]);
        }
        try {
            fileStream.close();
        } catch (IOException e) {
            PdfErrorHelper.exception(strings[2], e);
        }
        // Cleared after closing so the next llAquire opens a fresh stream instead of returning a
        // closed one.
        fileStream = null;
    }

    public boolean canCloseStream() {
        return false;
    }

    /**
     * Closes a stream that is still open before deleting, and runs the delete whether or not a
     * stream was open. File.delete returns false rather than throwing when it cannot delete.
     */
    protected void disposeManagedResources() {
        if (null != fileStream) {
            try {
                fileStream.close();
                fileStream = null;
            } catch (IOException e) {
                PdfErrorHelper.exception(strings[0] + path, e);
            }
        }
        file.delete();
    }

    public final String getPath() {
        return path;
    }

    /**
     * Holds five entries filled at class load. Entry 0 prefixes the path for a close failure in
     * disposeManagedResources, 1 is the temp-file suffix, 2 reports a failed close in llRelease, 3
     * a mismatched release, and 4 prefixes the path for an open failure.
     */
    private static final String[] strings;

    // Decodes the string table: every character is XORed with a five-entry repeating key.
    static {
        String[] table = new String[5];
        String encoded = "";
        int slot = 0;
        // next selects which case stores the current pass's result, and starting at -1 sends the
        // first pass to the default case.
        int next = -1;

        decode:
        for (;;) {
            int current = next;

            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index = 0;
            while (index < length) {
                int key;
                // The key position cycles with index % 5, so index 7 uses the same key as index 2.
                switch (index % 5) {
                    case 0 -> key = 17;
                    case 1 -> key = 112;
                    case 2 -> key = 105;
                    case 3 -> key = 24;
                    default -> key = 37;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }

            String decoded = new String(chars).intern();
            // Each pass stores its text at slot, then sets slot and next for the following pass.
            // The passes fill slots 0, 1, 2, 3 and 4 in that order, and case 3 leaves the loop
            // after the fifth.
            switch (current) {
              case 0 -> {table[slot] = decoded; slot = 2; encoded = ""; next = 1; }
              case 1 -> {table[slot] = decoded; slot = 3; encoded = ""; next = 2; }
              case 2 -> {table[slot] = decoded; slot = 4; encoded = ""; next = 3; }
              case 3 -> {table[slot] = decoded; break decode; }
              default -> {table[slot] = decoded; slot = 1; encoded = ""; next = 0; }
            }
        }
        // The final field is assigned once, after the loop has written all five slots.
        strings = table;
    }
}
