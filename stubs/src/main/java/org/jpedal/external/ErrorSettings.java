// Stand-in for JPedal's ErrorSettings (host program, not in this project).
package org.jpedal.external;

public class ErrorSettings {

    /** pass selected errors on to the caller instead of skipping the object */
    public static boolean throwErrors;
}
