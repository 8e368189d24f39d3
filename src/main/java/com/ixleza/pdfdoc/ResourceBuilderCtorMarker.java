/*
 * A package-private class with no members of its own.
 */
package com.ixleza.pdfdoc;

class ResourceBuilderCtorMarker {
}
