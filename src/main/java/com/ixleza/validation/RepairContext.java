package com.ixleza.validation;

/**
 * What a repair needs to know beyond the object it repairs. The plain context carries nothing.
 */
public class RepairContext {
    /**
     * Subclasses such as BasicRepairContext add what a repair needs.
     */
    public RepairContext() {
    }
}
