/*
 * Assigns fixed case numbers to OperatingSystem constants when the class loads: WINDOWS is 1,
 * LINUX is 2, MACOSX is 3 and UNIX is 4.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

// Maps OperatingSystem ordinals to switch case numbers
class OperatingSystemOrdinals
{
/**
 * Any other constant, or one absent at run time, keeps 0.
 */
static final int[] ordinalMap = new int[com.ixleza.shared.OperatingSystem.values().length];
static {
try { ordinalMap[com.ixleza.shared.OperatingSystem.WINDOWS.ordinal()] = 1; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.shared.OperatingSystem.LINUX.ordinal()] = 2; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.shared.OperatingSystem.MACOSX.ordinal()] = 3; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.shared.OperatingSystem.UNIX.ordinal()] = 4; } catch (NoSuchFieldError e) { }
}
}
