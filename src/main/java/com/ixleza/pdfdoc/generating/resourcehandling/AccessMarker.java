package com.ixleza.pdfdoc.generating.resourcehandling;

// Marker type for the package-visible BiMap constructor
class AccessMarker
{
}
