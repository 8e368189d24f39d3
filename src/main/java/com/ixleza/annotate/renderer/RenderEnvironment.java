package com.ixleza.annotate.renderer;

import com.ixleza.imaging.Dpi;

import java.awt.Graphics2D;

/**
 * Where annotations are drawn: a surface with a Graphics2D, a size, a resolution and a colour space (one of
 * the BufferedImage TYPE_ values), which can be widened when an annotation needs more colours.
 */
public interface RenderEnvironment {
    Graphics2D getGraphics();

    int getWidth();

    int getHeight();

    Dpi getResolution();

    /**
     * This is a BufferedImage TYPE_ value, not a java.awt.color.ColorSpace type.
     */
    int getRenderColorSpace();

    void setRenderColorSpace(int colorSpace);
}
