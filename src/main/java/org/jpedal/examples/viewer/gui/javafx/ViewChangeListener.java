/*
 * Reacts when the selected index in the search results list changes: it moves the viewer to the
 * chosen result's page, waits until the viewer is no longer busy, and then rebuilds the
 * highlights. If bit 0x10 of the panel's searchFlags is set, the areas of every result are grouped
 * by page and added page by page; otherwise only the selected result's areas are added. A
 * HighlightUpdate is then queued on the JavaFX thread. Last, the back and forward buttons are
 * enabled or disabled by whether the current page is the first or the last.
 */
package org.jpedal.examples.viewer.gui.javafx;

import java.util.Arrays;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.jpedal.examples.viewer.ViewerBusy;
import org.jpedal.utils.Messages;
import org.jpedal.utils.repositories.generic.IntArrayList;

class ViewChangeListener implements ChangeListener<Number> {
    /**
     * Message key for the status text shown after switching pages; it is decoded once, when the
     * class loads.
     */
    private static final String strings = decode("-`j\\B\u0018sixf\u0018w\u007fkL\u0018*\\kL\u0018Jyg");

    final SearchPane panel;

    ViewChangeListener(final SearchPane panel) {
        this.panel = panel;
    }

    @Override
    public void changed(final ObservableValue<? extends Number> observableValue,
                        final Number n, final Number n2) {
        // While the viewer is busy the whole selection step is skipped, but the navigation buttons
        // below are still updated.
        if (!ViewerBusy.isBusy()) {
            final float scale = this.panel.gui.getScaling();
            // The unboxing cast assumes the new value is an Integer; -1 is treated as no
            // selection.
            final int selectedIndex = (Integer) n2;
            // Highlights are cleared before the -1 check, so deselecting a result also removes the
            // old highlights.
            this.panel.decoder.getHighlighter().clearHighlights();
            if (selectedIndex != -1) {
                final Integer index = selectedIndex;
                // A result index with no page entry gives null, and then nothing is highlighted.
                final Integer page = (Integer) this.panel.resultPages.get(index);
                if (page != null) {
                    // The page is shown and redrawn only when it differs from the current one.
                    if (this.panel.viewerValues.getCurrentPage() != (int) page) {
                        this.panel.viewerValues.setCurrentPage(page);
                        this.panel.gui.setMessage(Messages.getMessage(ViewChangeListener.strings) + ' ' + this.panel.viewerValues.getCurrentPage());
                        this.panel.decoder.showPage(scale, this.panel.viewerValues.getCurrentPage());
                        this.panel.gui.updatePageDisplay();
                    }
                    // Polls every 500 ms on the calling thread; an interrupt is printed and the
                    // wait goes on.
                    while (ViewerBusy.isBusy()) {
                        try {
                            Thread.sleep(500L); //wait.... someone is busy
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // For result pages [2,2,5], i=0 flushes an empty list under groupPage -1 and
                    // sets groupPage to 2; i=2 flushes two areas for page 2; after the loop, page
                    // 5's areas are flushed. Results for the same page form one group only when
                    // they are adjacent.
                    if ((0x10 & this.panel.searchFlags) == 0x10) {
                        IntArrayList list = new IntArrayList();
                        int groupPage = -1;
                        for (int i = 0; i != this.panel.resultsList.getItems().size(); ++i) {
                            final Integer key = (Integer) this.panel.resultPages.get(i);
                            if (key != null) {
                                final int resultPage = key;
                                if (resultPage != groupPage) {
                                    list.trim();
                                    final int[][] areas = list.getElements();
                                    for (int j = 0; j != areas.length; ++j) {
                                        System.out.println(Arrays.toString(areas[j]));
                                    }
                                    this.panel.decoder.getHighlighter().addHighlights(areas, true, groupPage);
                                    groupPage = resultPage;
                                    list = new IntArrayList();
                                }
                                // A result area is either a single int[] or an int[][] group; any
                                // other type adds nothing.
                                final Object area = this.panel.resultAreas.get(i);
                                if (area instanceof int[]) {
                                    list.add((int[]) area);
                                }
                                if (area instanceof int[][]) {
                                    final int[][] areaGroup = (int[][]) area;
                                    for (int k = 0; k != areaGroup.length; ++k) {
                                        list.add(areaGroup[k]);
                                    }
                                }
                            }
                        }
                        // Flushes the last group, which the loop never reaches because it only
                        // flushes on a page change.
                        list.trim();
                        final int[][] areas = list.getElements();
                        this.panel.decoder.getHighlighter().addHighlights(areas, true, groupPage);
                    } else {
                        // Only the selected result's areas are highlighted, on that result's page.
                        final int resultPage = (Integer) this.panel.resultPages.get(index);
                        final IntArrayList list2 = new IntArrayList();
                        final Object area = this.panel.resultAreas.get(index);
                        if (area instanceof int[]) {
                            list2.add((int[]) area);
                        }
                        if (area instanceof int[][]) {
                            final int[][] areaGroup = (int[][]) area;
                            for (int l = 0; l != areaGroup.length; ++l) {
                                list2.add(areaGroup[l]);
                            }
                        }
                        list2.trim();
                        this.panel.decoder.getHighlighter().addHighlights(list2.getElements(), true, resultPage);
                    }
                    Platform.runLater(new HighlightUpdate(this));
                }
            }
        }
        // These checks run on every change, even while the viewer is busy; on a one-page document
        // both buttons end up disabled.
        if (this.panel.viewerValues.getCurrentPage() == 1) {
            this.panel.gui.getNavigationBar().setBackEnabled(false);
        } else {
            this.panel.gui.getNavigationBar().setBackEnabled(true);
        }
        if (this.panel.viewerValues.getCurrentPage() == this.panel.decoder.getPageCount()) {
            this.panel.gui.getNavigationBar().setForwardEnabled(false);
        } else {
            this.panel.gui.getNavigationBar().setForwardEnabled(true);
        }
    }

    // strings are XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key comes from i % 5, so positions 4, 9, 14 and so on take the default branch.
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the shared canonical instance of the decoded text.
        return new String(chars).intern();
    }
}
