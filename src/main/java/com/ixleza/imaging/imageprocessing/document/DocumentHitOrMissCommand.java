/*
 * Runs a hit-or-miss morphology pass over a region of a 1-bit indexed image, driven by a
 * foreground mask and a background mask. The masks come from the constructor or the setters, each
 * passed through Morphology.checkMask. Before performActualCommand runs, verifyProperties requires
 * both masks to be present, non-empty and of equal size. performActualCommand wraps each mask in a
 * MatrixRec, acquires pixel accessors on the source and destination, and hands both to
 * Morphology.hitOrMiss. It disposes the accessors in a finally block.
 */
package com.ixleza.imaging.imageprocessing.document;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.imageprocessing.ImageRegionCommand;
import com.ixleza.imaging.imageprocessing.ImageResults;
import com.ixleza.imaging.imageprocessing.filters.IntegerMatrix;
import com.ixleza.imaging.internals.Morphology;
import com.ixleza.imaging.internals.MorphoHelpers.MatrixRec;
import com.ixleza.imaging.internals.PixelSource;
import com.ixleza.imaging.memory.PixelAccessor;
import com.ixleza.products.imaging.ImagingProduct;

import java.awt.Rectangle;
import java.util.concurrent.atomic.AtomicReference;

public class DocumentHitOrMissCommand extends ImageRegionCommand {
    Morphology helper = new Morphology();
    IntegerMatrix foregroundMask;
    IntegerMatrix backgroundMask;
    private final static String[] messages;

    static {
        String[] strings = new String[9];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = "".intern();
        }
        messages = strings;
    }
    /**
     * Lists a single format, so only 1-bit indexed images are accepted.
     */
    private static PixelFormat[] supportedFormats = {
            PixelFormat.PIXEL_1BPP_INDEXED
    };

    /**
     * Leaves both masks null, so verifyProperties rejects the command until both setters have been
     * called.
     */
    public DocumentHitOrMissCommand() {
        ImagingProduct.checkLicense();
        foregroundMask = null;
        backgroundMask = null;
    }

    public DocumentHitOrMissCommand(IntegerMatrix forgroundMatrix, IntegerMatrix backgroundMatrix) {
        ImagingProduct.checkLicense();
        foregroundMask = Morphology.checkMask(forgroundMatrix, messages[1]);
        backgroundMask = Morphology.checkMask(backgroundMatrix, messages[0]);
    }

    public IntegerMatrix getForegroundMask() {
        return foregroundMask;
    }

    public void setForegroundMask(IntegerMatrix foregroundMask) {
        // Goes through the same checkMask as the constructor, with its own message entry.
        this.foregroundMask = Morphology.checkMask(foregroundMask, messages[7]);
    }

    public IntegerMatrix getBackgroundMask() {
        return backgroundMask;
    }

    public void setBackgroundMask(IntegerMatrix backgroundMask) {
        this.backgroundMask = Morphology.checkMask(backgroundMask, messages[8]);
    }

    @Override
    public PixelFormat[] getSupportedPixelFormats() {
        return supportedFormats;
    }

    @Override
    protected void verifyProperties(AtalaImage atalaImage) {
        // The null test comes first so that the getColumns and getRows calls below cannot fail on
        // a missing mask.
        if (foregroundMask == null || backgroundMask == null) {
            throw new IllegalArgumentException(messages[3]);
        }
        if (foregroundMask.getColumns() == 0 || backgroundMask.getColumns() == 0) {
            throw new IllegalArgumentException(messages[5]);
        }
        if (foregroundMask.getRows() == 0 || backgroundMask.getRows() == 0) {
            throw new IllegalArgumentException(messages[6]);
        }

        // Size mismatches are tested only after the zero-size checks, so an empty mask reports the
        // zero-size message instead.
        if (foregroundMask.getColumns() != backgroundMask.getColumns()) {
            throw new IllegalArgumentException(messages[4]);
        }

        if (foregroundMask.getRows() != backgroundMask.getRows()) {
            throw new IllegalArgumentException(messages[2]);
        }
    }

    @Override
    protected AtalaImage performActualCommand(AtalaImage sourceImage,
                                              AtalaImage destImage,
                                              Rectangle sourceRect,
                                              AtomicReference<ImageResults> imageResults) {
        IntegerMatrix mtx = foregroundMask;
        int rows = mtx.getRows();
        int cols = mtx.getColumns();
        // The last two arguments use integer division: a 5-column, 3-row mask gives 2 and 1, while
        // an even width of 4 gives 2, the right of the two middle columns.
        MatrixRec foreMatrix = new MatrixRec(mtx, cols, rows, cols / 2, rows / 2);

        mtx = backgroundMask;
        rows = mtx.getRows();
        cols = mtx.getColumns();
        MatrixRec backMatrix = new MatrixRec(mtx, cols, rows, cols / 2, rows / 2);

        PixelAccessor srcAccessor = null;
        PixelAccessor dstAccessor = null;
        try {
            srcAccessor = sourceImage.getPixelMemory().acquirePixelAccessor();
            dstAccessor = destImage.getPixelMemory().acquirePixelAccessor();
            // Reads from the region's top-left corner; the final argument depends on the
            // foreground record alone.
            PixelSource rw = new PixelSource(srcAccessor, (int) sourceRect.getMinX(), (int) sourceRect.getMinY(),
                    1, 1, foreMatrix.ny + 1);
            // Writes the result through dstAccessor over the region's width and height, reporting
            // to this command's progress.
            Morphology.hitOrMiss(foreMatrix,
                    backMatrix,
                    rw,
                    dstAccessor,
                    (int) sourceRect.getWidth(), (int) sourceRect.getHeight(),
                    getProgress(), this);
        } finally {
            // The null checks matter when an acquire throws: the accessor already acquired is
            // still disposed.
            if (srcAccessor != null) {
                srcAccessor.dispose();
            }
            if (dstAccessor != null) {
                dstAccessor.dispose();
            }
        }
        // The result reaches destImage only through its accessor, so the method itself returns
        // null.
        return null;
    }

}
