package com.ixleza.pdfdoc.digitalsignatures;

/**
 * Which form fields a signature locks: all of them, the ones named, or all but the ones named.
 */
public enum FieldDisallowChangeAction {
    /**
     * No list of fields is needed.
     */
    INCLUDE_ALL,
    /**
     * Only the fields named are locked.
     */
    INCLUDE_SOME,
    /**
     * All fields except those named are locked.
     */
    EXCLUDE_SOME
}
