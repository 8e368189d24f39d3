/*
 * Drives the search pane through the handlers it registers, always on the JavaFX thread via
 * Fx.run. It covers the search button starting and stopping a search with flags and terms taken
 * from the options, the options link showing and hiding its panel, the results label while
 * scanning and when done, and choosing a result, which changes page and highlights areas. The
 * fields are shared by the pane and the assertions, and JUnit's default lifecycle makes them fresh
 * for each test.
 */
package org.jpedal.examples.viewer.gui.javafx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.event.Event;
import javafx.scene.input.MouseEvent;

import org.jpedal.Fx;
import org.jpedal.PdfDecoderNode;
import org.jpedal.display.PreviewDisplay;
import org.jpedal.examples.viewer.gui.ViewerController;
import org.jpedal.examples.viewer.gui.ViewerWindow;
import org.junit.jupiter.api.Test;

class SearchPaneTest {

    private final PdfDecoderNode decoder = new PdfDecoderNode(5, 595, 842);
    private final ViewerWindow gui = new ViewerWindow(decoder);
    private final ViewerController viewer = new ViewerController(gui, new PreviewDisplay());

    @Test
    void searchButtonStartsASearchWithTheOptionsChosenAndStopsIt() throws Exception {
        Fx.run(() -> {
            SearchPane pane = new SearchPane(gui, decoder, viewer);
            pane.wholeWordsBox.setSelected(true);
            pane.highlightAllBox.setSelected(true);
            pane.regexBox.setSelected(true);
            pane.currentPageOnlyBox.setSelected(true);
            // In whole-text mode the text is trimmed at both ends, but its inner double space is
            // kept inside the one term.
            pane.searchField.setText(" total  due ");
            pane.searchButton.fire();
            assertEquals(0x1 | 0x10 | 0x40, pane.searchFlags);
            assertArrayEquals(new String[] {"total  due"}, pane.searchTerms);
            assertFalse(pane.searchAllPages);
            assertTrue(pane.searching);

            // A second press while searching asks the search to stop and puts back the button's
            // start label, which is compared here as its message key.
            pane.searchButton.fire();
            assertTrue(pane.stopRequested);
            assertFalse(pane.searching);
            assertEquals("PdfViewerSearch.Button", pane.searchButton.getText());

            pane.searchModeBox.getSelectionModel().select(1);
            pane.currentPageOnlyBox.setSelected(false);
            // Word mode splits on each single space, so the double space yields an empty middle
            // term, and clearing the page-only box makes the search span all pages.
            pane.searchButton.fire();
            assertArrayEquals(new String[] {"total", "", "due"}, pane.searchTerms);
            assertTrue(pane.searchAllPages);
        });
    }

    @Test
    void optionsToggleShowsAndHidesTheOptions() throws Exception {
        Fx.run(() -> {
            SearchPane pane = new SearchPane(gui, decoder, viewer);
            // Each click flips the panel's visibility and swaps the link text between its show and
            // hide keys.
            Event.fireEvent(pane.optionsToggle, Fx.mouse(MouseEvent.MOUSE_CLICKED));
            assertTrue(pane.optionsPanel.isVisible());
            assertEquals("PdfViewerSearch.HideOptions", pane.optionsToggle.getText());
            Event.fireEvent(pane.optionsToggle, Fx.mouse(MouseEvent.MOUSE_CLICKED));
            assertFalse(pane.optionsPanel.isVisible());
            assertEquals("PdfViewerSearch.ShowOptions", pane.optionsToggle.getText());
        });
    }

    @Test
    void searchReportsTheResultCountWhileScanningAndWhenDone() throws Exception {
        SearchPane[] pane = new SearchPane[1];
        Fx.run(() -> pane[0] = new SearchPane(gui, decoder, viewer));
        // The count is set from the test thread after the pane exists; the label updates below run
        // on the JavaFX thread and read it.
        pane[0].resultCount = 4;
        SearchContext search = new SearchContext(pane[0]);
        Fx.run(new PageLabelUpdate(search, 3)::run);
        // The scanning text is the found key, the count, then the scanning key with the page
        // number appended without a space.
        assertEquals("PdfViewerSearch.ItemsFound 4 PdfViewerSearch.Scanning3", pane[0].resultsLabel.getText());
        Fx.run(new PageCountUpdate(search)::run);
        // The page-count update swaps the scanning part for the done key and keeps the count.
        assertEquals("PdfViewerSearch.ItemsFound 4 PdfViewerSearch.Done", pane[0].resultsLabel.getText());
    }

    @Test
    void choosingAResultShowsItsPageAndHighlightsIt() throws Exception {
        Fx.run(() -> {
            SearchPane pane = new SearchPane(gui, decoder, viewer);
            int[] first = {10, 10, 40, 12}, last = {30, 500, 60, 12};
            int[][] second = {{10, 30, 40, 12}, {10, 44, 20, 12}};
            pane.resultsList.getItems().addAll("first", "second", "last");
            // Results 0 and 1 are on page 2 and result 2 is on page 5; result 1 has two
            // rectangles, the others one each.
            pane.resultPages.putAll(java.util.Map.of(0, 2, 1, 2, 2, 5));
            pane.resultAreas.putAll(java.util.Map.of(0, first, 1, second, 2, last));

            pane.resultsList.getSelectionModel().select(2);
            assertEquals(5, viewer.getCurrentPage());
            assertEquals(5, decoder.page);
            assertEquals("PdfViewerMessage.PageNum 5", gui.message);
            assertEquals(List.of(5), List.copyOf(decoder.getHighlighter().areas.keySet()));
            // Moving from page 1 to page 5 enables going back but not forward.
            assertTrue(gui.getNavigationBar().backEnabled);
            assertFalse(gui.getNavigationBar().forwardEnabled);

            pane.searchFlags = 0x10;   // highlight all results, each on its page
            pane.resultsList.getSelectionModel().select(0);
            assertEquals(2, viewer.getCurrentPage());
            // With highlight-all set, every result's areas go onto its own page, and the
            // two-rectangle result is flattened in order after the first.
            assertEquals(List.of(first, second[0], second[1]), decoder.getHighlighter().areas.get(2));
            assertEquals(List.of(last), decoder.getHighlighter().areas.get(5));
            // Forward is enabled after returning from page 5 to page 2.
            assertTrue(gui.getNavigationBar().forwardEnabled);

            pane.resultsList.getSelectionModel().clearSelection();
            // Clearing the selection removes every highlight.
            assertTrue(decoder.getHighlighter().areas.isEmpty());
        });
    }
}
