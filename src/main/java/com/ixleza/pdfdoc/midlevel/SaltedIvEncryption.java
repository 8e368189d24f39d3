/*
 * Wraps a Pdf stream in a cipher stream that uses an IV, with the key taken from a hash of the
 * base key extended by four fixed bytes. On writing, 16 random IV bytes go straight to the output
 * before any ciphertext. On reading, the first 16 bytes are taken as that IV before the rest is
 * wrapped, so both methods depend on the same byte layout. The key algorithm and transformation
 * names come from the messages table filled when the class loads, and each checked JCE failure
 * becomes a PdfException with its own prefix.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stream encryption with a salted object key and a randomly generated
 * 16-byte IV stored ahead of the data.
 */
@AtalaInternal
public class SaltedIvEncryption extends StreamEncryption
{
    public SaltedIvEncryption(byte[] ownerKey, int permissions, int r)
    {
        super(ownerKey, permissions, r);
    }
    
    @Override
    public FilterInputStream getDecryptionStream(InputStream stream)
    {
        byte[] objectKey = deriveKey();
        // This must run before the CipherInputStream is built, so the IV bytes are taken from the
        // source and never reach the cipher.
        byte[] iv = readIv(stream);

        SecretKeySpec keySpec = new SecretKeySpec(objectKey,messages[5]);
        
        try
        {
            // The transformation must accept an IvParameterSpec, or init raises
            // InvalidAlgorithmParameterException, which is wrapped below.
            Cipher cipher = Cipher.getInstance(messages[1]);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, 
                        new IvParameterSpec(iv));
            return new CipherInputStream(stream, cipher);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new PdfException(messages[6] + e.getMessage());
        }
        catch (NoSuchPaddingException e)
        {
            throw new PdfException(messages[2] + e.getMessage());
        }
        catch (InvalidKeyException e)
        {
            throw new PdfException(messages[4] + e.getMessage());
        }
        catch (InvalidAlgorithmParameterException e)
        {
            throw new PdfException(messages[3] + e.getMessage());
        }
    }

    @Override
    public FilterOutputStream getEncryptionStream(OutputStream stream)
    {
        byte[] objectKey = deriveKey();
        // Writes the IV to the raw stream now, ahead of any ciphertext, which is the layout readIv
        // expects when the data is read back.
        byte[] iv = writeIv(stream);
        
        SecretKeySpec keySpec = new SecretKeySpec(objectKey, messages[7]);

        try
        {
            Cipher cipher = Cipher.getInstance(messages[8]);
            cipher.init(Cipher.ENCRYPT_MODE,
                    keySpec,
                    new IvParameterSpec(iv));

            // Closing the returned stream finishes the cipher and writes its last block, so the
            // caller must close it rather than only flush it.
            return new CipherOutputStream(stream, cipher);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new PdfException(messages[12] + e.getMessage());
        }
        catch (NoSuchPaddingException e)
        {
            throw new PdfException(messages[9] + e.getMessage());
        }
        catch (InvalidKeyException e)
        {
            throw new PdfException(messages[10] + e.getMessage());
        }
        catch (InvalidAlgorithmParameterException e)
        {
            throw new PdfException(messages[11] + e.getMessage());
        }
    }

    private byte[] deriveKey()
    {
        List<Byte> key = generateBaseKey();

        // Four fixed bytes are appended to the base key before hashing, so this class hashes
        // different input than DirectKeyEncryption does for the same base key.
        key.add((byte)0x73);
        key.add((byte)0x41);
        key.add((byte)0x6c);
        key.add((byte)0x54);

        byte[] hash = md5Hash(key);

        int size = key.size() < 16 ? key.size() : 16;
        byte[] result = new byte[size];

        System.arraycopy(hash, 0, result, 0, result.length);
        return hash;
    }

    private byte[] readIv(InputStream stream)
    {
        // 16 bytes, matching the length that writeIv emits.
        byte[] iv = new byte[16];

        try
        {
            stream.read(iv);
        }
        catch (IOException e)
        {
            throw new PdfException(messages[0] + e.getMessage());
        }
        return iv;
    }

    private byte[] writeIv(OutputStream stream)
    {
        byte[] iv = new byte[16];

        try
        {
            // A new SecureRandom on each call gives every encrypted stream its own unpredictable
            // IV.
            SecureRandom random = new SecureRandom();
            random.nextBytes(iv);
            // The IV goes to the caller's stream unencrypted; only the bytes written later pass
            // through the cipher.
            stream.write(iv);
        }
        catch (IOException e)
        {
            throw new PdfException(messages[13] + e.getMessage());
        }
        return iv;
    }
    
    /**
     * Holds the cipher names and the exception prefixes, looked up by fixed index in the methods
     * above, so the order of the masked array must stay in step with those indexes.
     */
    private static final String[] messages;

    static
    {
        String[] masked = { "", "7\006R\033\0264\000.d\0365\0204d4\022'hZ2", "", "", "", "7\006R", "", "7\006R", "7\006R\033\0264\000.d\0365\0204d4\022'hZ2", "", "", "", "", "" };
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
                    mask = 118;
                    break;
                case 1:
                    mask = 67;
                    break;
                case 2:
                    mask = 1;
                    break;
                case 3:
                    mask = 52;
                    break;
                default:
                    mask = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }
}
