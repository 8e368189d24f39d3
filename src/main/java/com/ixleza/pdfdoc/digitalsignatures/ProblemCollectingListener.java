/*
 * Turns validation problem events into signature validation errors. For each event it appends one
 * WARNING to a list supplied by the caller, with a fixed prefix in front of the problem's
 * description. Because it never adds a FATAL entry, the errors it adds never make hasFatalError in
 * PdfCertification report a fatal error.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.validation.ProblemEvent;
import com.ixleza.validation.ProblemEventListener;

import java.util.List;

final class ProblemCollectingListener implements ProblemEventListener {
    /**
     * Raw list shared with the creator and not copied, so every addition is visible to whoever
     * passed it in.
     */
    final List errors;
    private static final String MESSAGE_PREFIX;

    static {
        // Builds the prefix the same way as the other static message strings: each character is
        // XORed with a key picked by its position modulo 5.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int end = length;
        char[] buffer = chars;
        int mode;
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
                            key = 38;
                            break;
                        case 1:
                            key = 22;
                            break;
                        case 2:
                            key = 18;
                            break;
                        case 3:
                            key = 3;
                            break;
                        default:
                            key = 64;
                            break;
                    }
                    current[at] = (char) (c ^ key);
                    pos++;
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
                MESSAGE_PREFIX = new String(buffer).intern();
                break;
            }
            mode = 0;
        }
    }

    ProblemCollectingListener(List errors) {
        this.errors = errors;
    }

    @Override
    public void problemEventOccurred(ProblemEvent e) {
        // The prefix and the description are joined directly, with no separator added here.
        errors.add(new SignatureValidationError(MESSAGE_PREFIX + e.getProblem().getDescription(), SignatureValidationErrorSeverity.WARNING));
    }
}
