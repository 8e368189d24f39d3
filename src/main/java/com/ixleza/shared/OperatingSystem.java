package com.ixleza.shared;

import java.util.Locale;

/**
 * The kinds of operating system the SDK tells apart.
 */
public enum OperatingSystem {
    WINDOWS,
    UNIX,
    MACOSX,
    LINUX;

    /**
     * The operating system this program runs on; any system that is not Windows, macOS or Linux counts as Unix.
     */
    public static OperatingSystem getOS() {
        // A missing os.name counts as empty and so falls through to UNIX; Locale.ROOT keeps
        // lowercasing independent of the default locale.
        String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (name.startsWith("windows")) {
            return WINDOWS;
        }
        if (name.startsWith("mac")) {
            return MACOSX;
        }
        if (name.startsWith("linux")) {
            return LINUX;
        }
        return UNIX;
    }
}
