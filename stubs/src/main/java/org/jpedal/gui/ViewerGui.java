// Stand-in for JPedal's ViewerGui, the viewer's window (host program, not in this project): it keeps what it was
// asked to show instead of showing it; its print dialog picks the first printer listed and all pages.
package org.jpedal.gui;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.jpedal.PdfDecoderNode;
import org.jpedal.examples.viewer.gui.popups.PrintSettings;
import org.jpedal.examples.viewer.gui.popups.PrintSettingsPanel;

/**
 * Dialog texts collect in a list, the message and preview text in public fields; hidePreview
 * clears the text, scaling is fixed at 1, and an empty printer list gives an empty name.
 */
public class ViewerGui {

    public static class NavigationBar {
        public boolean backEnabled, forwardEnabled;

        public void setBackEnabled(boolean enabled) {
            backEnabled = enabled;
        }

        public void setForwardEnabled(boolean enabled) {
            forwardEnabled = enabled;
        }
    }

    private final NavigationBar navigationBar = new NavigationBar();
    private final PdfDecoderNode decoder;
    public final List<String> dialogs = new ArrayList<>();
    public String message, previewText;
    public int previewPage;

    public ViewerGui(PdfDecoderNode decoder) {
        this.decoder = decoder;
    }

    public PdfDecoderNode getDecoder() {
        return decoder;
    }

    public PrintSettings showPrintDialog(String[] printers, String title) {
        return new PrintSettingsPanel(printers.length > 0 ? printers[0] : "", 1, decoder.getPageCount());
    }

    public synchronized void showMessageDialog(String text) {
        dialogs.add(text);
    }

    public float getScaling() {
        return 1;
    }

    public void setMessage(String text) {
        message = text;
    }

    public void updatePageDisplay() {
    }

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    public int getPageCount() {
        return decoder.getPageCount();
    }

    public void showPreview(BufferedImage image, String text) {
        previewText = text;
    }

    public void setPreviewPage(int page) {
        previewPage = page;
    }

    public void hidePreview() {
        previewText = null;
    }
}
