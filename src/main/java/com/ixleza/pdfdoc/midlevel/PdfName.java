package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;

/**
 * PdfName is the name object that is used as part of the core PDF document format.
 * These are interned objects that facilitate fast comparisons and writing to streams.
 */
@AtalaInternal
public class PdfName implements StreamWritable {
	/**
	 *  The name of the object
	 */
	private String name;
	
	/**
	 *  private table used to intern strings into pdf names
	 */
	static Object internLock = new Object();
	/**
	 * Guarded by internLock. Nothing in this class removes entries, so every name ever made stays
	 * in the table.
	 */
	static HashMap<String, PdfName> internTable = new HashMap<String, PdfName>();
	
	/**
	 *  Ctor that should never be called from outside of the name hashtable.
	 *  
	 * @param name the name to hold
	 */
	private PdfName(String name) {
		setName(name);
	}
	
	/**
	 * If the writer holds a reference for this name, it is written as its own indirect object
	 * under the writer's entry rather than the given one; otherwise it is written inline. An
	 * IOException is rethrown as a PdfException.
	 */
	@Override
	public void toStream(XrefEntry xref, PdfDocumentWriter pdfDoc) {
		try {
			if (pdfDoc.hasReference(this)) {
				xref = pdfDoc.getReference(this);
				PdfSerializer.writeReferenceDefinitionBegin(this, xref, pdfDoc);
			}
			PdfSerializer.writeName(getName(), xref, pdfDoc);
			if (pdfDoc.hasReference(this)) {
				PdfSerializer.writeReferenceDefinitionEnd(this, xref, pdfDoc);
			}
		} catch (IOException ex) {
			throw new PdfException(strings[1] + toString() + strings[0] + ex.getMessage());
		}
	}
	
	@Override
	public String toString() {
		return this.getName();
	}
	
	/**
	 * Returns the name.
	 * 
	 * @return name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Sets the name. PRIVATE.
	 * 
	 * @param name the new name
	 */
	private final void setName(String name) {
		this.name = name;
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
	
	/**
	 * Two names are equal when their text is equal, even if they are different instances; this
	 * matches hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof PdfName)) {
			return false;
		}
		PdfName other = (PdfName)obj;
		return this.getName().equals(other.getName());
	}
	
	/**
	 * Creates a PdfName from a string
	 * 
	 * @param name the name to intern
	 */
	public static PdfName fromString(String name) {
		// The lookup and the insert happen under one lock, so concurrent callers asking for the
		// same text get the same instance.
		synchronized (internLock) {
			PdfName namedObject = null;
			if ((namedObject = internTable.get(name)) == null) {
				namedObject = new PdfName(name);
				internTable.put(name, namedObject);
			}
			return namedObject;
		}
	}
	
	/**
	 * Resources used by this class, decoded when the class is loaded.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			while (i < chars.length) {
				int key;
				switch (i % 5) {
				case 0:
					key = 33;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 125;
					break;
				default:
					key = 76;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			strings[n] = new String(chars).intern();
		}
	}
}
