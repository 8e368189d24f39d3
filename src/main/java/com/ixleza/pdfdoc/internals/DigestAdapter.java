package com.ixleza.pdfdoc.internals;

import org.bouncycastle.crypto.digests.GeneralDigest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;

/// <summary>
/// Represents an adapter for <see cref="GeneralDigest"/> to adapte it to the
/// <see cref="DigestEngine"/> instance.
/// </summary>
class DigestAdapter implements DigestEngine {

    private GeneralDigest generalDigest;

    private SHA384Digest sha384Digest;

    private SHA512Digest sha512Digest;

    /// <summary>
    /// Initializes a new instance of the <see cref="DigestAdapter"/> class.
    /// with the <see cref="GeneralDigest"/> value to wrap.
    /// </summary>
    /// <param name="generalDigest">A <see cref="GeneralDigest"/> value to wrap.</param>
    public DigestAdapter(GeneralDigest generalDigest) {
        this.generalDigest = generalDigest;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="DigestAdapter"/> class.
    /// with the <see cref="SHA384Digest"/> value to wrap.
    /// </summary>
    /// <param name="sha384Digest">A <see cref="SHA384Digest"/> value to wrap.</param>
    public DigestAdapter(SHA384Digest sha384Digest) {
        this.sha384Digest = sha384Digest;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="DigestAdapter"/> class.
    /// with the <see cref="SHA512Digest"/> value to wrap.
    /// </summary>
    /// <param name="sha512Digest">A <see cref="SHA512Digest"/> value to wrap.</param>
    public DigestAdapter(SHA512Digest sha512Digest) {
        this.sha512Digest = sha512Digest;
    }

    /// <summary>
    /// Updates the internal digest engine with bytes from the buffer.
    /// </summary>
    /// <param name="bytes">The byte buffer.</param>
    /// <param name="start">The starting position within buffer.</param>
    /// <param name="length">The number of bytes to process.</param>
    @Override
    public void update(byte[] bytes, int start, int length) {
        if (sha384Digest != null) {
            sha384Digest.update(bytes, start, length);
        } else {
            if (sha512Digest != null) {
                sha512Digest.update(bytes, start, length);
            } else {
                generalDigest.update(bytes, start, length);
            }
        }
    }

    /// <summary>
    /// Finalizes the digest operation and returns the result collected so far.
    /// </summary>
    /// <returns>The digest data as a byte array.</returns>
    @Override
    public byte[] digest() {
        byte[] buffer;
        if (sha384Digest != null) {
            buffer = new byte[sha384Digest.getDigestSize()];
            sha384Digest.doFinal(buffer, 0);
        } else {
            if (sha512Digest != null) {
                buffer = new byte[sha512Digest.getDigestSize()];
                sha512Digest.doFinal(buffer, 0);
            } else {
                buffer = new byte[generalDigest.getDigestSize()];
                generalDigest.doFinal(buffer, 0);
            }
        }
        return buffer;
    }

    /// <summary>
    /// Processes a hunk of data in a single shot and returns the result.
    /// </summary>
    /// <param name="bytes">The byte buffer.</param>
    /// <param name="start">The starting position within buffer.</param>
    /// <param name="length">The number of bytes to process.</param>
    /// <returns>The digest data as a byte array.</returns>
    @Override
    public byte[] digest(byte[] bytes, int start, int length) {
        update(bytes, start, length);
        return digest();
    }
}
