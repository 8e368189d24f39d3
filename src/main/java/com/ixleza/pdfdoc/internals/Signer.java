/*
 * Signs byte arrays with one private key through a java.security Signature. The algorithm name
 * joins the digest method's hash name, the separator in strings[2] and the key's algorithm name
 * fixed by the constructor. Each sign call creates and initialises a fresh Signature, so calls
 * share no signing state. Every checked exception from signing comes back as a PdfException.
 */
package com.ixleza.pdfdoc.internals;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.digitalsignatures.PdfContentDigestMethod;
import com.ixleza.products.AtalaInternal;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/// <summary>
/// Encapsulates a signer
/// </summary>
@AtalaInternal
public class Signer {
    /**
     * Set once by the constructor; key must be non-null, since its algorithm is read there at
     * once, while digestMethod is first used in sign.
     */
    private PrivateKey key;
    private String algorithm;
    private PdfContentDigestMethod digestMethod;

    /// <summary>
    /// Constructor
    /// </summary>
    /// <param name="key">Private key for signing</param>
    /// <param name="digestMethod">Digest method to use to hash prior to signing</param>
    public Signer(PrivateKey key, PdfContentDigestMethod digestMethod) {
        this.key = key;
        this.digestMethod = digestMethod;

        // This name, possibly swapped by the check below, becomes the last part of the signature
        // algorithm name built in sign.
        algorithm = this.key.getAlgorithm();
        /// Key algorithm names with this prefix are replaced by a fixed substitute
        if (algorithm.startsWith(strings[1]))
            algorithm = strings[0];
    }

    /// <summary>
    /// Creates a signature for the supplied data set
    /// </summary>
    /// <param name="data">Data to sign</param>
    public byte[] sign(byte[] data) {
        // With hash name H and key algorithm K this is H + strings[2] + K, passed unchanged to
        // Signature.getInstance.
        String signAlg = digestMethod.getHashName() + strings[2] + algorithm;
        // Adds a BouncyCastleProvider process-wide only when no provider is registered under the
        // name in strings[3]; the Signature is then requested from the provider with that name.
        if (Security.getProvider(strings[3]) == null)
            Security.addProvider(new BouncyCastleProvider());
        try {
            java.security.Signature sig = java.security.Signature.getInstance(signAlg, strings[3]);
            // initSign has to come before update and sign, or the Signature throws
            // SignatureException.
            sig.initSign(key);
            sig.update(data);
            return sig.sign();
        } catch (SignatureException e) {
            // Signing and key errors keep the cause's message, while provider and algorithm errors
            // put signAlg between two table strings.
            throw new PdfException(strings[9] + e.getMessage());
        } catch (InvalidKeyException e) {
            throw new PdfException(strings[4] + e.getMessage());
        } catch (NoSuchProviderException e) {
            throw new PdfException(strings[5] + signAlg + strings[8]);
        } catch (NoSuchAlgorithmException e) {
            throw new PdfException(strings[7] + signAlg + strings[6]);
        }

    }

    private static final String[] strings;

    static {
        String[] table = new String[10];
        int stringIndex = 0;
        String key = "P5ZHL";
        int seed = -1;
        decode:
        while (true) {
            char[] chars = key.toCharArray();
            // Each pass XORs every character of the current key with a mask chosen by its position
            // modulo 5, then interns the result.
            for (int i = 0; i < chars.length; i++)
                chars[i] ^= (i % 5 == 0) ? 21 :
                        (i % 5 == 1) ? 'v' :
                                (i % 5 == 2) ? 0x1e :
                                        (i % 5 == 3) ? 0x1b : (char) 0xd;
            String decodedString = new String(chars).intern();

            // Seed -1 sends the first pass to default, filling slot 0; each numbered case stores
            // the current slot and sets the next key and slot, until case 8 stores slot 9 and
            // exits.
            switch (seed) {
                case 0:
                    table[stringIndex] = decodedString;
                    key = "b\037js";
                    seed = 1;
                    stringIndex = 2;
                    continue decode;
                case 1:
                    table[stringIndex] = decodedString;
                    key = "W5";
                    seed = 2;
                    stringIndex = 3;
                    continue decode;
                case 2:
                    table[stringIndex] = decodedString;
                    key = "";
                    seed = 3;
                    stringIndex = 4;
                    continue decode;
                case 3:
                    table[stringIndex] = decodedString;
                    key = "";
                    seed = 4;
                    stringIndex = 5;
                    continue decode;
                case 4:
                    table[stringIndex] = decodedString;
                    key = "";
                    seed = 5;
                    stringIndex = 6;
                    continue decode;
                case 5:
                    table[stringIndex] = decodedString;
                    key = "";
                    seed = 6;
                    stringIndex = 7;
                    continue decode;
                case 6:
                    table[stringIndex] = decodedString;
                    key = "";
                    seed = 7;
                    stringIndex = 8;
                    continue decode;
                case 7:
                    table[stringIndex] = decodedString;
                    key = "";
                    seed = 8;
                    stringIndex = 9;
                    continue decode;
                case 8:
                    table[stringIndex] = decodedString;
                    break decode;

                default:
                    table[stringIndex] = decodedString;
                    key = "P5";
                    seed = 0;
                    stringIndex = 1;
            }
        }
        strings = table;
    }
}
