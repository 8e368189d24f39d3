package org.jpedal;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.EventType;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/** Runs test steps on the JavaFX thread, starting the toolkit once (headless: Monocle, set in the pom). */
public final class Fx {

    public interface Step {
        void run() throws Exception;
    }

    public static void run(Step step) throws Exception {
        try {
            // startup throws IllegalStateException once the toolkit is running; steps are queued
            // through runLater instead of this runnable.
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // started by an earlier test
        }
        CompletableFuture<Void> done = new CompletableFuture<>();
        // Catching Throwable also catches failed assertions, so they reach the test thread instead
        // of ending on the JavaFX thread and leaving get to time out.
        Platform.runLater(() -> {
            try {
                step.run();
                done.complete(null);
            } catch (Throwable e) {
                done.completeExceptionally(e);
            }
        });
        try {
            // A step that takes over 10 seconds fails with TimeoutException.
            done.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Errors such as AssertionError are rethrown unchanged so the test reports the
            // original failure.
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw (Exception) e.getCause();
        }
    }

    /** a primary-button mouse event of the given type */
    public static MouseEvent mouse(EventType<MouseEvent> type) {
        // At 0,0, one click, only the primary button down, not synthesized, with no pick result.
        return new MouseEvent(type, 0, 0, 0, 0, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false,
                false, false, false, null);
    }
}
