package com.ixleza.pdfdoc.midlevel;

/**
 * Maps a type name kept in stored data to the name of its class. The names are kept as written, so the
 * mapping is the identity.
 */
public final class TypeNameResolver {
	private TypeNameResolver() {
	}

	public static String resolve(String typeName) {
		// Returns the argument unchanged, null included.
		return typeName;
	}
}
