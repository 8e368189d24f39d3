/*
 * Models a polygon markup annotation as an editable object holding vertices, a fill color, a
 * border effect and two line endings. initializeFromMLAnnot copies these from a PdfBoxAnnotation
 * read from a page, projectProperties writes them back into one, and makeFinalAnnot supplies a new
 * PdfBoxAnnotation of the type both of those methods require. validateProperties reports too few
 * vertices as a serious problem whose repair is PolygonVerticesRepair. PolylineAnnotation reuses
 * all of this with a lower vertex minimum.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfRgbColor;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.LineEndingStyle;
import com.ixleza.pdfdoc.midlevel.PdfBoxAnnotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfName;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PolygonAnnotation extends BaseMarkupAnnotation {
    public PolygonAnnotation() { }

    public PolygonAnnotation(PdfColor lineColor, double lineWidth, PdfColor interior, PdfPoint... vertices) {
        this(lineColor, lineWidth, interior, Arrays.asList(vertices));
    }

    /**
     * Line width becomes the third border argument, with zero for the first two and an empty dash
     * list; vertices are added in iteration order.
     */
    public PolygonAnnotation(PdfColor lineColor, double lineWidth, PdfColor interior, Iterable<PdfPoint> vertices) {
        setColor(lineColor);
        setBorder(new AnnotationBorder(0.0, 0.0, lineWidth, new ArrayList<Double>()));
        setInternalColor(interior);
        for (PdfPoint point : vertices) {
            getVertices().add(point);
        }
    }

    @AtalaInternal
    @Override
    public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources resources, PdfDocument2 doc, PdfPage p, Annotation mlAnnot, ImportedObjectManager manager) {
        // The type check runs first so the later cast targets the expected kind; super then reads
        // the shared markup properties before the polygon-specific ones below.
        throwOnIncorrectAnnotationType(mlAnnot, PdfBoxAnnotation.class);
        super.initializeFromMLAnnot(page, resources, doc, p, mlAnnot, manager);

        PdfBoxAnnotation mp = ObjectCasts.as(mlAnnot, PdfBoxAnnotation.class);

        // A fill color is read only when the IC entry was initialized; it is built by prepareColor
        // and cast through ObjectCasts.as to PdfRgbColor.
        if (mp.getInitializedIC()) {
            setInternalColor((PdfColor) ObjectCasts.as(prepareColor(mp.getICArray(), mp.getIC()), PdfRgbColor.class));
        } else {
            setInternalColor(null);
        }
        // Transparency comes from the raw IC array, not from the color: a missing or zero-length
        // array counts as transparent, so an empty IC gives true while a three-entry IC gives
        // false.
        setIsInternalColorTransparent(mp.getICArray() == null || mp.getICArray().length == 0);

        setEffect(BorderEffect.fromMLBorderEffect(mp.getBE()));

        // Slot 0 holds the start ending and slot 1 the end ending; parseLineEnding falls back to
        // NONE for entries that are absent.
        getLineEnding()[0] = parseLineEnding(mp.getLE(), 0);
        getLineEnding()[1] = parseLineEnding(mp.getLE(), 1);

        // Each float vertex becomes a PdfPoint appended after any vertices the list already holds.
        for (Point2D.Float vertex : mp.getVertices()) {
            PdfPoint pdfPoint = new PdfPoint(vertex.getX(), vertex.getY());
            vertices.add(pdfPoint);
        }
    }

    /**
     * Accepts either an already typed LineEndingStyle or a PdfName resolved by its name; an index
     * past the end or any other object type yields NONE. Example: a one-element list asked for
     * index 1 returns NONE.
     */
    static LineEndingKind parseLineEnding(PdfObjectList ends, int index) {
        if (index < ends.size()) {
            Object o = ends.get(index);
            if (o instanceof LineEndingStyle) {
                return LineEndingKind.fromMLLineEndingStyle((LineEndingStyle) o);
            } else if (o instanceof PdfName) {
                return LineEndingKind.fromMLLineEndingStyle((LineEndingStyle) LineEndingStyle.NONE.valueof(((PdfName) o).getName()));
            }
        }

        return LineEndingKind.NONE;
    }

    @AtalaInternal
    @Override
    public void projectProperties(Annotation mlAnnot, PdfPageRenderer renderer, RenderingContext context) {
        throwOnIncorrectAnnotationType(mlAnnot, PdfBoxAnnotation.class);
        super.projectProperties(mlAnnot, renderer, context);

        PdfBoxAnnotation mp = ObjectCasts.as(mlAnnot, PdfBoxAnnotation.class);

        // A null fill color writes a null IC array, and the IC array is flagged for use in both
        // cases.
        mp.setICArray(getInternalColor() != null ? projectColor(getInternalColor()) : null);
        mp.setUseICArray(true);

        mp.setBE(getEffect() != null ? getEffect().toMLBorderEffect() : null);
        // LE and Vertices are cleared before refilling so projecting into an annotation that
        // already has entries does not duplicate them; exactly two endings are written.
        mp.getLE().clear();
        mp.getLE().add(getLineEnding()[0].toMLLineEndingStyle());
        mp.getLE().add(getLineEnding()[1].toMLLineEndingStyle());

        mp.getVertices().clear();
        for (PdfPoint point : getVertices()) {
            // Coordinates are narrowed from double to float for the target point type.
            Point2D.Float pdfPoint = new Point2D.Float((float) point.getX(), (float) point.getY());
            mp.getVertices().add(pdfPoint);
        }
    }

    @Override
    protected void validateProperties(ProblemList problemList, PageRepairContext context) {
        super.validateProperties(problemList, context);

        // Messages are passed in index order 1, then 0, with index 2 used as the serious
        // consequence text.
        if (!isVerticesCorrect()) {
            problemList.add(new AnnotationPropertyProblem<PolygonAnnotation>(this,
                    PolygonAnnotation.messages[1], PolygonAnnotation.messages[0],
                    PdfRepairConsequences.serious(PolygonAnnotation.messages[2]),
                    context, new PolygonVerticesRepair(this)));
        }
    }

    /**
     * Built once at class load through decrypt and read only by validateProperties.
     */
    private static final String[] messages = {
            PolygonAnnotation.decrypt(""),
            PolygonAnnotation.decrypt(""),
            PolygonAnnotation.decrypt(""),
    };

    // Decodes the obfuscated message strings.
    private static String decrypt(String s) {
        // Each character is XORed with a key picked by its position modulo 5, so positions 0, 5
        // and 10 use 115 and position 4 uses 57; the resulting string is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Annotation makeFinalAnnot() {
        // Returns a new, empty PdfBoxAnnotation, the same type that projectProperties and
        // initializeFromMLAnnot check for.
        return new PdfBoxAnnotation();
    }

    protected boolean isVerticesCorrect() {
        // Polygons need at least three vertices: two fail, three pass. PolylineAnnotation
        // overrides this with a minimum of two.
        return getVertices().size() >= 3;
    }

    ArrayList<PdfPoint> vertices = new ArrayList<PdfPoint>();
    /**
     * Returns the live list, so additions and removals by callers change the annotation directly.
     */
    public final List<PdfPoint> getVertices() { return vertices; }

    private PdfColor internalColor;
    /// <summary>Gets or sets the internal fill color of the annotation.</summary>
/// <remarks>Set this property to null to remove the fill color.</remarks>
    public final PdfColor getInternalColor() { return readInternalColor(); }
    /// <summary>Gets or sets the internal fill color of the annotation.</summary>
/// <remarks>Set this property to null to remove the fill color.</remarks>
    public final void setInternalColor(PdfColor value) { writeInternalColor(throwIfReadOnly(value)); }

    private PdfColor readInternalColor() { return internalColor; }
    private void writeInternalColor(PdfColor value) { internalColor = value; }

    private boolean internalColorTransparent;
    /// <summary>Gets or sets whether the internal color is transparent.</summary>
    public final boolean getIsInternalColorTransparent() { return internalColorTransparent; }
    /// <summary>Gets or sets whether the internal color is transparent.</summary>
    public final void setIsInternalColorTransparent(boolean value) { internalColorTransparent = value; }

    private final BorderEffect readEffect() { return effect; }
    private void writeEffect(BorderEffect value) { effect = value; }
    private BorderEffect effect;
    /// <summary>Gets or sets the effect applied to the boundary of this annotation.</summary>
    public final BorderEffect getEffect() { return readEffect(); }
    /// <summary>Gets or sets the effect applied to the boundary of this annotation.</summary>
    public final void setEffect(BorderEffect value) { writeEffect(throwIfReadOnly(value)); }

    /// <summary>Gets the line ending style as an array of values.</summary>
/// <returns>the line ending styles: start and end</returns>
    public final LineEndingKind[] getLineEnding() { return lineEndings; }

    /**
     * Always two slots, start then end, both NONE until set; getLineEnding returns this array
     * itself, so writing its elements changes the annotation.
     */
    private LineEndingKind[] lineEndings = new LineEndingKind[]{
    LineEndingKind.NONE, LineEndingKind.NONE};
}
