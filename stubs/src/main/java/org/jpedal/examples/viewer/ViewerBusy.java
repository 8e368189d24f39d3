// Stand-in for the JPedal viewer's ViewerBusy (host program, not in this project): nothing here decodes in the
// background, so the viewer is never busy.
package org.jpedal.examples.viewer;

public class ViewerBusy {

    public static boolean isBusy() {
        return false;
    }
}
