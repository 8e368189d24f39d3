package com.ixleza.pdfdoc.midlevel;

/**
 * The flags paired with a components value in ComponentFlags; no caller names one yet.
 */
enum ComponentFlag {
}
