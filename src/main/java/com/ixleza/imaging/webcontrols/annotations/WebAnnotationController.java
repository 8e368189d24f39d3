/*
 * Renders one annotation into a new 32-bit BGRA image sized to the annotation's bounds times a
 * scale factor. The public entry point finds a rendering engine for the annotation's runtime
 * class. The protected overload then builds a faded clone and, when the annotation has a visible
 * pen, a separate border-only copy, and draws both through one transformed Graphics context.
 * Properties are read and written by name through PropertyDescriptor lookups on the runtime class,
 * so any of them may be absent and each use checks for null. The fill is drawn first and the
 * border second, and the clone's pen is made transparent so the outline is drawn once.
 */
package com.ixleza.imaging.webcontrols.annotations;

import com.ixleza.annotate.AnnotationBrush;
import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.AnnotationPen;
import com.ixleza.annotate.MirrorDirection;
import com.ixleza.annotate.renderer.AnnotationRenderingEngine;
import com.ixleza.annotate.renderer.BufferedImageRenderEnvironment;
import com.ixleza.annotate.renderer.RenderingEngineRegistrar;
import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.InvalidOperationException;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.products.AtalaInternal;

import java.awt.Dimension;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collection;

public class WebAnnotationController {
    /**
     * Multiplies the annotation's bounds to get the pixel size of the output image; at 1.0 one
     * bounds unit becomes one pixel.
     */
    private double scale = 1.0;
    /**
     * Filled once when the class loads; entries are used as property names looked up by
     * PropertyDescriptor and as pieces of an error message.
     */
    private static final String[] STRINGS;

    static {
        // each encoded string is XORed with this key, cycling per character
        char[] key = {48, 32, 5, 46, 37};
        String[] encoded = {"", "", "", "", "VIiB", "", "_UqBL^E", "VIiB", "CKl^wUNaKW"};
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            STRINGS[i] = new String(chars).intern();
        }
    }
    
    /**
     * Works on a clone, so the caller's annotation keeps its brush and flag.
     */
    private static AnnotationData cloneAndFade(AnnotationData annoToRender) {
        AnnotationData fadedCopy = annoToRender.clone();
        // a flagged annotation gets a half-transparent fill and the flag cleared on the copy
        PropertyDescriptor propBrush = PropertyDescriptor.fromName(annoToRender.getClass(), STRINGS[7]);
        PropertyDescriptor propSkip = PropertyDescriptor.fromName(annoToRender.getClass(), STRINGS[8]);
        // A missing flag property counts as false, and the unmodified clone is returned.
        boolean skipRender = propSkip != null ? (Boolean) propSkip.getValue(annoToRender) : false;
        if (!skipRender || propBrush == null)
            return fadedCopy;
        AnnotationBrush brush = (AnnotationBrush) propBrush.getValue(fadedCopy);
        Color c = brush.getColor();
        // Rebuilds the colour with 128 ahead of the original red, green and blue components, half
        // of the 0 to 255 range.
        brush.setColor(new Color(128, c.getR(), c.getG(), c.getB()));
        propSkip.setValue(fadedCopy, false);
        propBrush.setValue(fadedCopy, brush);
        return fadedCopy;
    }
    
    /**
     * Returns null when no separate border pass is needed, and otherwise a new instance that
     * carries only the outline. As a side effect it gives the passed annotation a transparent pen,
     * so rendering that annotation afterwards draws its fill without an outline.
     */
    private static AnnotationData createBorderCopy(AnnotationData annoToRender, float scaleX, float scaleY) {
        AnnotationData borderCopy = null;
        Class<? extends AnnotationData> anoType = annoToRender.getClass();
        
        //check to see if we have a pen
        PropertyDescriptor penProperty = PropertyDescriptor.fromName(anoType, STRINGS[6]);
        AnnotationPen pen = null;
        if (penProperty != null)
            pen = (AnnotationPen) penProperty.getValue(annoToRender);
    
        //check for width and height
        boolean emptyRect = annoToRender.getWidth() == 0 && annoToRender.getHeight() == 0;
        
        //check the pen...skip if there is an empty rect or the color is transparent
        if (pen == null || pen.getColor().getA() == 0 || emptyRect)
            return null;
        
        //Compute borderWidth:
        Point2D.Float border = new Point2D.Float((float) (annoToRender.getWidth() - Math.floor(1f / scaleX)),
                                                 (float) (annoToRender.getHeight() - (float) Math.floor(1f / scaleY)));
        // The border is shrunk by floor(1/scale) units. For example, width 50 at scaleX 0.5 gives
        // 50 - 2 = 48, at scaleX 1 gives 49, and at scaleX 2 gives floor(0.5) = 0, so the width
        // stays 50. The negated comparisons also reject NaN.
        if (!(border.getX() > 0) || !(border.getY() > 0))
            return null;
    
        //so it looks like the annotation is visible
        //check the properties
        PropertyDescriptor propBrush = PropertyDescriptor.fromName(anoType, STRINGS[4]);
        PropertyDescriptor propChildren = PropertyDescriptor.fromName(anoType, STRINGS[5]);
        PropertyDescriptor propFade = PropertyDescriptor.fromName(anoType, STRINGS[0]);
        PropertyDescriptor propSelected = PropertyDescriptor.fromName(anoType, STRINGS[3]);
        
        // The original pen object is kept and given to the border copy at the end, while the
        // passed annotation gets a transparent clone.
        AnnotationPen penClone = pen.clone();
        //make the color transparent
        penClone.setColor(new Color(0, 0, 0, 0));
        //set the cloned pen
        penProperty.setValue(annoToRender, penClone);
        
        //make a copy of the item and set everything
        //so that we just draw the actual border part
        try {
            // Needs a public no-argument constructor; any failure, including exceptions thrown by
            // the constructor, is rethrown as InvalidOperationException naming the class.
            borderCopy = (AnnotationData) anoType.getConstructor().newInstance();
        } catch (Throwable e) {
            throw new InvalidOperationException(STRINGS[1] + anoType.getName() + STRINGS[2] + e.getMessage());
        }
        borderCopy.setRotation(annoToRender.getRotation());
        borderCopy.setTransform(annoToRender.getTransform());
        if (annoToRender.isMirroredHorizontally())
            borderCopy.mirror(MirrorDirection.HORIZONTAL, true);
        if (annoToRender.isMirroredVertically())
            borderCopy.mirror(MirrorDirection.VERTICAL, true);
    
        if (propChildren != null) {
            // addAll is applied to the collection the getter returns on the new instance.
            Collection childrenList = (Collection) propChildren.getValue(borderCopy);
            childrenList.addAll((Collection) propChildren.getValue(annoToRender));
        }
    
        //set the selected property
        if (propSelected != null)
            propSelected.setValue(borderCopy, propSelected.getValue(annoToRender));
    
        //set the fade property
        if (propFade != null)
            propFade.setValue(borderCopy, propFade.getValue(annoToRender));
    
        //set the Rect/Width which gives the border
        borderCopy.setWidth((float) (border.getX()));
        // The copy has the original's location, rotation, transform and mirroring, so it lies
        // exactly over the faded fill.
        borderCopy.setHeight((float) (border.getY()));
        borderCopy.setLocation(annoToRender.getLocation());
    
        //give the clone a transparent background
        if (propBrush != null)
            propBrush.setValue(borderCopy, new AnnotationBrush(new Color(0, 0, 0, 0)));
    
        //give the copy the original pen
        penProperty.setValue(borderCopy, pen);
    
        return borderCopy;
    }
    
    /**
     * Uses the engine registered for the annotation's runtime class in the registrar singleton.
     */
    @AtalaInternal
    public AtalaImage createAnnotationImage(AnnotationData anno) throws IOException {
        AnnotationRenderingEngine engine = RenderingEngineRegistrar.getInstance().getRenderingEngine(anno.getClass());
        return createAnnotationImage(anno, engine);
    }
    
    protected AtalaImage createAnnotationImage(AnnotationData annoToRender, AnnotationRenderingEngine engine) throws IOException {
        // Pixel size is the bounds size times scale, rounded; width 100.4 at scale 1.0 gives 100
        // pixels.
        Dimension2D size = new Dimension((int) Math.round(annoToRender.getBounds().getWidth() * scale),
                                         (int) Math.round(annoToRender.getBounds().getHeight() * scale));
    
        // The factors come from the rounded size, so with the 100.4 example scaleX is 100 / 100.4,
        // about 0.996, and the drawing fits the whole pixels exactly.
        float scaleX = (float) (size.getWidth() / annoToRender.getBounds().getWidth());
        float scaleY = (float) (size.getHeight() / annoToRender.getBounds().getHeight());
        // Only when both sides round to zero; the scale factors above were already computed and
        // are not recomputed for the 64 by 64 fallback.
        if (size.getWidth() == 0 && size.getHeight() == 0)
            size = new Dimension(64, 64);
    
        //Create modified copies of the annotation for rendering
        AnnotationData borderCopy = null;
        AnnotationData fadedCopy = cloneAndFade(annoToRender);
        // Must run after cloneAndFade because it swaps the faded copy's pen for a transparent one
        // before that copy is drawn.
        borderCopy = createBorderCopy(fadedCopy, scaleX, scaleY);
        
        AtalaImage res = new AtalaImage((int) (size.getWidth()), (int) (size.getHeight()), PixelFormat.PIXEL_32BPP_BGRA);
        
        AffineTransform originalMatrix = new AffineTransform();
        originalMatrix.scale(scaleX, scaleY);
        // Scale is concatenated before translate, so points are shifted first and scaled second,
        // which maps the bounds' top-left corner to pixel (0, 0).
        originalMatrix.translate(-fadedCopy.getBounds().getX(), -fadedCopy.getBounds().getY());
        
        BufferedImage bitmap = res.toBufferedImage();
        BufferedImageRenderEnvironment renderEnvironment = new BufferedImageRenderEnvironment(bitmap);
        //this turns on anti-aliasing
        renderEnvironment.getGraphics().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        renderEnvironment.getGraphics().transform(originalMatrix);
        // The fill is drawn first so the border copy, when present, is drawn on top of it.
        engine.renderAnnotation(fadedCopy, renderEnvironment);
        if (borderCopy != null)
            engine.renderAnnotation(borderCopy, renderEnvironment);
        
        // The result is built from the bitmap the engine drew on, not returned as res.
        return AtalaImage.fromBufferedImage(bitmap);
    }
}
