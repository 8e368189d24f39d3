// Stand-in for the JPedal viewer's WindowPopup (host program, not in this project): Stubs only names it.
package org.jpedal.examples.viewer.gui.popups;

public class WindowPopup {
}
