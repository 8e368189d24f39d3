/*
 * Holds one form field's full name together with its FormField2 widget, its XrefEntry and a
 * PdfType owner, all set once in the constructor. A static initializer builds three message
 * strings, which the constructor uses when it rejects a null argument.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.midlevel.FormField2;
import com.ixleza.pdfdoc.midlevel.XrefEntry;

class FormFieldEntry {

    /**
     * Three constructor messages: slot 1 for a null full name, slot 0 for a null widget and slot 2
     * for a null xref entry.
     */
    private static final String[] STRINGS;

    static {
        // Runs a small state machine. Each outer pass takes a literal, XORs every character with a
        // key chosen by its position modulo 5, interns the result and stores it in the current
        // slot, then sets up the next literal and slot. The first pass (state -1) fills slot 0,
        // state 0 fills slot 1, and state 1 fills slot 2 and publishes the array.
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        outer: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int mode;
            // A one-character literal starts by transforming that character. Any other length
            // first checks whether every character is already done.
            if (length == 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] current = buffer;
                    int at = pos;
                    while (true) {
                        char c = current[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 12;
                                break;
                            case 1:
                                key = 121;
                                break;
                            case 2:
                                key = 12;
                                break;
                            case 3:
                                key = 4;
                                break;
                            default:
                                key = 35;
                                break;
                        }
                        // The key cycles with position: positions 0 to 5 use 12, 121, 12, 4, 35
                        // and then 12 again.
                        current[at] = (char) (c ^ key);
                        pos++;
                        // Leaves after one character whenever the literal is non-empty, handing
                        // control back to the completion check.
                        if (end != 0) {
                            break;
                        }
                        current = buffer;
                        at = end;
                    }
                    mode = 1;
                    continue;
                }
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            STRINGS = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }

    /**
     * Gets or sets the full name of the form field entry
     */
    private String fullName;
    public final String getFullName() {
        return fullName;
    }
    private void setFullName(String value) {
        fullName = value;
    }

    /**
     * Gets or sets the respective Widget for the form field entry.
     */
    private FormField2 widget;
    public final FormField2 getWidget() {
        return widget;
    }
    private void setWidget(FormField2 value) {
        widget = value;
    }

    /**
     * Gets or sets the xref entry for the form field entry.
     */
    private XrefEntry xrefEntry;
    public final XrefEntry getXrefEntry() {
        return xrefEntry;
    }
    private void setXrefEntry(XrefEntry value) {
        xrefEntry = value;
    }

    final PdfType owner;

    /**
     * Constuctor. Throws exceptions if any parameters are null.
     */
    public FormFieldEntry(
            PdfType owner,
            String fullName,
            FormField2 widget,
            XrefEntry xrefEntry) {
        // The owner is stored first and is not checked for null. The other three arguments are
        // checked in the order name, widget, xref entry, so when several are null the name message
        // wins.
        this.owner = owner;
        this.fullName = "";
        this.widget = null;
        this.xrefEntry = null;
        if (fullName == null) throw new IllegalArgumentException(STRINGS[1]);
        if (widget == null) throw new IllegalArgumentException(STRINGS[0]);
        if (xrefEntry == null) throw new IllegalArgumentException(STRINGS[2]);
        {
            setFullName(fullName);
            setWidget(widget);
            setXrefEntry(xrefEntry);
        }
    }
}
