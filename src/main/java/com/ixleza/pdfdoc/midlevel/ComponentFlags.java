package com.ixleza.pdfdoc.midlevel;

import java.util.EnumSet;

/* Pairs a components value with its flags.
 */
class ComponentFlags
{
    public int components;
    public EnumSet<ComponentFlag> flags;
    public ComponentFlags(int c, EnumSet<ComponentFlag> f)
    {
        components = c;
        flags = f;
    }

}
