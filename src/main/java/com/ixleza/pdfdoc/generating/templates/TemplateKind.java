package com.ixleza.pdfdoc.generating.templates;

/**
 * The group kinds a drawing template can have.
 */
public enum TemplateKind {
	/**
	 * Kept in an EnumSet, so a template without kinds has an empty set.
	 */
	TRANSPARENCY
}
