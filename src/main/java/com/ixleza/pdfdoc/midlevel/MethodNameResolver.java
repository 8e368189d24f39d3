package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * Gives the name under which a field or method is found by reflection; the names in this build are the names
 * in the source.
 */
@AtalaInternal
public final class MethodNameResolver {
	private MethodNameResolver() {
	}

	/**
	 * Both methods return the name unchanged; the type and parameter types do not affect the
	 * result.
	 */
	public static String resolveFieldName(Class<?> type, String name) {
		return name;
	}

	public static String resolveMethodName(String name, Class<?> type, Class<?>[] parameterTypes) {
		return name;
	}
}
