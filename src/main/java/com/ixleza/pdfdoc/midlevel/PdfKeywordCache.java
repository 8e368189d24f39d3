package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.HashMap;

/**
 * Interns pdf strings into keyword NameObjects.
 */
@AtalaInternal
public class PdfKeywordCache  {

	/**
	 *  The keyword cache
	 */
	static HashMap<String, NameObject> cache = new HashMap<String, NameObject>();
	
	/**
	 *  The lock for the keyword cache
	 */
	static Object cacheLock = new Object();
	
	/**
	 *  Returns the nameobject representing a keyword (interns the given string to a NameObject)
	 * @param val the keyword text
	 * @return the cached NameObject for the text
	 */
	public static NameObject fromString(String val) {
		synchronized (cacheLock) {
			if (cache.containsKey(val)) {
				return cache.get(val);
			} else {
				NameObject no = new NameObject(val);
				cache.put(val, no);
				return no;
			}
		}
	}
}
