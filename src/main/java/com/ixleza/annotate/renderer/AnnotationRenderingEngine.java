package com.ixleza.annotate.renderer;

import com.ixleza.annotate.AnnotationBrush;
import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.AnnotationFont;
import com.ixleza.annotate.AnnotationPen;
import com.ixleza.imaging.Color;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws one kind of annotation into a RenderEnvironment. The subclasses take their data in
 * renderAnnotation(AnnotationData, RenderEnvironment) and draw it with the helpers here; this class turns the
 * drawing by the annotation's rotation, mirroring and transform, draws the shadow first, and widens a
 * black-and-white or gray environment when the annotation's colours need more (see getAnnotationClrs).
 */
public abstract class AnnotationRenderingEngine {
    /**
     * Both are set by renderAnnotation(AnnotationData, RenderEnvironment) and read by the helpers,
     * so the helpers only work from within renderShadow and renderAnnotation.
     */
    protected Graphics2D _gfx;
    private RenderEnvironment _environment;

    public void renderAnnotation(AnnotationData annotation, RenderEnvironment environment) throws IOException {
        this._environment = environment;
        // This runs before _gfx is taken, so getAnnotationClrs must not use _gfx.
        widenColorSpace();
        this._gfx = environment.getGraphics();
        // Restored in the finally block, so the rotation, mirroring and transform never reach the
        // next drawing on these graphics.
        AffineTransform saved = this._gfx.getTransform();
        Rectangle2D.Double bounds = annotation.getBounds();
        // Rotation and mirroring turn about the bounds' centre. Bounds (10, 20, 100, 50) have
        // centre (60, 45), and a horizontal mirror maps x = 10 to 110.
        this._gfx.translate(bounds.getCenterX(), bounds.getCenterY());
        // The rotation is in degrees; a positive angle turns +x toward +y, which is clockwise when
        // y points down.
        this._gfx.rotate(Math.toRadians(annotation.getRotation()));
        this._gfx.scale(annotation.isMirroredHorizontally() ? -1 : 1, annotation.isMirroredVertically() ? -1 : 1);
        this._gfx.translate(-bounds.getCenterX(), -bounds.getCenterY());
        // Added last, so the annotation's transform acts on its coordinates before the rotation
        // and mirroring do.
        this._gfx.transform(annotation.getTransform());
        try {
            // The shadow is drawn first so the annotation is painted over it.
            renderShadow();
            renderAnnotation();
        } finally {
            this._gfx.setTransform(saved);
        }
    }

    /**
     * Draws the annotation itself with _gfx.
     */
    protected abstract void renderAnnotation() throws IOException;

    /**
     * Draws the annotation's shadow, if it has one, with _gfx.
     */
    protected abstract void renderShadow();

    /**
     * The colour spaces (BufferedImage TYPE_ values, see getColorIndex) the annotation's colours need.
     */
    protected abstract int[] getAnnotationClrs();

    private void widenColorSpace() {
        int space = this._environment.getRenderColorSpace();
        // Rank 2 is full colour, which nothing can widen.
        if (colorRank(space) == 2)
            return;
        int wanted = space;
        // The space is only ever widened. A gray space needing {binary, TYPE_3BYTE_BGR} becomes
        // TYPE_3BYTE_BGR; needing {binary} it stays gray.
        for (int needed : getAnnotationClrs()) {
            if (colorRank(needed) > colorRank(wanted))
                wanted = needed;
        }
        if (wanted != space)
            this._environment.setRenderColorSpace(wanted);
    }

    private static int colorRank(int colorSpace) {
        switch (colorSpace) {
            case BufferedImage.TYPE_BYTE_BINARY:
                return 0;
            case BufferedImage.TYPE_BYTE_GRAY:
            case BufferedImage.TYPE_USHORT_GRAY:
            case BufferedImage.TYPE_BYTE_INDEXED:
                return 1;
            // Every type not listed, TYPE_INT_RGB and TYPE_INT_ARGB included, counts as full
            // colour; TYPE_BYTE_INDEXED ranks with the grays.
            default:
                return 2;
        }
    }

    /**
     * The least colour space that shows a colour: black-and-white (TYPE_BYTE_BINARY) for opaque black, opaque
     * white or a transparent colour, gray (TYPE_BYTE_GRAY) for other grays, else colour (TYPE_3BYTE_BGR).
     */
    protected int getColorIndex(Color color) {
        boolean gray = color.getR() == color.getG() && color.getG() == color.getB();
        // Alpha 0 is black-and-white whatever its RGB. Black or white count only when opaque, so
        // (0, 0, 0, 128) is gray, and so is (128, 128, 128, 255).
        if (color.getA() == 0 || gray && color.getA() == 255 && (color.getR() == 0 || color.getR() == 255))
            return BufferedImage.TYPE_BYTE_BINARY;
        return gray ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_3BYTE_BGR;
    }

    protected java.awt.Color getColor(Color color) {
        // The channels pass unchanged; java.awt.Color throws IllegalArgumentException for any
        // value outside 0 to 255.
        return new java.awt.Color(color.getR(), color.getG(), color.getB(), color.getA());
    }

    /**
     * Fills the shape with the brush's colour; a null brush fills nothing.
     */
    protected void drawFill(Shape shape, AnnotationBrush brush) {
        if (brush == null)
            return;
        this._gfx.setColor(getColor(brush.getColor()));
        this._gfx.fill(shape);
    }

    /**
     * Draws the shape's outline with the pen's colour and width; a null pen draws nothing.
     */
    protected void drawOutline(Shape shape, AnnotationPen pen) {
        if (pen == null)
            return;
        this._gfx.setColor(getColor(pen.getColor()));
        // The width is in user units, so it scales with the transform set in renderAnnotation.
        // Stroke and colour stay set on _gfx afterwards.
        this._gfx.setStroke(new BasicStroke(pen.getWidth()));
        this._gfx.draw(shape);
    }

    protected void drawLine(AnnotationPen pen, Point2D.Double start, Point2D.Double end) {
        drawOutline(new Line2D.Double(start, end), pen);
    }

    /**
     * Draws the open line through the points.
     */
    protected void drawLines(AnnotationPen pen, List<Point2D.Double> points) {
        Path2D.Double path = new Path2D.Double();
        for (Point2D.Double point : points) {
            // The first point starts the path. A single point gives no segment and an empty list
            // an empty path, so nothing shows.
            if (path.getCurrentPoint() == null)
                path.moveTo(point.x, point.y);
            else
                path.lineTo(point.x, point.y);
        }
        drawOutline(path, pen);
    }

    protected void drawImage(BufferedImage image, int x, int y) {
        // A BufferedImage is already fully in memory, so no image observer is needed.
        this._gfx.drawImage(image, x, y, null);
    }

    /**
     * Writes the text (a line per line of it) from the location, inset by the outline width, clipped to the
     * bounds; the font's size is in points at the environment's resolution.
     */
    protected void drawText(String text, AnnotationFont font, AnnotationBrush brush, Rectangle2D bounds,
            Point2D location, float inset) {
        // If text, font or brush is null, nothing is drawn; empty text draws one empty line.
        if (text == null || font == null || brush == null)
            return;
        Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
        // Points become pixels at the vertical resolution: 12 pt at 300 dpi gives 12 × 300 / 72 =
        // 50.
        attributes.put(TextAttribute.SIZE, (float) (font.getSize() * this._environment.getResolution().getY() / 72));
        if (font.getUnderline())
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        if (font.getStrikeout())
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        int style = (font.getBold() ? Font.BOLD : 0) | (font.getItalic() ? Font.ITALIC : 0);
        // Saved and restored at the end, so the bounds clip lasts only for the text. Font and
        // colour stay set.
        Shape clip = this._gfx.getClip();
        this._gfx.clip(bounds);
        // The size of 1 is replaced by the SIZE attribute in deriveFont.
        this._gfx.setFont(new Font(font.getName(), style, 1).deriveFont(attributes));
        this._gfx.setColor(getColor(brush.getColor()));
        FontMetrics metrics = this._gfx.getFontMetrics();
        // First baseline: top inset plus ascent, so the tallest glyphs start at the inset.
        float y = (float) location.getY() + inset + metrics.getAscent();
        // Lines are split only at "\n", and trailing empty lines are dropped. There is no
        // wrapping; anything past the bounds is clipped.
        for (String line : text.split("\n")) {
            this._gfx.drawString(line, (float) location.getX() + inset, y);
            y += metrics.getHeight();
        }
        this._gfx.setClip(clip);
    }
}
