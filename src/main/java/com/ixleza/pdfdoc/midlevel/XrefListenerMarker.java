/*
 * Empty type taken, and ignored, by XrefEntryListener's package-visible constructor.
 */
package com.ixleza.pdfdoc.midlevel;

class XrefListenerMarker {
}
