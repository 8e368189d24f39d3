/*
 * Checks PageScrollSync as a listener on a scroll bar's value. While the thumb is pressed, a value
 * change only previews a page. A mouse release goes to that page, clamped to the document's last
 * page.
 */
package org.jpedal.examples.viewer.gui.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javafx.event.Event;
import javafx.scene.control.ScrollBar;
import javafx.scene.input.MouseEvent;

import org.jpedal.Fx;
import org.jpedal.PdfDecoderNode;
import org.jpedal.display.PreviewDisplay;
import org.jpedal.examples.viewer.gui.ViewerController;
import org.jpedal.gui.ViewerGui;
import org.junit.jupiter.api.Test;

class PageScrollSyncTest {

    @Test
    void draggingPreviewsThePageAndReleasingGoesToIt() throws Exception {
        ViewerGui gui = new ViewerGui(new PdfDecoderNode(10, 595, 842));
        ViewerController viewer = new ViewerController(gui, new PreviewDisplay());
        // The one-slot array carries the bar built on the JavaFX thread out to the test thread for
        // the second step.
        ScrollBar[] bars = new ScrollBar[1];
        Fx.run(() -> {
            ScrollBar bar = bars[0] = new ScrollBar() {
                {
                    setPressed(true);   // the user holds the thumb
                }
            };
            bar.setMax(20);
            bar.valueProperty().addListener(new PageScrollSync(viewer, bar));
            bar.setValue(4);
        });
        // Polls for up to five seconds, because the test does not assume the preview text is set
        // before the first step returns.
        for (long end = System.nanoTime() + 5_000_000_000L; gui.previewText == null && System.nanoTime() < end; )
            Thread.sleep(20);
        ScrollBar bar = bars[0];
        Fx.run(() -> {
            assertEquals("Page 5 of 10", gui.previewText);
            assertEquals(5, gui.previewPage);
            // Previewing leaves the current page at its starting value of 1.
            assertEquals(1, viewer.getCurrentPage());

            Event.fireEvent(bar, Fx.mouse(MouseEvent.MOUSE_RELEASED));
            assertEquals(5, viewer.getCurrentPage());
            assertNull(gui.previewText);

            bar.setValue(14);   // past the last page
            Event.fireEvent(bar, Fx.mouse(MouseEvent.MOUSE_RELEASED));
            assertEquals(10, viewer.getCurrentPage());
        });
    }
}
