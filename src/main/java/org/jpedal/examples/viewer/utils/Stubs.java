/*
 * Provides fixed int constants and static methods that each stop the caller by throwing an
 * AssertionError. Each error carries one entry of a fourteen-entry message table. Every entry
 * passes through decode when the class loads, and the methods only read the table, so no call
 * order matters.
 */
package org.jpedal.examples.viewer.utils;

import org.jpedal.PdfDecoder;
import org.jpedal.examples.viewer.gui.popups.DetailsPopup;
import org.jpedal.examples.viewer.gui.popups.EditorPopup;
import org.jpedal.examples.viewer.gui.popups.ExportPopup;
import org.jpedal.examples.viewer.gui.popups.HandlerPopup;
import org.jpedal.examples.viewer.gui.popups.LayoutPopup;
import org.jpedal.examples.viewer.gui.popups.SettingsPopup;
import org.jpedal.examples.viewer.gui.popups.TextPopup;
import org.jpedal.examples.viewer.gui.popups.UtilityPopup;
import org.jpedal.examples.viewer.gui.popups.ViewPopup;
import org.jpedal.examples.viewer.gui.popups.WindowPopup;
import org.jpedal.examples.viewer.objects.ImageViewerPeer;
import org.jpedal.gui.ViewerGui;
import org.jpedal.objects.PdfObject;

public class Stubs {

    public static final boolean ENABLED = true;

    /**
     * The MODE values run from 0 to 8, in step with their names.
     */
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int MODE_FIVE = 5;
    public static final int MODE_SIX = 6;
    public static final int MODE_SEVEN = 7;
    public static final int MODE_EIGHT = 8;

    /**
     * Every UNSET constant holds -1, which lies outside the 0 to 8 range of the MODE values.
     */
    public static final int UNSET_K = -1;

    public static final int UNSET_L = -1;

    public static final int UNSET_M = -1;

    public static final int UNSET_N = -1;

    public static final int UNSET_O = -1;

    public static final int UNSET_P = -1;

    public static final int UNSET_Q = -1;

    public static final int UNSET_R = -1;

    public static final int UNSET_S = -1;

    public static final int UNSET_T = -1;

    public static final int UNSET_U = -1;

    public static final int UNSET_V = -1;

    /**
     * The table is built once, at class initialisation. Each index from 0 to 13 is read by exactly
     * one fail method below.
     */
    private static final String[] messages = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    /** reverses the XOR scrambling of the message strings */
    private static String decode(String text) {
        // The work is done on a copied char array, so the argument string itself stays as it was.
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            // The key repeats every five characters: 50, 46, 54, 34, 73. For example, position 7
            // gives 7 % 5 = 2 and takes key 54. XOR with the same key undoes itself, so the same
            // cycle both scrambles and restores a string.
            switch (pos % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        // intern hands back the pooled instance, so equal decoded texts share one String object.
        return new String(chars).intern();
    }

    /**
     * The arguments are not stored, so an instance holds no state.
     */
    public Stubs(ViewerGui currentGUI, String version, PdfDecoder decode_pdf) {

    }

    /**
     * Always throws, so code after a call to this method never runs. The message is entry 3
     * whatever the argument.
     */
    public static void failText(String licenseMessage){
        throw new AssertionError(messages[3]);
    }

    public static void failHandlerPopup(HandlerPopup externalHandler) {

        throw new AssertionError(messages[7]);
    }

    /**
     * The int, the PdfObject and the popup do not affect the error. Only entry 4 is used.
     */
    public static void failWindowPopup(int c , PdfObject xObject, WindowPopup externalHandler) {

        throw new AssertionError(messages[4]);
    }

    public static void failName(String licenseDir) {

        throw new AssertionError(messages[2]);
    }

    public static void failExportPopup(int i, PdfObject xobject, ExportPopup wrapper){

        throw new AssertionError(messages[6]);
    }
    public static void failObject(ImageViewerPeer annotations) {

        throw new AssertionError(messages[1]);
    }

    public static void failLayoutPopup(int subtype, PdfObject xObject, LayoutPopup wrapper) {
        throw new AssertionError(messages[13]);
    }

    public static void failTextPopup(int subtype, PdfObject xObject, TextPopup wrapper) {
        throw new AssertionError(messages[10]);
    }

    public static void failUtilityPopup(int subtype, PdfObject xObject, UtilityPopup wrapper) {
        throw new AssertionError(messages[11]);
    }

    public static void failDetailsPopup(int subtype, PdfObject xObject, DetailsPopup wrapper) {
        throw new AssertionError(messages[0]);
    }

    public static void failEditorPopup(int subtype, PdfObject xObject, EditorPopup wrapper) {
        throw new AssertionError(messages[9]);
    }

    public static void failSettingsPopup(int subtype, PdfObject xObject, SettingsPopup wrapper) {
        throw new AssertionError(messages[12]);
    }

    public static void failViewPopup(int c , PdfObject xObject, ViewPopup wrapper) {
        throw new AssertionError(messages[8]);
    }

    /**
     * Declared to return a String yet always throws, so a caller can write it where a String value
     * is expected.
     */
    public static String failDefault() {
        throw new AssertionError(messages[5]);
    }
}
