/*
 * Maps each PdfObject to its XrefEntry in a HashMap, so lookups rely on PdfObject's equals and
 * hashCode. tryGetValue hands the entry back through an AtomicReference and returns whether it was
 * found. add refuses a second entry for a key, except for NAME and NULL objects. changeEntry moves
 * an entry from one key to another by removing the old key and then calling add.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

@AtalaInternal
public class ObjectTable
{
	public boolean tryGetValue(PdfObject obj, AtomicReference<XrefEntry> result)
	{
		// containsKey is used rather than a null check on get, so a key stored with a null entry
		// still reports true; on a miss, result is left unchanged.
		if (entries.containsKey(obj)) {
			result.set(entries.get(obj));
			return true;
		}
		return false;
	}

	public void add(PdfObject key, XrefEntry newValue)
	{
		// For a duplicate NAME or NULL key the first entry stays and newValue is dropped silently;
		// any other duplicate type throws PdfException.
		if (entries.containsKey(key))
		{
			if (key.getType() == ObjectType.NAME) {
				return;
			}
			if (key.getType() == ObjectType.NULL) {
				return;
			}
			throw new PdfException(errorPrefix + key.getType().toString());
		}
		entries.put(key, newValue);
	}

	public void changeEntry(PdfObject objDelete, PdfObject objAdd, XrefEntry entry)
	{
		// Removing before adding lets objAdd equal objDelete without tripping the duplicate check
		// in add; a null objAdd makes this a plain removal.
		entries.remove(objDelete);
		if (objAdd != null) {
			add(objAdd, entry);
		}
	}

	private HashMap<PdfObject, XrefEntry> entries = new HashMap<PdfObject, XrefEntry>();
	private static final String errorPrefix = decode("");

	// strings are stored XOR-ed with a repeating five-value key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 1;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 61;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
