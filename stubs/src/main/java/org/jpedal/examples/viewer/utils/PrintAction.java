// Stand-in for the JPedal viewer's PrintAction interface (host program, not in this project).
package org.jpedal.examples.viewer.utils;

import org.jpedal.PdfDecoder;
import org.jpedal.gui.ViewerGui;

public interface PrintAction {

    void print(PdfDecoder decode_pdf, ViewerGui currentGUI, String printSettingsText, String interText);
}
