// Stand-in for the JPedal viewer's HandlerPopup (host program, not in this project): Stubs only names it.
package org.jpedal.examples.viewer.gui.popups;

public class HandlerPopup {
}
