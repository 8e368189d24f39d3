package com.ixleza.validation;

import java.util.EventListener;

/**
 * Listens for problems that are found or repaired.
 */
public interface ProblemEventListener extends EventListener {
    /**
     * Receives an event naming the problem that was found or repaired.
     */
    void problemEventOccurred(ProblemEvent e);
}
