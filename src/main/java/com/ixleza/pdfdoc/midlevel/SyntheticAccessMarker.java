package com.ixleza.pdfdoc.midlevel;

/**
 * Marker parameter type for the package-visible constructor of
 * CatalogCompleteTask.
 */
class SyntheticAccessMarker {}
