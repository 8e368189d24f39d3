package com.ixleza.pdfdoc.repair;

import java.util.Collection;

/**
 * Provides control over how a name tree entry is repaired under scenarios
 * in which a name tree entry is duplicated, that is, a new key must be
 * generated to allow both entries to be present in the repaired name tree.
 */

public interface NameReplacer {

    /**
     * @param duplicatedName The duplicated name.
     * @param priorNames The prior names created.
     */
     String replace(String duplicatedName, Collection<String> priorNames);
}
