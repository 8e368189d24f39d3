package com.ixleza.pdfdoc.midlevel;

/**
 * Marker type whose only use is to select a package-visible constructor.
 */
class ConstructorMarker {
}
