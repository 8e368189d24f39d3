/*
 * Derives the values for password-based PDF encryption: the O and U entries, the file key, and the
 * two password checks; it also picks the per-object cipher. The encryption dictionary's R value
 * selects each branch: 5-byte keys and one RC4 pass for R 2, and Length/8-byte keys with 50 extra
 * MD5 rounds and 20 RC4 passes for R 3 and up. computeEncryptionKeys must store O before deriving
 * the key, because the key hash reads getO(), and it must store the key before deriving U. Every
 * routine shares the 32-byte padding table and the strings message table, and the static
 * initializer fills both.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for handling PDF encryption.
 */
@AtalaInternal
public class PdfEncryption {

    /* package */
    static byte[] padding;


    /**
     * Computes important centralized data elements needed for encryption/decryption.
     * This includes the O value, the encryption key, and the computed user password hash.
     */
    public static void computeEncryptionKeys(
            String encryptionPassword,
            String decryptionPassword,
            EncryptionDictionary encryptionDictionary,
            PdfTrailer trailer) {
        // A null encryption password falls back to the decryption password, so O is then keyed by
        // the same password it encrypts.
        if (encryptionPassword == null) {
            encryptionPassword = decryptionPassword;
        }

        if (isInvalidPassword(encryptionPassword)) {
            throw new IllegalArgumentException(strings[2]);
        }
        if (decryptionPassword == null) {
            throw new IllegalArgumentException(strings[3]);
        }
        if (isInvalidPassword(decryptionPassword)) {
            throw new IllegalArgumentException(strings[4]);
        }

        // The order matters: O is stored first because computeEncryptionKey hashes getO(), and U
        // is then built from the key read back through getKey().
        encryptionDictionary.setO(computeOwnerValue(encryptionPassword, decryptionPassword,
                                                    encryptionDictionary));
        byte[] encKey = computeEncryptionKey(decryptionPassword, encryptionDictionary,
                trailer);
        encryptionDictionary.setKey(encKey);
        byte[] U = computeUserValue(decryptionPassword, encryptionDictionary.getKey(),
                                    encryptionDictionary, trailer);
        encryptionDictionary.setU(U);
    }

    private static byte[] computeOwnerValue(String encryptionPassword,
                                             String decryptionPassword,
                                             EncryptionDictionary encryptionDictionary) {
        if (encryptionPassword == null) {
            throw new IllegalArgumentException(strings[1]);
        }
        if (isInvalidPassword(encryptionPassword)) {
            throw new IllegalArgumentException(strings[0]);
        }
        byte[] encPassword = padPassword(encryptionPassword);
        byte[] encPwdHash = StreamEncryption.md5Hash(encPassword);
        // For R 3 and up the digest is hashed 50 more times at its full 16-byte length.
        if (encryptionDictionary.getR() >= 3) {
            encPwdHash = rehashMd5(encPwdHash, 0, encPwdHash.length);
        }
        // The RC4 key length in bytes is 5 for R 2; otherwise it is Length/8, so Length 128 gives
        // 16.
        int n = (encryptionDictionary.getR() == 2) ? 5 : encryptionDictionary
                .getLength() / 8;
        // The padded decryption password is encrypted once under the digest with key length n; for
        // R 3 and up, 19 more passes follow.
        byte[] result = new Rc4Cipher(encPwdHash, n).process(padPassword(decryptionPassword));
        if (encryptionDictionary.getR() >= 3) {
            result = encryptRc4Rounds(result, encPwdHash, n);
        }
        return result;
    }

    // computes U value
    private static byte[] computeUserValue(String decryptionPassword, byte[] encryptionKey,
                                           EncryptionDictionary encryptionDictionary,
                                           PdfTrailer trailer) {
        // For R 2 or below, U is just the padding table encrypted with the file key.
        if (encryptionDictionary.getR() <= 2) {
            return new Rc4Cipher(encryptionKey).process(padding);
        }
        // For R 3 and up, U is the MD5 of the padding table followed by the first ID entry, then
        // one RC4 pass with the plain key and 19 more with the key XORed with 1 to 19.
        List<Byte> message23 = new ArrayList<Byte>();
        appendBytes(message23, padding);
        byte[] idData = trailer.getID()[0].getData();
        appendBytes(message23, idData);

        byte[] hash = StreamEncryption.md5Hash(message23);
        hash = encryptRc4Rounds(new Rc4Cipher(encryptionKey).process(hash),
                                encryptionKey, encryptionKey.length);
        // Only the first 16 bytes hold the hash and bytes 16 to 31 are random, so
        // isUserPasswordCorrect compares just 16 bytes.
        byte[] result = new byte[32];
        new SecureRandom().nextBytes(result);
        System.arraycopy(hash, 0, result, 0, 16);
        return result;
    }


    /**
     * Boxes each byte into the list so md5Hash can digest the whole concatenated message at once.
     */
    private static void appendBytes(List<Byte> list, byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            list.add(b);
        }
    }

    /*
     * Computes the encryption key. The basic flow is:
     *          Pad or truncate the password to 32 bytes by appending
     *              padding characters
     *          Hash the padded password, the /O value, the 4 bytes of the /P value
     *              and the first id from the /ID entry (if present) with MD5
     *          If /R is 4 or greater and /EncryptMetadata is false, also hash 4
     *              bytes of 0xFF (255)
     *          If /R is 3 or greater, truncate the digest to /Length / 8 bytes
     *              and rehash it with MD5 50 times
     *          Take the first 'n' bytes of the digest (5 for /R 2, else /Length / 8)
     *              This is the encryption key.
     */
    // computes key
    public static byte[] computeEncryptionKey(String decryptionPassword,
                                              EncryptionDictionary encryptionDictionary,
                                              PdfTrailer trailer) {
        byte[] encPassword = padPassword(decryptionPassword);
        List<Byte> message = new ArrayList<Byte>();

        appendBytes(message, encPassword);
        appendBytes(message, encryptionDictionary.getO());
        // P is appended as four bytes, low-order first; for example p = -4 (0xFFFFFFFC) yields FC
        // FF FF FF.
        int p = PdfSerializer.valueOf(encryptionDictionary.getP());
        message.add((byte) p);
        message.add((byte) (p >> 8));
        message.add((byte) (p >> 16));
        message.add((byte) (p >> 24));
        // The ID is skipped when it is absent or empty, so a trailer without an ID still yields a
        // key.
        if (trailer.getID() != null && trailer.getID()[0] != null &&
            trailer.getID()[0].getData().length > 0) {
            appendBytes(message, trailer.getID()[0].getData());
        }

        if (encryptionDictionary.getR() >= 4 && !encryptionDictionary.getEncryptMetadata()) {
            byte[] b = {-1, -1, -1, -1};
            appendBytes(message, b);
        }
        byte[] hash = StreamEncryption.md5Hash(message);
        if (encryptionDictionary.getR() >= 3) {
            hash = truncateBytes(hash, encryptionDictionary.getLength() / 8);
            hash = rehashMd5(hash, 0, hash.length);
        }
        // MD5 caps the key at 16 bytes, because truncateBytes returns the array unchanged when the
        // requested length already fits; Length 256 asks for 32 bytes but still gets 16.
        int keyLen = encryptionDictionary.getR() <= 2 ? 5 : encryptionDictionary.getLength() / 8;
        hash = truncateBytes(hash, keyLen);
        return hash;
    }

    /**
     * When l is at least the array length, the same array is returned rather than a copy.
     * Otherwise the result is a new array of the first l bytes, empty when l is 0; a negative l
     * throws NegativeArraySizeException.
     */
    private static byte[] truncateBytes(byte[] bytes, int l) {
        if (l >= bytes.length) {
            return bytes;
        }
        byte[] result = new byte[l];
        if (l == 0) {
            return result;
        }
        System.arraycopy(bytes, 0, result, 0, l);
        return result;
    }

    /**
     * Applies rounds 1 to 19 only, because round 0 (keyed with the unmodified hash) is the
     * caller's own RC4 pass. One cipher is rekeyed each round with the first n hash bytes XORed
     * with the round number; in round 3, for example, byte 0x10 becomes 0x13. encPwdHash needs at
     * least n bytes.
     */
    private static byte[] encryptRc4Rounds(byte[] result, byte[] encPwdHash, int n) {
        Rc4Cipher rc4 = new Rc4Cipher(encPwdHash, n);
        byte[] rc4KeyArg = new byte[n];

        for (int i = 1; i < 20; i++) {
            for (int j = 0; j < n; j++) {
                int b = encPwdHash[j] ^ (byte) i;
                rc4KeyArg[j] = (byte) b;
            }
            rc4.setKey(rc4KeyArg, n);
            result = rc4.process(result);
        }
        return result;
    }

    /**
     * Undoes the 20 passes in reverse order, from key XOR 19 down to XOR 0, since each RC4 pass is
     * its own inverse. The key given to the constructor is always replaced before the first pass.
     */
    private static byte[] decryptRc4Rounds(byte[] result, byte[] encPwdHash, int n) {
        Rc4Cipher rc4 = new Rc4Cipher(encPwdHash, n);
        byte[] rc4KeyArg = new byte[n];

        for (int i = 19; i >= 0; --i) {
            for (int j = 0; j < n; j++) {
                int b = encPwdHash[j] ^ (byte) i;
                rc4KeyArg[j] = (byte) b;
            }
            rc4.setKey(rc4KeyArg, n);
            result = rc4.process(result);
        }
        return result;
    }

    /**
     * Copies the first length bytes of the array and hashes them with MD5 50 times, each time the first length bytes of the last digest.
     */
    private static byte[] rehashMd5(byte[] result, int offset, int length) {
        // With length 16 the whole digest is rehashed every round; with length 5, only the first 5
        // bytes of each digest are fed to the next round. A length above result.length throws.
        byte[] hash = new byte[length];
        System.arraycopy(result, 0, hash, 0, length);
        for (int i = 0; i < 50; i++) {
            hash = StreamEncryption.md5Hash(truncateBytes(hash, length));
        }
        return hash;
    }


    /**
     * Always returns null.
     */
    public static byte[] computeUserPasswordHash() {
        return null;
    }

    /**
     * Password validation hook; every password is currently accepted.
     */
    private static boolean isInvalidPassword(String pwd) {
        return false;
    }

    /**
     * Each char keeps only its low 8 bits, and passwords longer than 32 are cut; for example,
     * "abc" gives 3 bytes followed by padding[0..28]. A null password throws NullPointerException.
     */
    private static byte[] padPassword(String str) {
        byte[] result = new byte[32];
        int n = Math.min(32, str.length());
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (str.charAt(i) & 0xFF);
        }
        for (int i = n; i < 32; i++) {
            result[i] = padding[i - n];
        }
        return result;
    }


    /**
     * Checks whether the given user password is the same as the one already set
     * for the PDF.
     */
    public static boolean isUserPasswordCorrect(String decryptionPassword, EncryptionDictionary encryptionDictionary, PdfTrailer trailer) {
        // Recomputes the key and U from the candidate password and compares the first 16 bytes
        // with the stored U, which must hold at least 16 bytes.
        byte[] encKey = computeEncryptionKey(decryptionPassword, encryptionDictionary, trailer);
        byte[] userValue = computeUserValue(decryptionPassword, encKey,
                                            encryptionDictionary, trailer);
        return prefixesEqual(userValue, encryptionDictionary.getU(), 16);
    }

    /**
     * Both arrays need at least n bytes, or ArrayIndexOutOfBoundsException is thrown; the loop
     * returns at the first difference.
     */
    private static boolean prefixesEqual(byte[] b1, byte[] b2, int n){
        for (int i = 0; i < n; i++) {
            byte v1 = b1[i];
            byte v2 = b2[i];
            if (v1 != v2) return false;
        }
        return true;
    }

    public static boolean isOwnerPasswordCorrect(String decryptionPassword,
                                                 String userPasswordArg,
                                                 EncryptionDictionary encryptionDictionary,
                                                 PdfTrailer trailer,
                                                 String[] userPassword) {
        // Reverses computeOwnerValue: the owner-key digest is rebuilt from the candidate, and O is
        // decrypted to recover the padded user password. That password is stored in
        // userPassword[0], which needs at least one slot and is written even when the check fails,
        // and is then verified as a user password.
        byte[] arg = padPassword(decryptionPassword);
        byte[] msgDigest = StreamEncryption.md5Hash(arg);
        if (encryptionDictionary.getR() >= 3) {
            msgDigest = rehashMd5(msgDigest, 0, msgDigest.length);
        }
        int n = encryptionDictionary.getR() == 2 ? 5 : encryptionDictionary.getLength() / 8;
        byte[] mkey = new byte[n];
        System.arraycopy(msgDigest, 0, mkey, 0, mkey.length);
        byte[] pwd;
        if (encryptionDictionary.getR() >= 3) {
            byte[] dup = new byte[encryptionDictionary.getO().length];
            System.arraycopy(encryptionDictionary.getO(), 0, dup, 0, dup.length);
            pwd = decryptRc4Rounds(dup, mkey, encryptionDictionary.getLength() / 8);
        } else {
            Rc4Cipher rc4Cipher = new Rc4Cipher(mkey);
            pwd = rc4Cipher.process(encryptionDictionary.getO());
        }
        // When O holds 32 bytes, the recovered string keeps its padding, and padPassword turns it
        // back into the same 32-byte block.
        userPassword[0] = bytesToLatin1String(pwd);
        return isUserPasswordCorrect(userPassword[0], encryptionDictionary, trailer);
    }

    /**
     * Maps each byte 0 to 255 to the char with that code, the inverse of padPassword's low-byte
     * cast, so the bytes round-trip unchanged.
     */
    private static String bytesToLatin1String(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            int b = data[i] & 255;
            builder.append((char) b);
        }
        return builder.toString();
    }

    /**
     * R 2 and 3 always use DirectKeyEncryption with the file key. R 4 looks up a crypt filter in
     * CF and chooses DirectKeyEncryption or SaltedIvEncryption by its method name. A missing CF or
     * filter, an unknown method, or any other R throws PdfException; the object and generation
     * numbers are passed to the chosen cipher.
     */
    public static StreamEncryption getCryptographer(EncryptionDictionary encDict, EncryptionContext context, int objectNumber, int objectVersionNumber) {
        int R = encDict.getR();
        switch (R) {
            case 2:
            case 3:
                return new DirectKeyEncryption(encDict.getKey(), objectNumber, objectVersionNumber);

            case 4:
                PdfDictionary2 crypt = encDict.getCF();
                if (crypt == null) {
                    throw new PdfException(strings[8]);
                }
                PdfDictionary2 stdCF = ObjectCasts.as(crypt.getExtraEntries().get(strings[13]),
                        PdfDictionary2.class);
                if (stdCF == null) {
                    throw new PdfException(strings[5]);
                }
                String cfmName = ObjectCasts.as(stdCF.getExtraEntries().get(strings[7]), PdfName.class).getName();
                if (cfmName == null) {
                    throw new PdfException(strings[10]);
                }
                if (cfmName.equals(strings[6])) {
                    return new DirectKeyEncryption(encDict.getKey(), objectNumber,
                            objectVersionNumber);
                }
                if (cfmName.equals(strings[9])) {
                    return new SaltedIvEncryption(encDict.getKey(), objectNumber,
                            objectVersionNumber);
                }
                throw new PdfException(strings[12] + cfmName);

            default:
                throw new PdfException(strings[11]);
        }
    }

    /**
     * Message and name table read by the exceptions and crypt-filter lookups above; it is set once
     * by the static initializer.
     */
    private static final String[] strings;
    // decodes the string table
    static{
        // Runs once at class load and fills all 14 entries of strings and then padding, so both
        // are ready before any static method runs.
        String[] list = new String[14];
        int flags = -1;
        int index = 0;
        String str = "";
        int xorMask;
        for(;;){
            char[] data = str.toCharArray();
            for(int i = 0, length = data.length; length > i; i++){
                switch(i % 5){
                    case 0: xorMask = 97; break;
                    case 1: xorMask = 37; break;
                    case 2: xorMask = 127; break;
                    case 3: xorMask = 96; break;
                    default: xorMask = 115; break;
                }
                data[i] = (char)(data[i] ^ xorMask);
            }
            str = new String(data).intern();
            switch(flags){
                case 0: list[index] = str; str = ""; flags = 1; index = 2; continue;
                case 1: list[index] = str; str = ""; flags = 2; index = 3; continue;
                case 2: list[index] = str; str = ""; flags = 3; index = 4; continue;
                case 3: list[index] = str; str = ""; flags = 4; index = 5; continue;
                case 4: list[index] = str; str = "7\27"; flags = 5; index = 6; continue;
                case 5: list[index] = str; str = "\"c2"; flags = 6; index = 7; continue;
                case 6: list[index] = str; str = ""; flags = 7; index = 8; continue;
                case 7: list[index] = str; str = " `,6A"; flags = 8; index = 9; continue;
                case 8: list[index] = str; str = ""; flags = 9; index = 10; continue;
                case 9: list[index] = str; str = ""; flags = 10; index = 11; continue;
                case 10: list[index] = str; str = ""; flags = 11; index = 12; continue;
                case 11: list[index] = str; str = "2Q\33#5"; flags = 12; index = 13; continue;
                case 12: list[index] = str; break;
                default: list[index] = str; str = ""; flags = 0; index = 1; continue;
            }
            break;
        }
        strings = list;
        // This fixed 32-byte table is used by padPassword for fill bytes and by computeUserValue
        // as the block it encrypts or hashes.
        padding = new byte[]{(byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75, (byte) 0x8A, (byte) 0x41,
                (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA, (byte) 0x01, (byte) 0x08,
                (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68, (byte) 0x3E, (byte) 0x80,
                (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A};
    }
}
