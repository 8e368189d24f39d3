package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Encrypts and decrypts one object's strings and streams with a key made from the document key and the object's
 * number and generation (PDF 32000-1, 7.6.2, algorithm 1).
 */
@AtalaInternal
public abstract class StreamEncryption {
	private byte[] documentKey;
	private int objectNumber;
	private int generation;

	/**
	 * The key array is held, not copied, so later changes to it alter every key built from it.
	 */
	protected StreamEncryption(byte[] documentKey, int objectNumber, int generation) {
		this.documentKey = documentKey;
		this.objectNumber = objectNumber;
		this.generation = generation;
	}

	public abstract FilterInputStream getDecryptionStream(InputStream stream);

	public abstract FilterOutputStream getEncryptionStream(OutputStream stream);

	/**
	 * The document key followed by the low three bytes of the object number and the low two of the generation.
	 */
	protected List<Byte> generateBaseKey() {
		List<Byte> key = new ArrayList<Byte>();
		for (byte b : documentKey)
			key.add(b);
		// Object number 0x012345 adds bytes 0x45, 0x23, 0x01, low byte first. Bits above the third
		// byte are dropped.
		key.add((byte) objectNumber);
		key.add((byte) (objectNumber >> 8));
		key.add((byte) (objectNumber >> 16));
		// Generation 1 adds 0x01, 0x00. A five-byte document key thus yields a ten-byte base key.
		key.add((byte) generation);
		key.add((byte) (generation >> 8));
		return key;
	}

	public static byte[] md5Hash(List<Byte> data) {
		// Each Byte is unboxed, so a null element throws NullPointerException.
		byte[] bytes = new byte[data.size()];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = data.get(i);
		return md5Hash(bytes);
	}

	public static byte[] md5Hash(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		}
		catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this path is not expected to run. The
			// checked exception is rethrown as PdfException.
			throw new PdfException(e.getMessage());
		}
	}
}
