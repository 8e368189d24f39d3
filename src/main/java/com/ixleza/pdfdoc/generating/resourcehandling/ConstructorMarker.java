package com.ixleza.pdfdoc.generating.resourcehandling;

// Marker type for the package-visible local map constructors
class ConstructorMarker
{
}
