// Stand-in for JPedal's page renderer (host program, not in this project): it draws nothing, so has nothing to flush.
package org.jpedal.render;

public class PageRenderer {

    public void flush() {
    }
}
