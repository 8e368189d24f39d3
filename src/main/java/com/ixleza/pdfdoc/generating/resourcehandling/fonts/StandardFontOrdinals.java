/*
 * Numbers the fourteen standard FontKey constants 1 to 14 when the class loads. The order is
 * Times, Helvetica and Courier, each as regular, bold, italic or oblique, and bold italic or bold
 * oblique, followed by Symbol and ZapfDingbats.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

// Maps FontKey ordinals to switch case numbers
class StandardFontOrdinals
{
/**
 * One slot per FontKey constant. A constant outside these fourteen, or one missing at run time so
 * that its NoSuchFieldError is swallowed, keeps 0, which matches no case number.
 */
static final int[] ordinalMap = new int[com.ixleza.pdfdoc.midlevel.FontKey.values().length];
static {
try { ordinalMap[com.ixleza.pdfdoc.midlevel.FontKey.TIMES_ROMAN.ordinal()] = 1; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.midlevel.FontKey.TIMES_BOLD.ordinal()] = 2; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.midlevel.FontKey.TIMES_ITALIC.ordinal()] = 3; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.midlevel.FontKey.TIMES_BOLD_ITALIC.ordinal()] = 4; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.midlevel.FontKey.HELVETICA.ordinal()] = 5; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.midlevel.FontKey.HELVETICA_BOLD.ordinal()] = 6; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.midlevel.FontKey.HELVETICA_OBLIQUE.ordinal()] = 7; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.midlevel.FontKey.HELVETICA_BOLD_OBLIQUE.ordinal()] = 8; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.midlevel.FontKey.COURIER.ordinal()] = 9; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.midlevel.FontKey.COURIER_BOLD.ordinal()] = 10; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.midlevel.FontKey.COURIER_OBLIQUE.ordinal()] = 11; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.midlevel.FontKey.COURIER_BOLD_OBLIQUE.ordinal()] = 12; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.midlevel.FontKey.SYMBOL.ordinal()] = 13; } catch (NoSuchFieldError e) { }
// ZAPF_DINGBATS takes the last number, 14, so any further entry would need 15 to keep the numbers
// unique.
try { ordinalMap[com.ixleza.pdfdoc.midlevel.FontKey.ZAPF_DINGBATS.ordinal()] = 14; } catch (NoSuchFieldError e) { }
}
}
