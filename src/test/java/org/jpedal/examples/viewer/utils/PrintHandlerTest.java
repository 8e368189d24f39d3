/*
 * Tests PrintHandler's printer listing, its name and wildcard exclusions, its handling of a
 * printer that is not found, and its cleanup after printing. Printers come from TestPrintServices,
 * whose static name list is shared by all tests. Every test that fills that list empties it again
 * in a finally block, so later tests see no printers. Print jobs run alongside the test. The tests
 * synchronise with latches and with polling of PrintHandler.isPrinting(), giving up after 10
 * seconds.
 */
package org.jpedal.examples.viewer.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.print.DocFlavor;
import javax.print.PrintServiceLookup;

import org.jpedal.Fx;
import org.jpedal.PdfDecoderNode;
import org.jpedal.examples.viewer.gui.popups.PrintSettings;
import org.jpedal.examples.viewer.gui.popups.PrintSettingsPanel;
import org.jpedal.gui.ViewerGui;
import org.junit.jupiter.api.Test;

class PrintHandlerTest {

    @Test
    void listsThisMachinesPrintServices() {
        // CI's machine has no printer: an empty list is a valid answer there
        assertEquals(PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PAGEABLE, null).length,
                PrintHandler.listPrinters(null).length);
    }

    @Test
    void constraintsLeaveOutPrintersByNameOrWildcard() {
        TestPrintServices.names = List.of("Office Laser", "PDF Writer", "Label Printer");
        try {
            assertTrue(Arrays.asList(PrintHandler.listPrinters(null)).containsAll(TestPrintServices.names));
            // Constraints are comma-separated. "pdf writer" removes "PDF Writer", so name matching
            // ignores case, and "*Label*" removes names containing "Label".
            List<String> listed = Arrays.asList(PrintHandler.listPrinters("pdf writer,*Label*"));
            assertTrue(listed.contains("Office Laser"));
            assertFalse(listed.contains("PDF Writer"));
            assertFalse(listed.contains("Label Printer"));
        } finally {
            TestPrintServices.names = List.of();
        }
    }

    @Test
    void printingToAMissingPrinterReportsItAndEndsTheJob() throws Exception {
        CountDownLatch shown = new CountDownLatch(1), closed = new CountDownLatch(1);
        // The dialog is answered with a printer name that no service has, so no real dialog opens.
        ViewerGui gui = new ViewerGui(new PdfDecoderNode(3, 595, 842)) {
            @Override
            public PrintSettings showPrintDialog(String[] printers, String title) {
                return new PrintSettingsPanel("No Such Printer", 1, 3);
            }

            // Blocking here until the test counts down `closed` keeps the job running. That lets
            // the test check that isPrinting() is still true while the message is shown.
            @Override
            public void showMessageDialog(String text) {
                // The super call adds the text to gui.dialogs, which the test compares afterwards.
                super.showMessageDialog(text);
                shown.countDown();
                try {
                    closed.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        new PrintHandler().print(gui.getDecoder(), gui, null, "Print");
        assertTrue(shown.await(10, TimeUnit.SECONDS));
        assertTrue(PrintHandler.isPrinting());
        assertEquals(List.of("Printer not found: No Such Printer"), gui.dialogs);
        // Releasing the dialog lets the job finish. The loop then polls every 10 ms for up to 10
        // seconds (10_000_000_000 ns) for isPrinting() to turn false.
        closed.countDown();
        for (long end = System.nanoTime() + 10_000_000_000L; PrintHandler.isPrinting() && System.nanoTime() < end; )
            Thread.sleep(10);
        assertFalse(PrintHandler.isPrinting());
    }

    @Test
    void printingLeavesTheViewerPageWithoutThePrintTransforms() throws Exception {
        TestPrintServices.names = List.of("Office Laser");
        try {
            ViewerGui gui = new ViewerGui(new PdfDecoderNode(2, 595, 842));
            // The print is started through Fx.run, and the loop below waits for the job to finish.
            Fx.run(() -> new PrintHandler().print(gui.getDecoder(), gui, null, "Print"));
            for (long end = System.nanoTime() + 10_000_000_000L; PrintHandler.isPrinting() && System.nanoTime() < end; )
                Thread.sleep(10);
            // Any transform used to centre the page on paper must be gone from the viewer's
            // decoder after printing.
            assertEquals(List.of(), gui.getDecoder().getTransforms(), "the page is centred on paper only");
        } finally {
            TestPrintServices.names = List.of();
        }
    }
}
