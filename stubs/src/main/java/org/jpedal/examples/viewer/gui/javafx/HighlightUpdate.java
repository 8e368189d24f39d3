// Stand-in for the JPedal viewer's HighlightUpdate (host program, not in this project): the host repaints the page
// with its new highlights here; the stand-in page draws nothing.
package org.jpedal.examples.viewer.gui.javafx;

class HighlightUpdate implements Runnable {

    HighlightUpdate(ViewChangeListener listener) {
    }

    @Override
    public void run() {
    }
}
