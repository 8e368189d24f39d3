/*
 * Checks geometry types: composing, applying and inverting PdfTransform, the edges, shrinking and
 * containment of PdfBounds, equality and hashing of points, segments and line styles, and how
 * PdfQuadrilateralCollection converts to and from flat quad-point arrays.
 */
package com.ixleza.pdfdoc.geometry;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.pdfdoc.generating.rendering.PdfLineStyle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PdfGeometryTest {
    @Test
    void transformsComposeAndInvert() {
        PdfTransform t = PdfTransform.scale(2, 3);
        // Each concat applies after what is already there. (1,1) is scaled to (2,3), rotated a
        // quarter turn to (-3,2), then translated to (7,22).
        t.concat(PdfTransform.rotate(Math.PI / 2));
        t.concat(PdfTransform.translate(10, 20));
        PdfPoint p = t.transform(new PdfPoint(1, 1));
        assertEquals(10 - 3, p.getX(), 1e-9);
        assertEquals(20 + 2, p.getY(), 1e-9);
        PdfPoint back = t.getInverse().transform(p);
        assertEquals(1, back.getX(), 1e-9);
        assertEquals(1, back.getY(), 1e-9);
        assertTrue(PdfTransform.identity().isIdentity());
        assertFalse(t.isIdentity());
        // A zero x scale makes the matrix singular, so the transform has no inverse and getInverse
        // throws.
        PdfTransform flat = PdfTransform.scale(0, 1);
        assertFalse(flat.isInvertable());
        assertThrows(ArithmeticException.class, flat::getInverse);
    }

    @Test
    void boundsGrowShrinkAndContain() {
        PdfBounds b = new PdfBounds(10, 20, 100, 50);
        assertEquals(110, b.getRight());
        assertEquals(70, b.getTop());
        // A negative expand shrinks every side by 2: x 10 becomes 12, width 100 becomes 96, and
        // likewise for y and height.
        assertEquals(new PdfBounds(12, 22, 96, 46), b.expand(-2));
        assertTrue(b.contains(new PdfBounds(20, 30, 10, 10)));
        // This box runs from x 100 to 120, past the right edge at 110, so it is not contained.
        assertFalse(b.contains(new PdfBounds(100, 30, 20, 10)));
        assertTrue(PdfBounds.empty().isEmpty());
        // Negative width and height describe the same area from the opposite corner, and the lower
        // bound is normalised to (10,20).
        PdfBounds flipped = new PdfBounds(110, 70, -100, -50);
        assertEquals(new PdfPoint(10, 20), flipped.lowerBound());
        assertTrue(flipped.contains(new PdfPoint(50, 50)));
        // The six items are three equal pairs, with 0 and -0.0 counted as the same x. A set size
        // of 3 shows that equal objects also hash alike.
        Set<Object> seen = new HashSet<Object>(Arrays.asList(new PdfPoint(0, 1), new PdfPoint(-0.0, 1), PathSegment2.lineTo(1, 2), PathSegment2.lineTo(1, 2),
                new PdfLineStyle(2), new PdfLineStyle(2)));
        assertEquals(3, seen.size(), "equal points, equal segments and equal line styles hash alike");
    }

    @Test
    void quadrilateralsRoundTripTheirQuadPoints() {
        PdfQuadrilateralCollection quads = new PdfQuadrilateralCollection();
        quads.add(new PdfQuadrilateral(new PdfBounds(0, 0, 10, 5)));
        double[] points = quads.toDoubleArray();
        // The corners of bounds (0,0,10,5) come out as top-left, top-right, bottom-left,
        // bottom-right.
        assertArrayEquals(new double[] { 0, 5, 10, 5, 0, 0, 10, 0 }, points);
        PdfQuadrilateralCollection read = new PdfQuadrilateralCollection();
        // Eleven numbers are one full quadrilateral of eight plus three left over.
        read.populate(new double[] { 0, 5, 10, 5, 0, 0, 10, 0, 1, 2, 3 });
        assertEquals(1, read.size(), "a trailing incomplete quadrilateral is dropped");
        // The bound is the component-wise minimum of the quad's lower corner (0,0) and the given
        // point (-1,3), which is (-1,0). The upper bound is the maximum of (10,5) and (-1,7),
        // which is (10,7).
        assertEquals(new PdfPoint(-1, 0), read.get(0).lowerBound(new PdfPoint(-1, 3)));
        assertEquals(new PdfPoint(10, 7), read.get(0).upperBound(new PdfPoint(-1, 7)));
    }
}
