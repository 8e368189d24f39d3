// Stand-in for JPedal's debug log (host program, not in this project): writes to standard error.
package org.jpedal.utils;

public class DebugLog {

    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void write(String text) {
        System.err.println(text);
    }
}
