package com.ixleza.pdfdoc;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** Converts points and rectangles from one coordinate space to another
 *  by applying an affine transform.
 */
public class PdfCoordinateConverter {
    private double ySkew;
    private double xSkew;
    private double xOffset;
    private double yOffset;
    private double xScale;
    private double xDivisor;
    private double yScale;
    private double yDivisor; 
    private double xSkewDivisor;
    private double ySkewDivisor;
    
    /**
     * x' = xScale·x/xDivisor + xSkew·y/xSkewDivisor + xOffset, and y' = yScale·x/yDivisor +
     * ySkew·y/ySkewDivisor + yOffset. For example, with xScale 72, xDivisor 96, no skew and
     * xOffset 10, x 96 becomes 82.
     */
    protected PdfCoordinateConverter(double xScale, double xDivisor,
                                     double yScale, double yDivisor,
                                     double xSkew, double xSkewDivisor,
                                     double ySkew, double ySkewDivisor,
                                     double xOffset, double yOffset) {
        this.xScale = xScale;
        this.xDivisor = xDivisor;
        this.yScale = yScale;
        this.yDivisor = yDivisor;
        this.xSkew = xSkew;
        this.xSkewDivisor = xSkewDivisor;
        this.ySkew = ySkew;
        this.ySkewDivisor = ySkewDivisor;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }
    
    /** Converts a point; the result coordinates are truncated to int.
     *  @param point the point to convert
     */
    public Point convert(Point point) {
        double x = transformX(point.getX(), point.getY());
        double y = transformY(point.getX(), point.getY());
        // through float, as the Point2D form, so that an exact value's rounding error is not truncated away
        return new Point((int)(float)x, (int)(float)y);
    }
    /** Converts a point.
     *  @param point the point to convert
     */
    public Point2D convert(Point2D point) {
        double x = transformX(point.getX(), point.getY());
        double y = transformY(point.getX(), point.getY());
        return new Point2D.Float((float)x, (float)y);
    }
    /** Converts a rectangle by converting its corners.
     *  @param r the rectangle to convert
     */    
    public Rectangle convert(Rectangle r) {
        // Only two opposite corners are converted, and min and abs rebuild a rectangle of
        // non-negative size even when the transform flips an axis. Under skew the result spans
        // those two corners, not all four.
        Point p1 = convert(new Point((int)r.getMinX(), (int)r.getMinY()));
        Point p2 = convert(new Point((int)r.getMaxX(), (int)r.getMaxY()));
        return new Rectangle(Math.min((int)p1.getX(), (int)p2.getX()),
                             Math.min((int)p1.getY(), (int)p2.getY()),
                             Math.abs((int)p1.getX() - (int)p2.getX()),
                             Math.abs((int)p1.getY() - (int)p2.getY()));
    }
    /** Converts a rectangle by converting its corners.
     *  @param r the rectangle to convert
     */    
    public Rectangle2D convert(Rectangle2D r) {
        Point2D p1 = convert(new Point2D.Float((float)r.getMinX(), (float)r.getMinY()));
        Point2D p2 = convert(new Point2D.Float((float)r.getMaxX(), (float)r.getMaxY()));
        // The size is taken from the float of the difference, so a flipped axis still gives a
        // positive width or height.
        return new Rectangle2D.Float(Math.min((float)p1.getX(), (float)p2.getX()),
                                     Math.min((float)p1.getY(), (float)p2.getY()),
                                     Math.abs((float)(p1.getX() - p2.getX())),
                                     Math.abs((float)(p1.getY() - p2.getY())));
    }
       
    /**
     * Each term is divided on its own, so every divisor must be non-zero even where its scale is
     * 0: 0.0/0.0 is NaN, and NaN spreads to the whole coordinate.
     */
    private double transformX(double x, double y) {
        return ((xScale * x)/xDivisor) + ((xSkew * y)/xSkewDivisor) + xOffset;
    }
    
    private double transformY(double x, double y) {
        return ((yScale * x)/yDivisor) + ((ySkew * y)/ySkewDivisor) + yOffset;
    }    
}
