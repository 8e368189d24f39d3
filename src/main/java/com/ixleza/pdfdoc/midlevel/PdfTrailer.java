package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * The trailer: the size of the cross-reference chain, the previous section, the catalog, the document
 * information, the encryption dictionary and the file identifier.
 */
@AtalaInternal
public class PdfTrailer extends PdfDictionary2 {
	private int size;
	private int prev;
	private PdfDocument3 root;
	private PdfDocumentInfo info;
	private EncryptionDictionary encrypt;
	private PdfString[] id;
	private PdfDictionary fileDict;
	private boolean isFirst;

	/**
	 * Creates a trailer from a file dictionary; its /Size and /Prev are read now, the objects it refers to when
	 * the document realizes it.
	 */
	public static PdfTrailer createFrom(PdfDictionary dict, boolean isFirst) {
		PdfTrailer trailer = new PdfTrailer();
		trailer.fileDict = dict;
		trailer.isFirst = isFirst;
		// /Size and /Prev are taken only when they are numbers; otherwise they stay 0, which
		// matches defaultPrev.
		PdfObject size = dict.get("Size");
		if (size instanceof NumberObject)
			trailer.setSize(((NumberObject) size).getIValue());
		PdfObject prev = dict.get("Prev");
		if (prev instanceof NumberObject)
			trailer.setPrev(((NumberObject) prev).getIValue());
		return trailer;
	}

	final PdfDictionary getFileDict() {
		return fileDict;
	}

	final boolean getIsFirst() {
		return isFirst;
	}

	@ParamSpec
	public final int getSize() {
		return size;
	}

	public final void setSize(int value) {
		size = value;
	}

	@ParamSpec(flags = 4)
	public final int getPrev() {
		return prev;
	}

	public final void setPrev(int value) {
		prev = value;
	}

	public static int defaultPrev() {
		return 0;
	}

	/** The catalog; the document realizes it when it is first asked for. */
	@ParamSpec(flags = 0x41)
	public final PdfDocument3 getRoot() {
		return root;
	}

	public final void setRoot(PdfDocument3 value) {
		root = value;
	}

	@ParamSpec(flags = 5)
	public final PdfDocumentInfo getInfo() {
		return info;
	}

	public final void setInfo(PdfDocumentInfo value) {
		info = value;
	}

	@ParamSpec(flags = 5, version = 1.1)
	public final EncryptionDictionary getEncrypt() {
		return encrypt;
	}

	public final void setEncrypt(EncryptionDictionary value) {
		encrypt = value;
	}

	@ParamSpec(flags = 4, version = 1.1)
	public final PdfString[] getID() {
		return id;
	}

	public final void setID(PdfString[] value) {
		id = value;
	}

	/**
	 * Gives the file a new identifier; a file that has one keeps its first part (as an update should).
	 */
	public void generateAndAssignDocumentID() {
		byte[] digest;
		try {
			// The digest covers a random UUID plus the current nanoTime, giving 16 bytes. Every
			// Java platform must provide MD5, so the catch below is not normally reached.
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(UUID.randomUUID().toString().getBytes());
			md5.update(Long.toString(System.nanoTime()).getBytes());
			digest = md5.digest();
		}
		catch (NoSuchAlgorithmException e) {
			// The checked exception is rethrown as the unchecked PdfException.
			throw new PdfException(e.getMessage());
		}
		PdfString fresh = new PdfString();
		fresh.setData(digest);
		// The existing first part is kept only when id is non-empty and its first entry is
		// non-null. Otherwise both parts are the same fresh string, as in [fresh, fresh] for a new
		// file.
		PdfString first = (id != null && id.length > 0 && id[0] != null) ? id[0] : fresh;
		id = new PdfString[] { first, fresh };
	}
}
