/*
 * Tests palette matching between two 1-bit images, and in-place colour inversion by the invert
 * command, including its refusal of an 8-bit indexed image.
 */
package com.ixleza.imaging.imageprocessing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.IncompatiblePixelFormatException;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.imageprocessing.channels.InvertCommand;
import com.ixleza.imaging.internals.PaletteUtils;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class InvertCommandTest {
    @Test
    void invertsInPlaceAsPaletteMatchingUsesIt() {
        // a min-is-white 1-bit image on a min-is-black one: its bits are flipped to match
        AtalaImage top = new AtalaImage(10, 2, PixelFormat.PIXEL_1BPP_INDEXED);
        top.getPalette().setEntry(0, new Color(255, 255, 255));
        top.getPalette().setEntry(1, new Color(0, 0, 0));
        AtalaImage bottom = new AtalaImage(10, 2, PixelFormat.PIXEL_1BPP_INDEXED);
        // The top image maps index 0 to white and index 1 to black, the reverse of the new bottom
        // image's palette. Matching therefore returns true, and the zero-filled pixel at (9, 1)
        // reads black afterwards.
        assertTrue(PaletteUtils.matchTopPaletteToBottom(top, bottom));
        assertEquals(0, top.toBufferedImage().getRGB(9, 1) & 0xFFFFFF);
        // An image matched against itself already agrees, so the call returns false.
        assertFalse(PaletteUtils.matchTopPaletteToBottom(bottom, bottom));

        BufferedImage color = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        color.setRGB(1, 0, 0x3080F0);
        AtalaImage image = AtalaImage.fromBufferedImage(color);
        // apply returns the same image object, because the inversion is done in place. Each
        // channel becomes 255 minus its value, so black turns to 0xFFFFFF and 0x3080F0 to 0xCF7F0F
        // (0x30→0xCF, 0x80→0x7F, 0xF0→0x0F).
        assertSame(image, new InvertCommand().apply(image).getImage());
        assertEquals(0xFFFFFF, image.toBufferedImage().getRGB(0, 0) & 0xFFFFFF);
        assertEquals(0xCF7F0F, image.toBufferedImage().getRGB(1, 0) & 0xFFFFFF);
        assertThrows(IncompatiblePixelFormatException.class,
                () -> new InvertCommand().apply(image.getChangedPixelFormat(PixelFormat.PIXEL_8BPP_INDEXED)));
    }
}
