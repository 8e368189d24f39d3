package com.ixleza.pdfdoc.midlevel;

/**
 * Maps the name a field is known by to the name it has in its class. The names are kept as written,
 * so the mapping is the identity.
 */
public final class FieldNameResolver {
	private FieldNameResolver() {
	}

	/**
	 * Returns fieldName unchanged for every type; the type argument is never read.
	 */
	public static String resolve(Class<?> type, String fieldName) {
		return fieldName;
	}
}
