package com.ixleza.imaging.webcontrols.formfields;

/**
 * A key and its value, as read from a field's JSON.
 */
class DictionaryEntry {
	/**
	 * Set once. Value may be null.
	 */
	public final String Key;
	public final Object Value;

	DictionaryEntry(String key, Object value) {
		Key = key;
		Value = value;
	}
}
