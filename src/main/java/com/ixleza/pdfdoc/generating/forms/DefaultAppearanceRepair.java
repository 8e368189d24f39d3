/*
 * When its task runs, this repair sets a default text appearance on the form held by the repair
 * context. The appearance uses a font name built once at class load and a size of 12.0. The static
 * initializer turns a character array into the interned string stored in fontName, so task only
 * reads a ready constant.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.generating.validation.PdfFormRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * Repair that gives the form a default text appearance.
 */
class DefaultAppearanceRepair extends ReparationMechanism<PdfForm, PdfFormRepairContext> {
    /**
     * Stored at construction; task works on the form returned by the context instead.
     */
    final PdfForm form;

    DefaultAppearanceRepair(PdfForm form) {
        this.form = form;
    }

    /**
     * Assigned exactly once, in the static initializer below, before any instance can run task.
     */
    private static final String fontName;

    static {
        // State 0 transforms one character and state 1 checks whether pos has reached the array
        // length. While it has not, the two states alternate, so every character is handled once
        // before the string is published.
        char[] chars = "".toCharArray();
        int len = chars.length;
        int pos = 0;
        int limit = len;
        char[] source = chars;
        int state;
        if (len == 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                char[] buffer = source;
                int offset = pos;
                while (true) {
                    char ch = buffer[offset];
                    int key;
                    // The XOR key cycles through five fixed values by position, so positions 0 and
                    // 5 share a key but positions 0 and 1 do not.
                    switch (pos % 5) {
                        case 0:
                            key = 5;
                            break;
                        case 1:
                            key = 113;
                            break;
                        case 2:
                            key = 116;
                            break;
                        case 3:
                            key = 86;
                            break;
                        default:
                            key = 119;
                            break;
                    }
                    // The character is overwritten in place in source, so the array later turned
                    // into the String holds the transformed text.
                    buffer[offset] = (char) (ch ^ key);
                    pos++;
                    if ((limit = limit) != 0) {
                        break;
                    }
                    buffer = source;
                    offset = limit;
                }
                state = 1;
                continue;
            }
            // Once every position has been processed, the array becomes an interned String and the
            // loop ends.
            if ((limit = limit) <= pos) {
                String decoded = new String(source).intern();
                int offset = limit;
                fontName = decoded;
                break;
            }
            state = 0;
        }
    }
    
    @Override
    public void task(Problem<PdfForm, PdfFormRepairContext> problem, PdfFormRepairContext context) {
        // Each call builds a new appearance from the same font name and size; only the form taken
        // from the context is changed.
        PdfTextAppearance dA = new PdfTextAppearance(fontName, 12.0);
        context.getForm().setDefaultAppearance(dA);
    }
}
