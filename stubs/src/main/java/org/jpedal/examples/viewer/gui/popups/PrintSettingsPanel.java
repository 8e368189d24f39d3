// Stand-in for the JPedal viewer's print dialog panel (host program, not in this project): one copy of the pages
// given on A4, fitted, centred, no margins.
package org.jpedal.examples.viewer.gui.popups;

import javafx.print.Paper;

public class PrintSettingsPanel implements PrintSettings {

    private final String printer;
    private final int firstPage, lastPage;

    public PrintSettingsPanel(String printer, int firstPage, int lastPage) {
        this.printer = printer;
        this.firstPage = firstPage;
        this.lastPage = lastPage;
    }

    @Override
    public String getPrinter() {
        return printer;
    }

    @Override
    public int getFirstPage() {
        return firstPage;
    }

    @Override
    public int getLastPage() {
        return lastPage;
    }

    @Override
    public int getPageSide() {
        return 8;
    }

    @Override
    public Paper getPaperSize() {
        return Paper.A4;
    }

    @Override
    public boolean usePdfPageSize() {
        return false;
    }

    @Override
    public boolean isAutoRotateAndCenter() {
        return true;
    }

    @Override
    public boolean isPrintReversed() {
        return false;
    }

    @Override
    public int getNumberOfCopies() {
        return 1;
    }

    @Override
    public int getPageScaling() {
        return 1;
    }

    public float[] getMargins() {
        return new float[4];
    }
}
