package com.ixleza.products;

/**
 * Identifies a product to the licence validator: the name its licence lists it under and its version.
 */
public abstract class Identity {
    private final String name;
    private final String version;

    /**
     * Name and version are fixed at construction. The getters are final, so subclasses cannot
     * change what the validator sees.
     */
    protected Identity(String name, String version, int[] acceptedVersions) {
        this.name = name;
        this.version = version;
    }

    public final String getName() {
        return name;
    }

    public final String getVersion() {
        return version;
    }
}
