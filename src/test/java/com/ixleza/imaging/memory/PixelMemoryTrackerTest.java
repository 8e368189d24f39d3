/*
 * Drives the shared pixel-memory tracker returned by PixelMemoryTracker.getMemory. Creating and
 * disposing images reports byte changes, and crossing the high watermark raises exceeded or
 * dropped events. Because every test sees the same tracker, listeners and the watermark are set
 * inside try and always undone in finally. Expected totals are measured from the use found at the
 * start.
 */
package com.ixleza.imaging.memory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

class PixelMemoryTrackerTest {
    @Test
    void reportsMemoryAsImagesAreMadeAndDisposed() {
        PixelMemoryTracker tracker = PixelMemoryTracker.getMemory();
        List<Long> changes = new ArrayList<Long>();
        List<String> watermark = new ArrayList<String>();
        MemoryUseEventListener changed = e -> changes.add(e.getChange());
        MemoryUseEventListener exceeded = e -> watermark.add("exceeded " + e.getMemoryInUse());
        MemoryUseEventListener dropped = e -> watermark.add("dropped " + e.getMemoryInUse());
        tracker.addMemoryInUseChanged(changed);
        tracker.addFireExceededHighWatermarkListener(exceeded);
        tracker.addDroppedBelowHighWatermarkListener(dropped);
        // Other images may still be alive, so every check is relative to the memory in use at this
        // point.
        long before = tracker.getMemoryInUse();
        try {
            AtalaImage image = new AtalaImage(100, 10, PixelFormat.PIXEL_24BPP_BGR);
            // 100 pixels × 3 bytes × 10 rows = 3000 bytes.
            assertEquals(before + 3000, tracker.getMemoryInUse());
            // Raised to before + 4000, above the 3080 bytes the two images reach, so no exceeded
            // event is expected.
            tracker.setHighWatermark(before + 4000);
            AtalaImage bitonal = new AtalaImage(33, 10, PixelFormat.PIXEL_1BPP_INDEXED);
            // 33 bits need 5 bytes per row, but the tracker counts 8 per row, so 10 rows add 80.
            assertEquals(before + 3080, tracker.getMemoryInUse());
            image.dispose();
            // A second dispose of the same image must report nothing, since changes holds a single
            // -3000.
            image.dispose();
            bitonal.dispose();
            assertEquals(before, tracker.getMemoryInUse());
            assertEquals(List.of(3000L, 80L, -3000L, -80L), changes);
            // Each of the two frees leaves use below the watermark and fires a dropped event
            // carrying the use after that free.
            assertEquals(List.of("dropped " + (before + 80), "dropped " + before), watermark);
            tracker.setHighWatermark(before + 10);
            // With the watermark at before + 10, a 4×4 8-bit image of 16 bytes pushes use to
            // before + 16 and fires the third watermark event.
            new AtalaImage(4, 4, PixelFormat.PIXEL_8BPP_GRAYSCALE).dispose();
            assertEquals("exceeded " + (before + 16), watermark.get(2));
            // An unknown key is refused rather than ignored.
            assertThrows(IllegalArgumentException.class, () -> tracker.memoryFreed(new Object()));
        } finally {
            // Puts the shared watermark back to a large value so later tests get no exceeded
            // events.
            tracker.setHighWatermark(1000000000L);
            tracker.removeMemoryInUseChanged(changed);
            tracker.removeFireExceededHighWatermarkListener(exceeded);
            tracker.removeDroppedBelowHighWatermarkListener(dropped);
        }
    }

    @Test
    void reportsEachChangeOnceWhenThreadsAllocateAtOnce() throws Exception {
        PixelMemoryTracker tracker = PixelMemoryTracker.getMemory();
        AtomicLong reported = new AtomicLong();
        // Sums each reported change, so a lost or repeated event makes the total differ from the
        // number of allocations.
        MemoryUseEventListener changed = e -> reported.addAndGet(e.getChange());
        List<Object> keys = new ArrayList<Object>();
        Thread[] threads = new Thread[4];
        tracker.addMemoryInUseChanged(changed);
        try {
            for (int t = 0; t < threads.length; t++) {
                threads[t] = new Thread(() -> {
                    for (int i = 0; i < 20000; i++) {
                        // A fresh key for each allocation, so the 80000 allocations never share a
                        // key.
                        Object key = new Object();
                        tracker.memoryAllocated(key, 1);
                        // ArrayList is not thread-safe, so the four threads add keys under a lock.
                        synchronized (keys) {
                            keys.add(key);
                        }
                    }
                });
                threads[t].start();
            }
            for (Thread thread : threads)
                thread.join();
            // 4 threads × 20000 allocations × 1 byte = 80000.
            assertEquals(80000, reported.get());
        } finally {
            // The listener is removed first, so the frees below do not touch reported; freeing
            // every key returns the shared total to where it began.
            tracker.removeMemoryInUseChanged(changed);
            for (Object key : keys)
                tracker.memoryFreed(key);
        }
    }
}
