/*
 * Wraps a Pdf stream in a cipher stream for reading or writing, keyed by the hash that md5Hash
 * returns for the base key from StreamEncryption. Each direction rebuilds the object key through
 * deriveKey on every call. It then takes the key algorithm and cipher transformation names from
 * the messages table, which is filled when the class loads. No IV parameter is passed to init, so
 * the key alone sets up the cipher. Each checked JCE failure is rethrown as an unchecked
 * PdfException whose text starts with a prefix chosen for that case.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stream encryption keyed directly from the hashed base key, without an IV.
 */
@AtalaInternal
public class DirectKeyEncryption extends StreamEncryption
{
    public DirectKeyEncryption(byte[] ownerKey, int permissions, int r)
    {
        super(ownerKey, permissions, r);
    }

    @Override
    public FilterInputStream getDecryptionStream(InputStream stream)
    {
        // The key is derived again for every stream, so nothing from an earlier call carries over.
        byte[] objectKey = deriveKey();
        SecretKeySpec keySpec = new SecretKeySpec(objectKey, messages[1]);

        try
        {
            // The transformation name must be known to an installed JCE provider, or
            // NoSuchAlgorithmException or NoSuchPaddingException is raised and wrapped below.
            Cipher cipher = Cipher.getInstance(messages[3]);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // Decryption happens as the caller reads from the returned stream; nothing is read
            // from the source at this point.
            return new CipherInputStream(stream, cipher);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new PdfException(messages[2] + e.getMessage());
        }
        catch (NoSuchPaddingException e)
        {
            throw new PdfException(messages[4] + e.getMessage());
        }
        catch(InvalidKeyException e)
        {
            throw new PdfException(messages[0] + e.getMessage());        
        }
    } 

    @Override
    public FilterOutputStream getEncryptionStream(OutputStream stream)
    {           
        byte[] objectKey = deriveKey();
        SecretKeySpec keySpec = new SecretKeySpec(objectKey, messages[8]);

        try
        {
            Cipher cipher = Cipher.getInstance(messages[9]);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            // Closing the returned stream finishes the cipher and writes its last block to the
            // underlying stream, so callers must close it rather than only flush it.
            return new CipherOutputStream(stream, cipher);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new PdfException(messages[7] + e.getMessage());
        }
        catch (NoSuchPaddingException e)
        {
            throw new PdfException(messages[6] + e.getMessage());
        }
        catch(InvalidKeyException e)
        {
            throw new PdfException(messages[5] + e.getMessage());
        }
    }

    private byte[] deriveKey()
    {        
        // The base key bytes come from StreamEncryption; deriveKey only hashes them and cuts the
        // hash to length.
        List<Byte> key = generateBaseKey();
        byte[] hash = md5Hash(key);

        // the key is at most 16 bytes long
        int size = key.size() < 16 ? key.size() : 16;
        // For a 5-byte base key, size is 5 and the first 5 hash bytes are kept; for a 32-byte base
        // key, size caps at 16.
        byte[] result = new byte[size];
        System.arraycopy(hash, 0, result, 0, result.length);
        return result;
    }
    
    /**
     * Holds the cipher names and the exception-message prefixes, read by fixed index in the two
     * stream methods, so the order of the masked array must stay in step with those indexes.
     */
    private static final String[] messages;

    static
    {
        String[] masked = { "", "\"dv", "", "\"dv", "", "", "", "", "\"dv", "\"dv" };
        messages = new String[masked.length];
        for (int i = 0; i < masked.length; i++)
        {
            messages[i] = unmask(masked[i]);
        }
    }

    // Restores a string stored XOR-masked with a repeating five-value key.
    private static String unmask(String masked)
    {
        char[] chars = masked.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 112;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 23;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }
}
