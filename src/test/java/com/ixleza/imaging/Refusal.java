package com.ixleza.imaging;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.licensing.IxlezaLicenseException;

import org.junit.jupiter.api.function.Executable;

/**
 * Checks a licence refusal, also of a class whose static initialiser checks the licence: the first use
 * of such a class in the test run fails with the refusal, every later one with NoClassDefFoundError.
 */
public final class Refusal {
    private Refusal() {
    }

    public static void assertRefused(Executable job) {
        Throwable thrown = assertThrows(Throwable.class, job);
        // A static initialiser's exception arrives wrapped, so it is unwrapped to reach the
        // refusal.
        if (thrown instanceof ExceptionInInitializerError)
            thrown = thrown.getCause();
        // && binds tighter than ||, so the message check applies only to NoClassDefFoundError.
        assertTrue(thrown instanceof IxlezaLicenseException || thrown instanceof NoClassDefFoundError
                && thrown.getMessage().startsWith("Could not initialize class"), thrown.toString());
    }
}
