package com.ixleza.pdfdoc.midlevel;

/**
 * Maps the class and method names kept in stored data to the names they have in the code. The names are kept
 * as written, so the mapping is the identity.
 */
public final class NameMapper {
	private NameMapper() {
	}

	/**
	 * Identity mapping: the argument comes back unchanged, null included.
	 */
	public static String mapClassName(String className) {
		return className;
	}

	/**
	 * The type and parameter types are ignored.
	 */
	public static String mapMethodName(String methodName, Class<?> type, Class<?>[] parameterTypes) {
		return methodName;
	}
}
