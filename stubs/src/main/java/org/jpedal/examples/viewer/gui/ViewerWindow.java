// Stand-in for the JPedal viewer's ViewerWindow (host program, not in this project): the window with its page pane.
package org.jpedal.examples.viewer.gui;

import javafx.scene.Node;
import javafx.scene.layout.Pane;

import org.jpedal.PdfDecoderNode;
import org.jpedal.gui.ViewerGui;

public class ViewerWindow extends ViewerGui {

    private final Pane pageDisplay = new Pane();

    public ViewerWindow(PdfDecoderNode decoder) {
        super(decoder);
    }

    public Node getPageDisplay() {
        return pageDisplay;
    }
}
