// Stand-in for the JPedal viewer's PrintSettings, the choices of its print dialog (host program, not in this project).
package org.jpedal.examples.viewer.gui.popups;

import javafx.print.Paper;

public interface PrintSettings {

    String getPrinter();

    int getFirstPage();

    int getLastPage();

    /** 8 all pages, 16 odd pages, 32 even pages */
    int getPageSide();

    Paper getPaperSize();

    boolean usePdfPageSize();

    boolean isAutoRotateAndCenter();

    boolean isPrintReversed();

    int getNumberOfCopies();

    /** 0 none, 1 fit, 2 shrink to fit */
    int getPageScaling();
}
