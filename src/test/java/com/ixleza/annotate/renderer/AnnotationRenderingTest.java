/*
 * Tests for the annotation rendering engines, each drawing into a BufferedImageRenderEnvironment
 * wrapped around a small image. The helper redBlueStamp builds an embedded-image annotation whose
 * left and right halves have known colours. The helper render looks up the engine for the data's
 * runtime class in the RenderingEngineRegistrar singleton, draws into a fresh 40x30 image and
 * hands back the environment so tests can read pixels or the chosen colour space. Further tests
 * cover how the target is widened for colour, layout of shapes that have no pen or brush, licence
 * refusals, and engines rejecting data of another kind.
 */
package com.ixleza.annotate.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixleza.annotate.AnnotationBrush;
import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.AnnotationFont;
import com.ixleza.annotate.AnnotationImage;
import com.ixleza.annotate.AnnotationPen;
import com.ixleza.annotate.EllipseData;
import com.ixleza.annotate.EmbeddedImageData;
import com.ixleza.annotate.FreehandData;
import com.ixleza.annotate.LayerData;
import com.ixleza.annotate.LineData;
import com.ixleza.annotate.LinesData;
import com.ixleza.annotate.MirrorDirection;
import com.ixleza.annotate.PolygonData;
import com.ixleza.annotate.RectangleData;
import com.ixleza.annotate.ReferencedImageData;
import com.ixleza.annotate.RubberStampData;
import com.ixleza.annotate.TextData;
import com.ixleza.imaging.Refusal;
import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.licensing.IxlezaLicenseException;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnnotationRenderingTest {
    /**
     * Opaque ARGB values, because getRGB on an RGB image reports alpha as 0xFF.
     */
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;

    /** A 20x10 image, red on the left half and blue on the right. */
    static EmbeddedImageData redBlueStamp(double x, double y) {
        BufferedImage source = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        // Columns 0 to 9 are red and columns 10 to 19 are blue, so colour depends only on the
        // column. A left-right flip therefore swaps the colours, while a top-bottom flip leaves
        // them as they are.
        for (int i = 0; i < 20; i++)
            for (int j = 0; j < 10; j++)
                source.setRGB(i, j, i < 10 ? RED : BLUE);
        EmbeddedImageData data = new EmbeddedImageData();
        data.setImage(new AnnotationImage(AtalaImage.fromBufferedImage(source)));
        data.setLocation(new Point2D.Double(x, y));
        // The bounds match the source's 20x10 pixels, so the tests expect source pixel (i, j) at
        // location plus (i, j).
        data.setWidth(20);
        data.setHeight(10);
        return data;
    }

    private static BufferedImageRenderEnvironment render(AnnotationData data, int type) throws Exception {
        // A fresh image of the given type starts all zero, which getRGB reads back as opaque black
        // (0xFF000000).
        BufferedImageRenderEnvironment environment = new BufferedImageRenderEnvironment(new BufferedImage(40, 30, type));
        // The registrar returns null for a kind it has no engine for (see LayerData below), so
        // this call needs a supported data class.
        RenderingEngineRegistrar.getInstance().getRenderingEngine(data.getClass()).renderAnnotation(data, environment);
        return environment;
    }

    @Test
    void drawsAnEmbeddedImageWhereItsBoundsSayTurnedAndMirrored() throws Exception {
        EmbeddedImageData data = redBlueStamp(5, 8);
        BufferedImage image = render(data, BufferedImage.TYPE_INT_RGB).getImage();
        // With the location at (5, 8), pixel (6, 9) is source pixel (1, 1) in the red half, and
        // (23, 16) is source pixel (18, 8) in the blue half.
        assertEquals(RED, image.getRGB(6, 9));
        assertEquals(BLUE, image.getRGB(23, 16));
        // (4, 8) lies one column left of the bounds, and (25, 18) lies just past the far corner
        // (5+20, 8+10), so both keep the background.
        assertEquals(0xFF000000, image.getRGB(4, 8));
        assertEquals(0xFF000000, image.getRGB(25, 18));

        // Mirroring left to right swaps the halves, so the same two probes now read blue and red.
        data.mirror(MirrorDirection.HORIZONTAL, true);
        image = render(data, BufferedImage.TYPE_INT_RGB).getImage();
        assertEquals(BLUE, image.getRGB(6, 9));
        assertEquals(RED, image.getRGB(23, 16));

        // A half turn on top of the left-right mirror equals a top-bottom flip. Colour depends
        // only on the column, so the probes read as they did unmirrored.
        data.setRotation(180);
        image = render(data, BufferedImage.TYPE_INT_RGB).getImage();
        assertEquals(RED, image.getRGB(6, 9), "turned half round and mirrored left-right is mirrored top-bottom");
        assertEquals(BLUE, image.getRGB(23, 16));
    }

    @Test
    void widensABlackAndWhiteOrGrayEnvironmentForTheColoursItNeeds() throws Exception {
        // The target is 8-bit gray, but the stamp is red and blue.
        BufferedImageRenderEnvironment environment = render(redBlueStamp(0, 0), BufferedImage.TYPE_BYTE_GRAY);
        // The environment switches to 4-byte ABGR, and its image then reads back pure red, so the
        // drawn colour is kept rather than reduced to gray.
        assertEquals(BufferedImage.TYPE_4BYTE_ABGR, environment.getRenderColorSpace());
        assertEquals(RED, environment.getImage().getRGB(1, 1));

        // An RGB target already holds the colours and keeps its type.
        assertEquals(BufferedImage.TYPE_INT_RGB, render(redBlueStamp(0, 0), BufferedImage.TYPE_INT_RGB).getRenderColorSpace());

        // getColorIndex gives the narrowest image type that holds a colour. White is bitonal,
        // three equal components (90, 90, 90) are gray, and (90, 91, 90), one step apart, needs
        // 3-byte colour.
        AnnotationRenderingEngine engine = new RectangleRenderingEngine();
        assertEquals(BufferedImage.TYPE_BYTE_BINARY, engine.getColorIndex(new Color(255, 255, 255)));
        // With a fourth argument of 0, (0, 200, 0) still counts as bitonal while (128, 0, 0)
        // counts as gray.
        assertEquals(BufferedImage.TYPE_BYTE_BINARY, engine.getColorIndex(new Color(0, 200, 0, 0)));
        assertEquals(BufferedImage.TYPE_BYTE_GRAY, engine.getColorIndex(new Color(128, 0, 0, 0)));
        assertEquals(BufferedImage.TYPE_BYTE_GRAY, engine.getColorIndex(new Color(90, 90, 90)));
        assertEquals(BufferedImage.TYPE_3BYTE_BGR, engine.getColorIndex(new Color(90, 91, 90)));
    }

    @Test
    void shapesWithoutPensOrBrushesAreLaidOutButNotDrawn() throws Exception {
        EllipseData ellipse = new EllipseData();
        ellipse.setLocation(new Point2D.Double(3, 4));
        ellipse.setWidth(10);
        ellipse.setHeight(6);
        EllipseRenderingEngine engine = new EllipseRenderingEngine();
        BufferedImageRenderEnvironment environment = new BufferedImageRenderEnvironment(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB));
        // The ellipse has no pen or brush, yet the engine still computes its shape from the
        // location and size.
        engine.renderAnnotation(ellipse, environment);
        assertEquals(new Ellipse2D.Double(3, 4, 10, 6), engine._shape);

        LinesData lines = new LinesData();
        lines.setLocation(new Point2D.Double(10, 20));
        lines.setPoints(new ArrayList<Point2D.Double>(List.of(new Point2D.Double(1, 1), new Point2D.Double(5, 2))));
        LinesRenderingEngine linesEngine = new LinesRenderingEngine();
        linesEngine.renderAnnotation(lines, environment);
        // Lines points are relative to the location (10, 20), so (1, 1) becomes (11, 21) and (5,
        // 2) becomes (15, 22).
        assertEquals(List.of(new Point2D.Double(11, 21), new Point2D.Double(15, 22)), linesEngine.points);

        PolygonData polygon = new PolygonData();
        polygon.setPoints(new ArrayList<Point2D.Double>(List.of(new Point2D.Double(1, 1), new Point2D.Double(9, 1), new Point2D.Double(5, 8))));
        // A default rectangle, a polygon with points and a default line all go through their
        // registered engines with no pen or brush.
        for (AnnotationData data : new AnnotationData[] { new RectangleData(), polygon, new LineData() })
            RenderingEngineRegistrar.getInstance().getRenderingEngine(data.getClass()).renderAnnotation(data, environment);
        // Every pixel of the 40x30 image is still black, so none of the pen-less shapes drew
        // anything.
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 30; y++)
                assertEquals(0xFF000000, environment.getImage().getRGB(x, y));
    }

    @Test
    void pensBrushesFontsAndImageFilesNeedTheLicence(@TempDir Path dir) throws Exception {
        // Constructing a brush, pen or font throws the licence exception in this test run.
        assertThrows(IxlezaLicenseException.class, () -> new AnnotationBrush(new Color(255, 0, 0)));
        assertThrows(IxlezaLicenseException.class, () -> new AnnotationPen(new Color(255, 0, 0), 2));
        assertThrows(IxlezaLicenseException.class, () -> new AnnotationFont("Serif", 12));

        File file = dir.resolve("stamp.png").toFile();
        // A real 4x4 PNG is written so that any refusal cannot come from a missing or unreadable
        // file.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        ReferencedImageData referenced = new ReferencedImageData();
        referenced.setFileName(file.getPath());
        // The failure may be the licence exception itself, or NoClassDefFoundError if a class
        // whose initialiser checks the licence already failed earlier in the run.
        Refusal.assertRefused(() -> render(referenced, BufferedImage.TYPE_INT_RGB));
    }

    @Test
    void eachEngineTakesOnlyItsOwnKindOfData() throws Exception {
        // Ten data kinds, one per registered engine.
        AnnotationData[] kinds = { new EllipseData(), new RectangleData(), new PolygonData(), new FreehandData(), new LinesData(),
                new LineData(), new TextData(), new RubberStampData(), new ReferencedImageData(), new EmbeddedImageData() };
        BufferedImageRenderEnvironment environment = new BufferedImageRenderEnvironment(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB));
        for (AnnotationData kind : kinds) {
            AnnotationRenderingEngine engine = RenderingEngineRegistrar.getInstance().getRenderingEngine(kind.getClass());
            // Each engine gets LineData as the foreign kind, except the LineData engine, which
            // gets EllipseData.
            AnnotationData other = kind instanceof LineData ? new EllipseData() : new LineData();
            // The engine's class name becomes the assertion message, so a failure names the engine
            // that accepted foreign data.
            assertThrows(IllegalArgumentException.class, () -> engine.renderAnnotation(other, environment), engine.getClass().getName());
        }
        assertInstanceOf(PolygonRenderingEngine.class, RenderingEngineRegistrar.getInstance().getRenderingEngine(PolygonData.class));
        // A kind with no engine gives null rather than an exception.
        assertNull(RenderingEngineRegistrar.getInstance().getRenderingEngine(LayerData.class));
        assertThrows(IllegalArgumentException.class, () -> new BufferedImageRenderEnvironment(null));
    }
}
