/*
 * Checks two image sources: FileReloader, which keeps an image in a temporary TIFF file, and
 * ImageSourceNode, which counts acquire and release calls and drops or reloads its image as that
 * count allows. Both tests build a small 13×5 image with a white diagonal that wraps every five
 * columns. They compare images pixel by pixel through getRGB.
 */
package com.ixleza.imaging.imagesources;

import static com.ixleza.imaging.Refusal.assertRefused;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.InvalidOperationException;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.codec.TiffDecoder;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;

class ImageSourcesTest {
    private static AtalaImage image(PixelFormat format) {
        BufferedImage pixels = new BufferedImage(13, 5, BufferedImage.TYPE_3BYTE_BGR);
        // Sets pixel (x, x % 5) white, so each of the 13 columns holds exactly one white pixel.
        for (int x = 0; x < 13; x++)
            pixels.setRGB(x, x % 5, 0xFFFFFF);
        return AtalaImage.fromBufferedImage(pixels).getChangedPixelFormat(format);
    }

    private static int[] pixels(AtalaImage image) {
        // Reads all pixels row by row with the scan width equal to the image width, so two images
        // compare equal only if every ARGB value matches.
        return image.toBufferedImage().getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    /**
     * FileReloader saves 1-bit images in Group 4 and others with Deflate to a temporary TIFF, which holds the
     * image unchanged; reloading it finds its decoder through RegisteredDecoders, behind the licence check.
     */
    @Test
    void fileReloaderSavesToATemporaryTiff() throws Exception {
        // Runs once for a 1-bit and once for an 8-bit grayscale image, so both compression
        // branches are covered.
        for (PixelFormat format : new PixelFormat[] { PixelFormat.PIXEL_1BPP_INDEXED, PixelFormat.PIXEL_8BPP_GRAYSCALE }) {
            AtalaImage image = image(format);
            FileReloader reloader = new FileReloader(image);
            File file = reloader.getFile();
            assertTrue(file.getName().startsWith("reloader") && file.getName().endsWith(".tif"), file.getName());
            try (ImageInputStream stream = new FileImageInputStream(file)) {
                // Decodes page 0 directly with the TIFF decoder instead of through reload, so the
                // file's content can be checked even though reload is refused.
                AtalaImage saved = new TiffDecoder().read(stream, 0, null);
                assertEquals(format, saved.getPixelFormat());
                assertArrayEquals(pixels(image), pixels(saved));
            }
            // reload goes through the licence check and is expected to be refused here.
            assertRefused(reloader::reload);
            reloader.dispose();
            // dispose must delete the temporary file as well as the reloader's hold on it.
            assertFalse(file.exists());
        }
    }

    @Test
    void imageSourceNodeCountsItsReferences() {
        AtalaImage[] reloaded = new AtalaImage[1];
        // The supplier stores each reloaded image in reloaded[0], so later asserts can tell
        // whether a reload happened and which image came back.
        ImageSourceNode node = new ImageSourceNode(image(PixelFormat.PIXEL_8BPP_GRAYSCALE), () -> reloaded[0] = image(PixelFormat.PIXEL_8BPP_GRAYSCALE));
        // The expected size counts 16 bytes for each row of the 13-pixel 8-bit image rather than
        // 13, so 16 × 5 = 80.
        assertEquals(16 * 5, node.getImageSize());
        node.acquire();
        node.acquire();
        node.release();
        // After two acquires and one release the count is 1, so letGo must refuse.
        assertThrows(InvalidOperationException.class, node::letGo);
        node.release();
        assertTrue(node.isReleased());
        // Once the node is released, letGo drops the image, and getImage returns null until the
        // next acquire.
        node.letGo();
        assertNull(node.getImage());
        // Acquiring a let-go node calls the reloader, so the node now holds the image just stored
        // in reloaded[0], with a count of 1.
        node.acquire();
        assertEquals(reloaded[0], node.getImage());
        assertEquals(1, node.getReferenceCount());
        node.release();
        // Releasing at a count of zero is an error rather than a no-op.
        assertThrows(InvalidOperationException.class, node::release);
        assertThrows(IllegalArgumentException.class, () -> new ImageSourceNode(null, null));

        // Cleared so that a reload during dispose would show up as a non-null value.
        reloaded[0] = null;
        node.dispose();
        assertNull(reloaded[0], "disposing frees the image instead of reloading it");
        assertNull(node.getImage());
    }
}
