package com.ixleza.pdfdoc;

// Empty marker type passed as an extra constructor argument so that
// CacheEntry's package-visible constructor is selected.
class CtorMarker {
}
