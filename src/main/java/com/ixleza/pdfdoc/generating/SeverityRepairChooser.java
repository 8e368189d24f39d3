/*
 * Repair chooser for a problem list that accepts a problem only when its consequences are
 * PdfRepairConsequences whose severity ranks below the threshold given at construction.
 * Consequences of any other type, or none at all, raise a PdfException instead of a yes or no.
 */
package com.ixleza.pdfdoc.generating;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.generating.validation.Severity;
import com.ixleza.validation.BaseProblem;
import com.ixleza.validation.ProblemList;

/**
 * Defines a validation problem repair chooser that decides whether a given problem can be fixed based
 * on its repair consequences.
 */
final class SeverityRepairChooser implements ProblemList.RepairChooser {
    /**
     * Threshold that each problem's own severity is measured against.
     */
    final Severity severity;



    SeverityRepairChooser(final Severity severity) {
        this.severity = severity;
    }

    public boolean choose(final BaseProblem problem) {
        // ObjectCasts.as yields null both for a null consequence and for one of another type, so
        // both cases reach the exception below.
        PdfRepairConsequences consequences = ObjectCasts.as(problem.getConsequences(), PdfRepairConsequences.class);
        if (consequences == null) {
            
            // The message adds strings[0] when there are no consequences, and otherwise the class
            // name of the consequences found.
            throw new PdfException(strings[1] + ((problem.getConsequences() == null) ? strings[0] : problem.getConsequences().getClass().getName()));
        }

        Severity severity = consequences.getSeverity();
        // The problem's severity is the receiver and the stored threshold is the argument, so the
        // chooser asks whether the problem is less severe than the threshold.
        return severity.isLessSevereThan(this.severity);
    }

    private static final String[] strings = {decode(""), decode("")};

    /** Decodes a string obfuscated by XOR with a five-step key cycle. */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
