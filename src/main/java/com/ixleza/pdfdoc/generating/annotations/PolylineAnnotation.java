package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.PdfShapeAnnotation;
import com.ixleza.products.AtalaInternal;

/// <summary>Polylines are open, potentially angular, vector lines defined by a list of vertices.
/// They can be stroked with one of several color and line width settings.</summary>
public class PolylineAnnotation extends PolygonAnnotation {
    public PolylineAnnotation() { }

    public PolylineAnnotation(PdfColor lineColor, double lineWidth, PdfPoint... vertices) {
        super(lineColor, lineWidth, null, vertices);
    }

    public PolylineAnnotation(PdfColor lineColor, double lineWidth, Iterable<PdfPoint> vertices) {
        super(lineColor, lineWidth, null, vertices);
    }

    @AtalaInternal
    @Override
    public Annotation makeFinalAnnot() {
        return new PdfShapeAnnotation();
    }

    @Override
    protected boolean isVerticesCorrect() {
        return getVertices().size() >= 2;
    }
}
