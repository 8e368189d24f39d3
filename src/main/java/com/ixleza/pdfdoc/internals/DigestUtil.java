/*
 * Chooses a Bouncy Castle hash engine by name, wrapped as a DigestEngine, and runs a stream
 * through an engine in 8 KB reads to get the hash bytes.
 */
package com.ixleza.pdfdoc.internals;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;

/**
 * Makes the digest engine of a hash name and digests a stream with it.
 */
@AtalaInternal
public class DigestUtil {

    /**
     * Names must match exactly, including case, as in SHA256; any other name throws PdfException,
     * and a null name throws NullPointerException.
     */
    public static DigestEngine getDigest(String hashName) {
        if (hashName.equals("SHA1")) {
            return new DigestAdapter(new SHA1Digest());
        }
        if (hashName.equals("SHA256")) {
            return new DigestAdapter(new SHA256Digest());
        }
        if (hashName.equals("SHA384")) {
            return new DigestAdapter(new SHA384Digest());
        }
        if (hashName.equals("SHA512")) {
            return new DigestAdapter(new SHA512Digest());
        }
        throw new PdfException("Unknown digest: " + hashName);
    }

    /**
     * Digests the stream from its position to its end.
     */
    public static byte[] digest(ImageInputStream stream, DigestEngine digester) throws IOException {
        byte[] buffer = new byte[8192];
        // Stops at the first read that returns no bytes, which is -1 at end of stream.
        for (int n = stream.read(buffer); n > 0; n = stream.read(buffer)) {
            digester.update(buffer, 0, n);
        }
        return digester.digest();
    }
}
