// Stand-in for the JPedal viewer's controller and its command list (host program, not in this project): it keeps
// the current page, and of the commands runs only 56, go to the page given.
package org.jpedal.examples.viewer.gui;

import org.jpedal.display.PreviewDisplay;
import org.jpedal.gui.ViewerGui;

public class ViewerController {

    private final ViewerGui gui;
    private final PreviewDisplay display;
    private int currentPage = 1;

    public ViewerController(ViewerGui gui, PreviewDisplay display) {
        this.gui = gui;
        this.display = display;
    }

    public ViewerController getCommands() {
        return this;
    }

    public void executeCommand(int command, Object[] args) {
        if (command == 56)
            currentPage = Integer.parseInt((String) args[0]);
    }

    public ViewerGui getGui() {
        return gui;
    }

    public Object getDisplay() {
        return display;
    }

    public void refreshDisplay() {
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }
}
