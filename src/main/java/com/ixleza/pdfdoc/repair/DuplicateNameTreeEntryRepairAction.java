package com.ixleza.pdfdoc.repair;

/**
 * What is done with a name that a name tree holds more than once.
 */
public enum DuplicateNameTreeEntryRepairAction {
}
