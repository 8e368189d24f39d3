/*
 * Models one step of a 2D path as an action plus its points: a move or line holds one point, a
 * curve holds a control point then a target, and a close holds none. Segments come only from the
 * static factories, since the constructor and setters are private. Each segment is turned into one
 * PdfPathOperation with the preceding segment passed in, because a curve's output needs the
 * previous destination point. During that conversion the curve's single control point becomes two,
 * and the points may also be mapped through a PdfTransform.
 */
package com.ixleza.pdfdoc.geometry;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.rendering.PdfPathOperation;
import com.ixleza.pdfdoc.generating.shapes.PdfPath;
import com.ixleza.products.AtalaInternal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@AtalaInternal
public class PathSegment2 implements Serializable {
    /**
     * Copies the varargs into a list sized to fit, so the point count follows the action: none for
     * close, one for move and line, two for curve.
     */
    private PathSegment2(PathAction2 action, PdfPoint... points) {
        setAction(action);
        setPoints(new ArrayList<PdfPoint>(points.length));

        for (PdfPoint point : points) {
            getPoints().add(point);
        }
    }

    private List<PdfPoint> points;

    /// <value>The points.</value>
    public final List<PdfPoint> getPoints() {
        return points;
    }

    private final void setPoints(List<PdfPoint> value) {
        points = value;
    }

    private PathAction2 action;

    /// <value>The action.</value>
    public final PathAction2 getAction() {
        return action;
    }

    private final void setAction(PathAction2 value) {
        action = value;
    }

    /**
     * Gives where the pen ends after this segment: the second point for a curve, the only point
     * for a move or line; any other action, such as close, throws a PdfException.
     */
    public PdfPoint getDestinationPoint() {
        if (getAction() == PathAction2.CURVE) {
            return getPoints().get(1);
        } else if (getAction() == PathAction2.LINE || getAction() == PathAction2.MOVE) {
            return getPoints().get(0);
        } else {
            throw new PdfException(strings[4]);
        }
    }

    private static final long serialVersionUID = 1L;

    public static PathSegment2 moveTo(PdfPoint point) {
        return new PathSegment2(PathAction2.MOVE, point);
    }

    public static PathSegment2 moveTo(double x, double y) {
        return new PathSegment2(PathAction2.MOVE, new PdfPoint(x, y));
    }

    public static PathSegment2 lineTo(PdfPoint point) {
        return new PathSegment2(PathAction2.LINE, point);
    }

    public static PathSegment2 lineTo(double x, double y) {
        return new PathSegment2(PathAction2.LINE, new PdfPoint(x, y));
    }

    public static PathSegment2 close() {
        return new PathSegment2(PathAction2.CLOSE);
    }

    /// <summary>
    /// Constructs a curve from one control point and a target location.
    /// </summary>
    public static PathSegment2 curveTo(PdfPoint p2, PdfPoint pt) {
        return new PathSegment2(PathAction2.CURVE, p2, pt);
    }

    @Override
    public String toString() {
        // Writes the prefix from strings[2], then each point formatted by strings[3] with its x
        // and y, then the action's own text.
        StringBuilder sb = new StringBuilder();
        sb.append(strings[2]);
        for (PdfPoint p : getPoints()) {
            sb.append(String.format(strings[3], p.getX(), p.getY()));

        }
        sb.append(getAction());
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        PathSegment2 other = ObjectCasts.as(obj, PathSegment2.class);
        if (other == null)
        /// Two path segments are equal if their action and points are the same
            return false;
        if (other.getAction() != getAction())
            return false;
        if (other.getPoints().size() != getPoints().size())
            return false;
        // Once action and count match, points are compared coordinate by coordinate with ==, so
        // PdfPoint's own equals is never called.
        for (int i = 0; i < getPoints().size(); i++) {
            if (other.getPoints().get(i).getX() != getPoints().get(i).getX() || other.getPoints().get(i).getY() != getPoints().get(i).getY()) {
                return false;
            }
        }
        return true;
    }

    /// <summary>
    /// Get the hashcode from the action and points, as equals compares them
    /// </summary>
    @Override
    public int hashCode() {
        return getAction().hashCode() * 31 + getPoints().hashCode();
    }


    private static PdfPoint twoThirdsPoint(PdfPoint p1, PdfPoint p2) {
        // Interpolates from p1 towards p2 with factor 2/3 via Vector.lerp and repackages the
        // result as a PdfPoint.
        Vector v = Vector.lerp(p1.getX(), p1.getY(), p2.getX(), p2.getY(), (double) 2 / (double) 3);
        return new PdfPoint(v.getX(), v.getY());
    }

    /**
     * The previous argument must be the segment converted just before this one. It may be null
     * only when this segment is not a curve, since a curve reads previous.getDestinationPoint(),
     * which also throws if previous is a close.
     */
    public PdfPathOperation toPdfPathOperation(PathSegment2 previous) {
        PdfPoint p1a;
        PdfPoint p2a;
        switch (getAction()) {
            case MOVE:
                return PdfPathOperation.moveTo(getPoints().get(0));
            case LINE:
                return PdfPathOperation.lineTo(getPoints().get(0));
            case CURVE:
                // PdfPathOperation.curveTo takes two control points, so each is placed with
                // twoThirdsPoint, one from the previous destination toward the control and one
                // from the target toward it; if lerp gives p1 + t(p2 − p1), then start (0,0),
                // control (3,3) and target (6,0) yield (2,2) and (4,2).
                p1a = twoThirdsPoint(previous.getDestinationPoint(), getPoints().get(0));
                p2a = twoThirdsPoint(getPoints().get(1), getPoints().get(0));
                return PdfPathOperation.curveTo(p1a, p2a, getPoints().get(1));
            case CLOSE:
                return PdfPathOperation.close();
            default:
                throw new PdfException(strings[0] + getAction().toString());
        }
    }

    /**
     * Works like the one-argument form, but output points pass through transform; for a curve the
     * two control points are derived in untransformed coordinates first, then transformed with the
     * target.
     */
    public PdfPathOperation toPdfPathOperation(PathSegment2 previous, PdfTransform transform) {
        PdfPoint p1a;
        PdfPoint p2a;
        switch (getAction()) {
            case MOVE:
                return PdfPathOperation.moveTo(transform.transform(getPoints().get(0)));
            case LINE:
                return PdfPathOperation.lineTo(transform.transform(getPoints().get(0)));
            case CURVE:
                p1a = twoThirdsPoint(previous.getDestinationPoint(), getPoints().get(0));
                p2a = twoThirdsPoint(getPoints().get(1), getPoints().get(0));
                return PdfPathOperation.curveTo(transform.transform(p1a), transform.transform(p2a), transform.transform(getPoints().get(1)));
            case CLOSE:
                return PdfPathOperation.close();
            default:
                throw new PdfException(strings[1] + getAction().toString());
        }
    }

    /**
     * Appends one operation per segment to path's operation list in iteration order, giving each
     * segment its predecessor. The first segment gets null, so it must not be a curve. The path
     * passed in is also the one returned.
     */
    public static PdfPath appendToPdfPath(PdfPath path, Iterable<PathSegment2> segments) {
        PathSegment2 previous = null;
        for (PathSegment2 segment : segments) {
            path.getPathOperations().add(segment.toPdfPathOperation(previous));
            previous = segment;
        }
        return path;
    }

    /**
     * Works like appendToPdfPath but adds transformed operations straight into the given list,
     * which is also returned.
     */
    public static ArrayList<PdfPathOperation> appendToPdfPathWithTransform(ArrayList<PdfPathOperation> path, PdfTransform transform, Iterable<PathSegment2> segments) {
        PathSegment2 previous = null;
        for (PathSegment2 segment : segments) {
            path.add(segment.toPdfPathOperation(previous, transform));
            previous = segment;
        }
        return path;
    }

    /**
     * Builds a new segment with the same action and each stored point mapped through transform,
     * the curve's control point included.
     */
    public PathSegment2 transform(PdfTransform transform) {
        switch (getAction()) {
            case MOVE:
                return PathSegment2.moveTo(transform.transform(getPoints().get(0)));
            case LINE:
                return PathSegment2.lineTo(transform.transform(getPoints().get(0)));
            case CURVE:
                return PathSegment2.curveTo(transform.transform(getPoints().get(0)), transform.transform(getPoints().get(1)));
            case CLOSE:
                /// No transform for a close
                return this;
            default:
                throw new PdfException(strings[5] + getAction().toString());
        }
    }

    private static final String[] strings;

    static {
        String[] table = new String[6];
        int stringIndex = 0;
        String key = "";
        int seed = -1;
        decode:
        while (true) {
            char[] chars = key.toCharArray();
            // Each pass XORs every character of the current key with a mask chosen by its position
            // modulo 5, then interns the result.
            for (int i = 0; i < chars.length; i++)
                chars[i] ^= (i % 5 == 0) ? 56 :
                        (i % 5 == 1) ? 13 :
                                (i % 5 == 2) ? 103 :
                                        (i % 5 == 3) ? 47 : 39;
            String decodedString = new String(chars).intern();

            // Seed -1 sends the first pass to default, which fills slot 0; each numbered case
            // stores into the current slot and sets the next key and slot, until case 4 stores
            // slot 5 and leaves the loop.
            switch (seed) {
                case 0:
                    table[stringIndex] = decodedString;
                    key = "";
                    seed = 1;
                    stringIndex = 2;
                    continue decode;
                case 1:
                    table[stringIndex] = decodedString;
                    key = "";
                    seed = 2;
                    stringIndex = 3;
                    continue decode;
                case 2:
                    table[stringIndex] = decodedString;
                    key = "";
                    seed = 3;
                    stringIndex = 4;
                    continue decode;
                case 3:
                    table[stringIndex] = decodedString;
                    key = "";
                    seed = 4;
                    stringIndex = 5;
                    continue decode;
                case 4:
                    table[stringIndex] = decodedString;
                    break decode;
                default:
                    table[stringIndex] = decodedString;
                    key = "";
                    seed = 0;
                    stringIndex = 1;
            }
        }
        strings = table;
    }
}
