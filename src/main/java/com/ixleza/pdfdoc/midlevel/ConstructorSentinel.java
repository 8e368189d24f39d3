package com.ixleza.pdfdoc.midlevel;

// Marker parameter type for the package-private factory constructors
/*package*/ class ConstructorSentinel
{
}
