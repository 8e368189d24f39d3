/*
 * Groups one nested class per content-stream operation. Each item is built with its operands,
 * keeps them in fields with getters (most also have setters), and on rip(ContentStreamWriter)
 * makes the matching writer call. Each rip adds its call at the moment it runs, so the writer sees
 * operators in the order the items are ripped. Pairs such as save and restore, begin and end text,
 * and begin and end marked content balance only if they are ripped in matching order. Several
 * items choose between writer calls by a flag, such as stroke or fill color, a named or enumerated
 * color space, or a text line break.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;
import java.awt.Color;
import java.awt.Rectangle;

/**
 * The items of a content-stream display list, one per content-stream operator; each writes its operator to a
 * ContentStreamWriter when the list is ripped.
 */
@AtalaInternal
public class MLPdfDisplayListItems {
	/**
	 * Concrete items for the internal display list.  These map directly onto
	 * operations in the low-level content stream writer.
	 */
	public static class MLPdfDLBeginMarkedContent implements PdfObjectVisitor
	{
	    /**
	     * The marked-content tag handed unchanged to BMC; setTag can replace it at any time before
	     * the item is ripped.
	     */
	    private String tag;

	    /**
	     * Reference to the owning MLPdfDisplayListItems, fixed at construction; every item class
	     * below has the same final field.
	     */
	    final MLPdfDisplayListItems owner;

	    public MLPdfDLBeginMarkedContent(MLPdfDisplayListItems owner, String tag)
	    {
	        this.owner = owner;
	        // Goes through setTag rather than assigning the field, so the constructor and later
	        // edits store the tag the same way.
	        setTag(tag);
	    }

	    public String getTag()
	    {
	        return tag;
	    }

	    public void setTag(String value)
	    {
	        tag = value;
	    }

	    @Override
	    public void rip(ContentStreamWriter csw)
	    {
	        // Writes only the begin marker; the matching end comes from a separate
	        // MLPdfDLEndMarkedContent item, which has to be ripped later for the pair to balance.
	        csw.BMC(getTag());
	    }
	}

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLBeginText implements PdfObjectVisitor
    {
        final MLPdfDisplayListItems owner;

        public MLPdfDLBeginText(MLPdfDisplayListItems owner)
        {
            this.owner = owner;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Opens a text object; text state and text show items ripped before the matching
            // MLPdfDLEndText work inside it.
            csw.beginText();
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLClip implements PdfObjectVisitor
    {
        /**
         * When true, asks the writer for the odd-even rule on this clip; the value is passed to
         * clip unchanged.
         */
        private boolean oddEven = false;

        /**
         * Whether the writer is asked to close the path as part of the clip; only the constructors
         * set it, since there is no setter.
         */
        private boolean closed = false;

        final MLPdfDisplayListItems owner;

        public MLPdfDLClip(MLPdfDisplayListItems owner, boolean useOddEven, boolean closePath)
        {
            this.owner = owner;
            oddEven = useOddEven;
            closed = closePath;
        }

        public MLPdfDLClip(MLPdfDisplayListItems owner, boolean useOddEven)
        {
            // The shorter constructors chain to the full one, so an omitted flag means false: new
            // MLPdfDLClip(owner) clips with the default rule and no close.
            this(owner, useOddEven, false);
        }

        public MLPdfDLClip(MLPdfDisplayListItems owner)
        {
            this(owner, false, false);
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Hands both flags to one writer call. The clip applies to the current path, so this
            // item must come after the items that build that path.
            csw.clip(oddEven, closed);
        }

        public final boolean getOddEven()
        {
            return oddEven;
        }

        public final void setOddEven(boolean value)
        {
            oddEven = value;
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLClosePath implements PdfObjectVisitor
    {
        final MLPdfDisplayListItems owner;

        public MLPdfDLClosePath(MLPdfDisplayListItems owner)
        {
            this.owner = owner;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Closes the current subpath as a separate item; fill-and-stroke, stroke and clip
            // items can instead close the path as part of their own call.
            csw.closePath();
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLColorSpace implements PdfObjectVisitor
    {
        private ColorSpaceType colorSpace;

        /**
         * rip reads this only when isNamed is true; after the ColorSpaceType constructor it keeps
         * its initial value.
         */
        private String name = "";

        /**
         * Chooses which of the two fields rip writes. Each constructor and each setter sets it, so
         * whichever of setColorSpace or setName ran last decides the output.
         */
        private boolean isNamed;

        /**
         * True selects the stroking color space and false the nonstroking one; there is no setter,
         * so it is fixed at construction.
         */
        private boolean stroked;

        final MLPdfDisplayListItems owner;

        public MLPdfDLColorSpace(MLPdfDisplayListItems owner, ColorSpaceType value, boolean strokeColorSpace)
        {
            this.owner = owner;
            colorSpace = value;
            stroked = strokeColorSpace;
            isNamed = false;
        }

        public MLPdfDLColorSpace(MLPdfDisplayListItems owner, String name, boolean strokeColorSpace)
        {
            this.owner = owner;
            this.name = name;
            stroked = strokeColorSpace;
            // The named form leaves colorSpace null, and isNamed keeps rip from passing that unset
            // field.
            isNamed = true;
        }

        public final ColorSpaceType getColorSpace()
        {
            return colorSpace;
        }

        public final void setColorSpace(ColorSpaceType value)
        {
            colorSpace = value;
            isNamed = false;
        }

        public final String getName()
        {
            return name;
        }

        public final void setName(String value)
        {
            name = value;
            isNamed = true;
        }

        public final boolean getIsNamed()
        {
            return isNamed;
        }

        public final boolean getStroked()
        {
            return stroked;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Example: new MLPdfDLColorSpace(owner, "CS0", true) writes setColorSpace("CS0",
            // true); calling setColorSpace with an enum afterwards switches the item to the
            // enumerated form.
            if (isNamed)
                csw.setColorSpace(name, stroked);
            else
                csw.setColorSpace(colorSpace, stroked);
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLCurveTo implements PdfObjectVisitor
    {
        private double x1;

        private double y1;

        private double x2;

        private double y2;

        private double x3;

        private double y3;

        /**
         * NONE means a full curve with both control points stored; NEAR and FAR mark the shorter
         * forms built by the second constructor.
         */
        private CurveType curveType = CurveType.NONE;

        final MLPdfDisplayListItems owner;

        // Full curve with both control points
        public MLPdfDLCurveTo(MLPdfDisplayListItems owner, double x1, double y1, double x2, double y2, double x3, double y3)
        {
            this.owner = owner;
            this.x1 = x1;
            this.x2 = x2;
            this.x3 = x3;
            this.y1 = y1;
            this.y2 = y2;
            this.y3 = y3;
        }

        // Special curve to based on near or far specification
        public MLPdfDLCurveTo(MLPdfDisplayListItems owner, double x2, double y2, double x3, double y3, boolean near)
        {
            this.owner = owner;
            // near picks NEAR and false picks FAR; only rip reads the choice again.
            curveType = near ? CurveType.NEAR : CurveType.FAR;
            // Shifts the arguments down one slot: the given (x2, y2) goes into x1/y1 and (x3, y3)
            // into x2/y2, while x3 and y3 stay 0. For example, (10, 20, 30, 40, true) stores
            // x1=10, y1=20, x2=30, y2=40 with type NEAR.
            x1 = x2;
            this.x2 = x3;
            y1 = y2;
            this.y2 = y3;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Picks the writer call from curveType. NONE sends all six coordinates; NEAR and FAR
            // send only x1, y1, x2, y2, so x3 and y3 are not used for them.
            if (curveType == CurveType.NONE)
                csw.curveTo(x1, y1, x2, y2, x3, y3);
            else if (curveType == CurveType.NEAR)
                csw.curveToNear(x1, y1, x2, y2);
            else
                csw.curveToFar(x1, y1, x2, y2);
        }

        public final double getX1()
        {
            return x1;
        }

        public final void setX1(double value)
        {
            x1 = value;
        }

        public final double getX2()
        {
            return x2;
        }

        public final void setX2(double value)
        {
            x2 = value;
        }

        public final double getX3()
        {
            return x3;
        }

        public final void setX3(double value)
        {
            x3 = value;
        }

        public final double getY1()
        {
            return y1;
        }

        public final void setY1(double value)
        {
            y1 = value;
        }

        public final double getY2()
        {
            return y2;
        }

        public final void setY2(double value)
        {
            y2 = value;
        }

        public final double getY3()
        {
            return y3;
        }

        public final void setY3(double value)
        {
            y3 = value;
        }

        public CurveType getCurveType()
        {
            return curveType;
        }

        /**
         * Changing the type moves no coordinates; switching a near/far item to NONE makes rip also
         * send x3 and y3, which that constructor left at 0.
         */
        public final void setCurveType(CurveType value)
        {
            curveType = value;
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLEndMarkedContent implements PdfObjectVisitor
    {
        final MLPdfDisplayListItems owner;

        public MLPdfDLEndMarkedContent(MLPdfDisplayListItems owner)
        {
            this.owner = owner;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Closes the sequence opened by the latest MLPdfDLBeginMarkedContent that has not yet
            // been closed in rip order.
            csw.EMC();
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLEndText implements PdfObjectVisitor
    {
        final MLPdfDisplayListItems owner;

        public MLPdfDLEndText(MLPdfDisplayListItems owner)
        {
            this.owner = owner;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Ends the text object opened by MLPdfDLBeginText; the two must pair up in rip order.
            csw.endText();
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLFill implements PdfObjectVisitor
    {
        /**
         * Stays false unless the one-flag constructor or the setter passes true.
         */
        private boolean oddEven = false;

        final MLPdfDisplayListItems owner;

        public MLPdfDLFill(MLPdfDisplayListItems owner, boolean oddEven)
        {
            this.owner = owner;
            this.oddEven = oddEven;
        }

        public MLPdfDLFill(MLPdfDisplayListItems owner)
        {
            this.owner = owner;
            oddEven = false;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Passes only the rule; unlike MLPdfDLFillStroke and MLPdfDLStroke, this item has no
            // close flag.
            csw.fill(oddEven);
        }

        public final boolean getOddEven()
        {
            return oddEven;
        }

        /**
         * Sets the same flag that getOddEven reads and rip sends.
         */
        public final void setOddEvent(boolean value)
        {
            oddEven = value;
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLFillStroke implements PdfObjectVisitor
    {
        private boolean oddEven = false;
        /**
         * The initial true is always overwritten, because the only constructor assigns close from
         * closePath.
         */
        private boolean close = true;

        final MLPdfDisplayListItems owner;

        public MLPdfDLFillStroke(MLPdfDisplayListItems owner, boolean closePath, boolean oddEven)
        {
            this.owner = owner;
            this.oddEven = oddEven;
            close = closePath;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Fills and strokes in one writer call with close first and the rule second, while the
            // constructor takes them the other way round: closePath, then oddEven.
            csw.fillStroke(close, oddEven);
        }

        public final boolean getOddEven()
        {
            return oddEven;
        }

        public final void setOddEven(boolean value)
        {
            oddEven = value;
        }

        public final boolean getClose()
        {
            return close;
        }

        public final void setClose(boolean value)
        {
            close = value;
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLGRestore implements PdfObjectVisitor
    {
        final MLPdfDisplayListItems owner;

        public MLPdfDLGRestore(MLPdfDisplayListItems owner)
        {
            this.owner = owner;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Restores the state saved by the latest unmatched MLPdfDLGSave, so color, line and
            // other state items ripped between the two stop applying after it.
            csw.gRestore();
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLGSave implements PdfObjectVisitor
    {
        final MLPdfDisplayListItems owner;

        public MLPdfDLGSave(MLPdfDisplayListItems owner)
        {
            this.owner = owner;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Saves the graphics state; each save needs a later MLPdfDLGRestore in rip order so
            // that saves and restores balance.
            csw.gSave();
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLLineTo implements PdfObjectVisitor
    {
        private double x;

        private double y;

        final MLPdfDisplayListItems owner;

        public MLPdfDLLineTo(MLPdfDisplayListItems owner, double x, double y)
        {
            this.owner = owner;
            this.x = x;
            this.y = y;
        }

        /**
         * The int overload widens both coordinates to double, so (3, 4) stores 3.0 and 4.0 and
         * rips exactly as the double form would.
         */
        public MLPdfDLLineTo(MLPdfDisplayListItems owner, int x, int y)
        {
            this.owner = owner;
            this.x = x;
            this.y = y;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Appends a straight segment from the current point, so an earlier move or rectangle
            // item must have set one.
            csw.lineTo(x, y);
        }

        public final double getX()
        {
            return x;
        }

        public final void setX(double value)
        {
            x = value;
        }

        public final double getY()
        {
            return y;
        }

        public final void setY(double value)
        {
            y = value;
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLMoveTo implements PdfObjectVisitor
    {
        private double x;

        private double y;

        final MLPdfDisplayListItems owner;

        public MLPdfDLMoveTo(MLPdfDisplayListItems owner, double x, double y)
        {
            this.owner = owner;
            this.x = x;
            this.y = y;
        }

        /**
         * The int overload widens both coordinates to double, with the same result as passing 3.0
         * and 4.0 for (3, 4).
         */
        public MLPdfDLMoveTo(MLPdfDisplayListItems owner, int x, int y)
        {
            this.owner = owner;
            this.x = x;
            this.y = y;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Starts a new subpath at (x, y); line, curve and close items ripped after it build
            // from this point.
            csw.moveTo(x, y);
        }

        public final double getX()
        {
            return x;
        }

        public final void setX(double value)
        {
            x = value;
        }

        public final double getY()
        {
            return y;
        }

        public final void setY(double value)
        {
            y = value;
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLNewPath implements PdfObjectVisitor
    {
        final MLPdfDisplayListItems owner;

        public MLPdfDLNewPath(MLPdfDisplayListItems owner)
        {
            this.owner = owner;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Ends the current path without painting it; a clip item ripped just before it still
            // sets the clip.
            csw.newPath();
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLRectangle implements PdfObjectVisitor
    {
        private double x;

        private double y;

        private double width;

        private double height;

        final MLPdfDisplayListItems owner;

        public MLPdfDLRectangle(MLPdfDisplayListItems owner, double x, double y, double width, double height)
        {
            this.owner = owner;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public MLPdfDLRectangle(MLPdfDisplayListItems owner, Rectangle value)
        {
            this.owner = owner;
            // Takes the corner from getMinX and getMinY and the size from the int width and
            // height, so Rectangle(5, 10, 100, 50) gives x 5, y 10, width 100, height 50. These
            // are primitive copies, so later changes to the Rectangle do not reach this item.
            x = value.getMinX();
            y = value.getMinY();
            width = value.width;
            height = value.height;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Adds the whole rectangle as one subpath in a single writer call, with no separate
            // move, line or close items.
            csw.rectangle(x, y, width, height);
        }

        public final double getX()
        {
            return x;
        }

        public final void setX(double value)
        {
            x = value;
        }

        public final double getY()
        {
            return y;
        }

        public final void setY(double value)
        {
            y = value;
        }

        public final double getWidth()
        {
            return width;
        }

        public final void setWidth(double value)
        {
            width = value;
        }

        public final double getHeight()
        {
            return height;
        }

        public final void setHeight(double value)
        {
            height = value;
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLSetCMYKColor implements PdfObjectVisitor
    {
        /**
         * The four components are passed to the writer exactly as given; no range check happens
         * here.
         */
        private double c;
        private double m;
        private double y;
        private double k;
        /**
         * Package-private and also reachable through the setter; it decides between the stroking
         * and the nonstroking call.
         */
        boolean stroke;
        final MLPdfDisplayListItems owner;

        public MLPdfDLSetCMYKColor(MLPdfDisplayListItems owner, double c, double m, double y, double k, boolean stroke)
        {
            this.owner = owner;
            this.c = c;
            this.m = m;
            this.y = y;
            this.k = k;
            this.stroke = stroke;
        }

        /**
         * Visitor pattern.  Calls the corresponding operation on the content
         * stream writer.
         */
        @Override
        public void rip(ContentStreamWriter csw)
        {
            // true writes setStrokeColor(c, m, y, k) and false writes setColor with the same
            // values; only the count of four arguments tells this call apart from the RGB and gray
            // items.
            if (stroke)
                csw.setStrokeColor(c, m, y, k);
            else
                csw.setColor(c, m, y, k);
        }

        public final double getC()
        {
            return c;
        }

        public final void setC(double value)
        {
            c = value;
        }

        public final double getM()
        {
            return m;
        }

        public final void setM(double value)
        {
            m = value;
        }

        public final double getY()
        {
            return y;
        }

        public final void setY(double value)
        {
            y = value;
        }

        public final double getK()
        {
            return k;
        }

        public final void setK(double value)
        {
            k = value;
        }

        public final boolean getStroke()
        {
            return stroke;
        }

        public final void setStroke(boolean value)
        {
            stroke = value;
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLSetCharSpacing implements PdfObjectVisitor
    {
        private double spacing;

        final MLPdfDisplayListItems owner;

        public MLPdfDLSetCharSpacing(MLPdfDisplayListItems owner, double spacing)
        {
            this.owner = owner;
            this.spacing = spacing;
        }

        public final double getSpacing()
        {
            return spacing;
        }

        public final void setSpacing(double value)
        {
            spacing = value;
        }

        /**
         * Calls the corresponding operation on the content stream writer.
         *
         * @param csw The content stream writer to call on.
         */
        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Affects only text shown by items ripped after it, until another spacing item changes
            // it.
            csw.setCharSpacing(spacing);
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLSetColor implements PdfObjectVisitor
    {
        private double r;

        private double g;

        private double b;

        boolean stroke;

        final MLPdfDisplayListItems owner;

        /**
         * Creates a new MLPdfDLSetColor operation.
         *
         * @param r The red component.
         * @param g The green component.
         * @param b The blue component.
         * @param stroke True if the stroke color is to be set, false otherwise.
         */
        public MLPdfDLSetColor(MLPdfDisplayListItems owner, double r, double g, double b, boolean stroke)
        {
            this.owner = owner;
            this.r = r;
            this.g = g;
            this.b = b;
            this.stroke = stroke;
        }

        /**
         * Creates a new MLPdfDLSetColor operation.
         *
         * @param color The new color to use.
         * @param stroke True if the stroke color is to be set, false otherwise.
         */
        public MLPdfDLSetColor(MLPdfDisplayListItems owner, Color color, boolean stroke)
        {
            this.owner = owner;
            // Scales each 0 to 255 channel to the 0 to 1 range by dividing by 255.0: red 255 gives
            // 1.0 and 128 gives about 0.502. The color's alpha is not carried over.
            r = color.getRed() / 255.0;
            g = color.getGreen() / 255.0;
            b = color.getBlue() / 255.0;
            this.stroke = stroke;
        }

        /**
         * Visitor pattern.  Calls the corresponding operation on the content
         * stream writer.
         */
        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Three-component calls: true writes setStrokeColor(r, g, b), false writes setColor(r,
            // g, b).
            if (stroke)
                csw.setStrokeColor(r, g, b);
            else
                csw.setColor(r, g, b);
        }

        public final double getR()
        {
            return r;
        }

        public final void setR(double value)
        {
            r = value;
        }

        public final double getG()
        {
            return g;
        }

        public final void setG(double value)
        {
            g = value;
        }

        public final double getB()
        {
            return b;
        }

        public final void setB(double value)
        {
            b = value;
        }

        public final boolean getStroke()
        {
            return stroke;
        }

        public final void setStroke(boolean value)
        {
            stroke = value;
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLSetDashPattern implements PdfObjectVisitor
    {
        private double[] pattern;

        private int phase;

        final MLPdfDisplayListItems owner;

        public MLPdfDLSetDashPattern(MLPdfDisplayListItems owner, double[] pattern, int phase)
        {
            this.owner = owner;
            // The array is stored as passed, not copied, so changes the caller makes to it before
            // rip show up in the pattern that is written.
            this.pattern = pattern;
            this.phase = phase;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Pattern and int phase go out together in one call.
            csw.setDashPattern(pattern, phase);
        }

        public final double[] getPattern()
        {
            return pattern;
        }

        public final void setPattern(double[] value)
        {
            pattern = value;
        }

        public final int getPhase()
        {
            return phase;
        }

        public final void setPhase(int value)
        {
            phase = value;
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLSetFlatness implements PdfObjectVisitor
    {
        private double flatness;

        final MLPdfDisplayListItems owner;

        public MLPdfDLSetFlatness(MLPdfDisplayListItems owner, double flatness)
        {
            this.owner = owner;
            this.flatness = flatness;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Sent as stored; unlike most items here, the getter and setter are not final.
            csw.setFlatness(flatness);
        }

        public double getFlatness()
        {
            return flatness;
        }

        public void setFlatness(double value)
        {
            flatness = value;
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLSetFont implements PdfObjectVisitor
    {
        /**
         * Passed to setFont as a resource name together with pointSize, not resolved to a font
         * here.
         */
        private String fontResourceName;

        private double pointSize;

        final MLPdfDisplayListItems owner;

        public MLPdfDLSetFont(MLPdfDisplayListItems owner, String fontResourceName, double pointSize)
        {
            this.owner = owner;
            this.fontResourceName = fontResourceName;
            this.pointSize = pointSize;
        }

        public final String getFontResourceName()
        {
            return fontResourceName;
        }

        public final void setFontResourceName(String value)
        {
            fontResourceName = value;
        }

        public final double getPointSize()
        {
            return pointSize;
        }

        public final void setPointSize(double value)
        {
            pointSize = value;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Sets the font and size in one call; text show items ripped afterwards use them.
            csw.setFont(fontResourceName, pointSize);
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLSetGenericColor implements PdfObjectVisitor
    {
        private double c1;
        private double c2;
        private double c3;
        private double c4;
        /**
         * Counts the components as 1, 3 or 4. Only the constructors set it, since there is no
         * setter, and it decides which writer call rip makes.
         */
        private int nColors;
        boolean stroke;
        final MLPdfDisplayListItems owner;

        public MLPdfDLSetGenericColor(MLPdfDisplayListItems owner, double c1, double c2, double c3, double c4, boolean stroke)
        {
            this.owner = owner;
            this.c1 = c1;
            this.c2 = c2;
            this.c3 = c3;
            this.c4 = c4;
            nColors = 4;
            this.stroke = stroke;
        }

        public MLPdfDLSetGenericColor(MLPdfDisplayListItems owner, double c1, double c2, double c3, boolean stroke)
        {
            this.owner = owner;
            this.c1 = c1;
            this.c2 = c2;
            this.c3 = c3;
            // c4 stays 0 in this three-component form, and the one-component form below leaves c2,
            // c3 and c4 at 0.
            nColors = 3;
            this.stroke = stroke;
        }

        public MLPdfDLSetGenericColor(MLPdfDisplayListItems owner, double c1, boolean stroke)
        {
            this.owner = owner;
            this.c1 = c1;
            nColors = 1;
            this.stroke = stroke;
        }

        /**
         * Visitor pattern.  Calls the corresponding operation on the content
         * stream writer.
         */
        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Switches on nColors: 1 writes setColor1 or setStrokeColor1 with c1, 3 adds c2 and
            // c3, and 4 adds c4. stroke picks the stroking variant in each case.
            switch (nColors)
            {
                case 1:
                    if (stroke)
                        csw.setStrokeColor1(c1);
                    else
                        csw.setColor1(c1);
                    break;
                case 3:
                    if (stroke)
                        csw.setStrokeColor3(c1, c2, c3);
                    else
                        csw.setColor3(c1, c2, c3);
                    break;
                case 4:
                    if (stroke)
                        csw.setStrokeColor4(c1, c2, c3, c4);
                    else
                        csw.setColor4(c1, c2, c3, c4);
                    break;
            }
        }

        public final double getC1()
        {
            return c1;
        }

        public final void setC1(double value)
        {
            c1 = value;
        }

        public final double getC2()
        {
            return c2;
        }

        public final void setC2(double value)
        {
            c2 = value;
        }

        public final double getC3()
        {
            return c3;
        }

        public final void setC3(double value)
        {
            c3 = value;
        }

        public final double getC4()
        {
            return c4;
        }

        /**
         * Written out only when nColors is 4; on items built with fewer components the value is
         * stored but never sent.
         */
        public final void setC4(double value)
        {
            c4 = value;
        }

        public final int getNColors()
        {
            return nColors;
        }

        public final boolean getStroke()
        {
            return stroke;
        }

        public final void setStroke(boolean value)
        {
            stroke = value;
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLSetGray implements PdfObjectVisitor
    {
        private double gray;

        boolean stroke;

        final MLPdfDisplayListItems owner;

        public MLPdfDLSetGray(MLPdfDisplayListItems owner, double c, boolean stroke)
        {
            this.owner = owner;
            // The parameter named c is stored as the single gray level.
            gray = c;
            this.stroke = stroke;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // true writes setStrokeColor(gray) and false writes setColor(gray); the single
            // argument sets this apart from the RGB and CMYK items.
            if (stroke)
                csw.setStrokeColor(gray);
            else
                csw.setColor(gray);
        }

        public final double getGray()
        {
            return gray;
        }

        public final void setGray(double value)
        {
            gray = value;
        }

        public final boolean getStroke()
        {
            return stroke;
        }

        public final void setStroke(boolean value)
        {
            stroke = value;
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLSetLineCap implements PdfObjectVisitor
    {
        private LineCap lineCapStyle;

        final MLPdfDisplayListItems owner;

        public MLPdfDLSetLineCap(MLPdfDisplayListItems owner, LineCap cover)
        {
            this.owner = owner;
            // The parameter named cover is the cap style kept for rip.
            lineCapStyle = cover;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Passes the enum itself; LineCap.value gives its ordinal, 0 to 2, where a number is
            // needed.
            csw.setLineCap(lineCapStyle);
        }

        public final LineCap getLineCapStyle()
        {
            return lineCapStyle;
        }

        public final void setLineCapStyle(LineCap value)
        {
            lineCapStyle = value;
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLSetLineJoin implements PdfObjectVisitor
    {
        private LineJoin lineJoinStyle;

        final MLPdfDisplayListItems owner;

        public MLPdfDLSetLineJoin(MLPdfDisplayListItems owner, LineJoin joinStyle)
        {
            this.owner = owner;
            lineJoinStyle = joinStyle;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Passes the enum itself; LineJoin.value gives its ordinal, 0 to 2, where a number is
            // needed.
            csw.setLineJoin(lineJoinStyle);
        }

        public final LineJoin getLineJoinStyle()
        {
            return lineJoinStyle;
        }

        public final void setLineJoinStyle(LineJoin value)
        {
            lineJoinStyle = value;
        }
    }

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public static class MLPdfDLSetLineWidth implements PdfObjectVisitor
    {
        private double width;

        final MLPdfDisplayListItems owner;

        public MLPdfDLSetLineWidth(MLPdfDisplayListItems owner, double width)
        {
            this.owner = owner;
            this.width = width;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            // Applies to strokes ripped after it until another width item or a restore changes it.
            csw.setLineWidth(width);
        }

        public final double getWidth()
        {
            return width;
        }

        public final void setWidth(double value)
        {
            width = value;
        }
    }

	public static class MLPdfDLSetMiterLimit implements PdfObjectVisitor
	{
		public final double getLimit()
		{
			return this.limit;
		}

		public final void setLimit(double limit)
		{
			this.limit = limit;
		}

		@Override
		public void rip(ContentStreamWriter writer)
		{
			// Sent as stored; it applies to strokes ripped after this item.
			writer.setMiterLimit(this.limit);
		}

		public MLPdfDLSetMiterLimit(MLPdfDisplayListItems owner, double limit)
		{
			this.owner = owner;
			this.limit = limit;
		}

		private double limit;

		final MLPdfDisplayListItems owner;
	}

	public static class MLPdfDLSetTextHorizontalScalePercentage implements PdfObjectVisitor
	{
		public final double getPercentage()
		{
			return this.percentage;
		}

		public final void setPercentage(double percentage)
		{
			this.percentage = percentage;
		}

		@Override
		public void rip(ContentStreamWriter writer)
		{
			// The percentage goes to the writer as stored, not turned into a fraction here.
			writer.setTextHorizontalScalePercentage(this.percentage);
		}

		public MLPdfDLSetTextHorizontalScalePercentage(MLPdfDisplayListItems owner, double percentage)
		{
			this.owner = owner;
			this.percentage = percentage;
		}

		final MLPdfDisplayListItems owner;

		/**
		 * The 100.0 initialiser is always replaced, because field initialisers run before the
		 * constructor body, which assigns percentage.
		 */
		private double percentage = 100.0;
	}

	public static class MLPdfDLSetTextLeading implements PdfObjectVisitor
	{
		public final double getLeading()
		{
			return this.leading;
		}

		public final void setLeading(double leading)
		{
			this.leading = leading;
		}

		@Override
		public void rip(ContentStreamWriter writer)
		{
			writer.setTextLeading(this.leading);
		}

		public MLPdfDLSetTextLeading(MLPdfDisplayListItems owner, double leading)
		{
			this.owner = owner;
			this.leading = leading;
		}

		final MLPdfDisplayListItems owner;

		/**
		 * Package-private like mode and kerning below, so code in this package can read it without
		 * the getter.
		 */
		double leading;
	}

	public static class MLPdfDLSetTextRenderingMode implements PdfObjectVisitor
	{
		public final TextRenderMode getMode()
		{
			return this.mode;
		}

		public final void setTextRenderMode(TextRenderMode mode)
		{
			this.mode = mode;
		}

		@Override
		public void rip(ContentStreamWriter writer)
		{
			writer.setTextRenderingMode(this.mode);
		}

		public MLPdfDLSetTextRenderingMode(MLPdfDisplayListItems owner, TextRenderMode mode)
		{
			this.owner = owner;
			this.mode = mode;
		}

		final MLPdfDisplayListItems owner;

		TextRenderMode mode;
	}

	public static class MLPdfDLSetTextRise implements PdfObjectVisitor
	{
		public final double getRise()
		{
			return this.rise;
		}

		public final void setRise(double rise)
		{
			this.rise = rise;
		}

		@Override
		public void rip(ContentStreamWriter writer)
		{
			// Sent as stored; it applies to text shown by items ripped after it.
			writer.setTextRise(this.rise);
		}

		public MLPdfDLSetTextRise(MLPdfDisplayListItems owner, double rise)
		{
			this.owner = owner;
			this.rise = rise;
		}

		final MLPdfDisplayListItems owner;

		private double rise;
	}

	public static class MLPdfDLSetWordSpacing implements PdfObjectVisitor
	{
		public final double getSpacing()
		{
			return this.spacing;
		}

		public final void setSpacing(double spacing)
		{
			this.spacing = spacing;
		}

		@Override
		public void rip(ContentStreamWriter writer)
		{
			// Sent as stored; it applies to text shown by items ripped after it.
			writer.setWordSpacing(this.spacing);
		}

		public MLPdfDLSetWordSpacing(MLPdfDisplayListItems owner, double spacing)
		{
			this.owner = owner;
			this.spacing = spacing;
		}

		final MLPdfDisplayListItems owner;

		private double spacing;
	}

	public static class MLPdfDLStroke implements PdfObjectVisitor
	{
		public final boolean getClose()
		{
			return this.close;
		}

		public final void setClose(boolean close)
		{
			this.close = close;
		}

		@Override
		public void rip(ContentStreamWriter writer)
		{
			// Strokes with or without first closing the path, as close says; the one-argument
			// constructor leaves close false.
			writer.stroke(this.close);
		}

		public MLPdfDLStroke(MLPdfDisplayListItems owner, boolean close)
		{
			this.owner = owner;
			this.close = close;
		}

		public MLPdfDLStroke(MLPdfDisplayListItems owner)
		{
			this.owner = owner;
			this.close = false;
		}

		final MLPdfDisplayListItems owner;

		private boolean close;
	}

	public static class MLPdfDLTextNewLine implements PdfObjectVisitor
	{
		public final double getDx()
		{
			return this.dx;
		}

		public final void setDx(double dx)
		{
			this.dx = dx;
			// Setting either delta clears noDeltas, so the next rip uses the two-operand form: new
			// MLPdfDLTextNewLine(owner) followed by setDx(5) writes textNewLine(5, 0).
			this.noDeltas = false;
		}

		public final double getDy()
		{
			return this.dy;
		}

		public final void setDy(double dy)
		{
			this.dy = dy;
			this.noDeltas = false;
		}

		public final boolean getNoDeltas()
		{
			return this.noDeltas;
		}

		public final void setNoDeltas(boolean noDeltas)
		{
			this.noDeltas = noDeltas;
		}

		public MLPdfDLTextNewLine(MLPdfDisplayListItems owner, double dx, double dy)
		{
			this.owner = owner;
			// This constructor leaves noDeltas false, so rip sends dx and dy.
			this.dx = dx;
			this.dy = dy;
		}

		public MLPdfDLTextNewLine(MLPdfDisplayListItems owner)
		{
			this.owner = owner;
			// Only this constructor and setNoDeltas(true) turn on the no-argument form; dx and dy
			// stay 0 and are not sent.
			this.noDeltas = true;
		}

		@Override
		public void rip(ContentStreamWriter writer)
		{
			if (this.noDeltas)
			{
				writer.textNewLine();
			}
			else
			{
				writer.textNewLine(this.dx, this.dy);
			}
		}

		final MLPdfDisplayListItems owner;

		private boolean noDeltas;

		private double dx;

		private double dy;
	}

	public static class MLPdfDLTextNewLineAndLeading implements PdfObjectVisitor
	{
		public final double getDx()
		{
			return this.dx;
		}

		public final void setDx(double dx)
		{
			this.dx = dx;
		}

		public final double getDy()
		{
			return this.dy;
		}

		public final void setDy(double dy)
		{
			this.dy = dy;
		}

		@Override
		public void rip(ContentStreamWriter writer)
		{
			// One call with both offsets; unlike MLPdfDLTextNewLine, this item has no no-argument
			// form.
			writer.textNewLineAndLeading(this.dx, this.dy);
		}

		public MLPdfDLTextNewLineAndLeading(MLPdfDisplayListItems owner, double dx, double dy)
		{
			this.owner = owner;
			this.dx = dx;
			this.dy = dy;
		}

		final MLPdfDisplayListItems owner;

		private double dx;

		private double dy;
	}

	public static class MLPdfDLTextNewLineShow implements PdfObjectVisitor
	{
		public final double getWordSpacing()
		{
			return this.wordSpacing;
		}

		public final void setWordSpacing(double wordSpacing)
		{
			this.wordSpacing = wordSpacing;
		}

		public final double getCharSpacing(double value)
		{
			return this.charSpacing;
		}

		public final void setCharSpacing(double charSpacing)
		{
			this.charSpacing = charSpacing;
		}

		public final String getText()
		{
			return this.text;
		}

		public final void setText(String text)
		{
			this.text = text;
		}

		public MLPdfDLTextNewLineShow(MLPdfDisplayListItems owner, double wordSpacing, double charSpacing, String text)
		{
			this.owner = owner;
			// The constructor takes wordSpacing, charSpacing, then text, which is the order rip
			// passes them to textNewLineShow.
			this.text = text;
			this.wordSpacing = wordSpacing;
			this.charSpacing = charSpacing;
		}

		@Override
		public void rip(ContentStreamWriter writer)
		{
			// Sends both spacings and the text in one call, so this one item does what separate
			// spacing, new line and show items would.
			writer.textNewLineShow(this.wordSpacing, this.charSpacing, this.text);
		}

		final MLPdfDisplayListItems owner;

		private double wordSpacing;

		private double charSpacing;

		private String text;
	}

	public static class MLPdfDLTextShow implements PdfObjectVisitor
	{
		public final String getText()
		{
			return this.text;
		}

		public final void setText(String text)
		{
			this.text = text;
		}

		public final boolean getNewLine()
		{
			return this.newLine;
		}

		public final void setNewLine(boolean newLine)
		{
			this.newLine = newLine;
		}

		@Override
		public void rip(ContentStreamWriter writer)
		{
			// Four cases: null text with newLine writes only textNewLine; null text without
			// newLine writes nothing; text with newLine writes textNewLineShow(text); otherwise it
			// writes textShow(text).
			if (this.text == null)
			{
				if (this.newLine)
				{
					writer.textNewLine();
				}
			}
			else if (this.newLine)
			{
				writer.textNewLineShow(this.text);
			}
			else
			{
				writer.textShow(this.text);
			}
		}

		public MLPdfDLTextShow(MLPdfDisplayListItems owner, String text)
		{
			this.owner = owner;
			// newLine keeps its default of false, so this form shows the text on the current line.
			this.text = text;
		}

		public MLPdfDLTextShow(MLPdfDisplayListItems owner, String text, boolean newLine)
		{
			this.owner = owner;
			this.text = text;
			this.newLine = newLine;
		}

		final MLPdfDisplayListItems owner;

		private String text;

		private boolean newLine;
	}

	public static class MLPdfDLTextShowKern implements PdfObjectVisitor
	{
		@Override
		public void rip(ContentStreamWriter writer)
		{
			// Passes the whole kerning list in one call; the list is kept by reference, so edits
			// made to it before rip reach the output.
			writer.textShowKern(this.kerning);
		}

		public MLPdfDLTextShowKern(MLPdfDisplayListItems owner, PdfObjectList kerning)
		{
			this.owner = owner;
			this.kerning = kerning;
		}

		final MLPdfDisplayListItems owner;

		PdfObjectList kerning;
	}

	public static class MLPdfDLTextTransform implements PdfObjectVisitor
	{
		public PdfTransform getTransform()
		{
			return this.transform;
		}

		@Override
		public void rip(ContentStreamWriter writer)
		{
			// Passes the stored transform to textTransform; there is no setter, so the transform
			// is fixed once the item is built.
			writer.textTransform(this.transform);
		}

		public MLPdfDLTextTransform(MLPdfDisplayListItems owner, PdfTransform transform)
		{
			this.owner = owner;
			// Stores a new PdfTransform built from the given transform's matrix, rather than the
			// object the caller passed in.
			this.transform = new PdfTransform(transform.getMatrix());
		}

		final MLPdfDisplayListItems owner;

		private PdfTransform transform;
	}

	public static class MLPdfDLTransform implements PdfObjectVisitor
	{
		@Override
		public void rip(ContentStreamWriter writer)
		{
			writer.transform(this.transform);
		}

		public final PdfTransform getTransform()
		{
			return this.transform;
		}

		public MLPdfDLTransform(MLPdfDisplayListItems owner, PdfTransform transform)
		{
			this.owner = owner;
			// As in MLPdfDLTextTransform, it keeps a new PdfTransform made from the matrix and has
			// no setter, so rip always sends the transform built here.
			this.transform = new PdfTransform(transform.getMatrix());
		}

		final MLPdfDisplayListItems owner;

		private PdfTransform transform;
	}

	public static class MLPdfDLXObject implements PdfObjectVisitor
	{
		public final String getXObjectResourceName()
		{
			return this.xObjectResourceName;
		}

		public final void setXObjectResourceName(String xObjectResourceName)
		{
			this.xObjectResourceName = xObjectResourceName;
		}

		@Override
		public void rip(ContentStreamWriter writer)
		{
			// Passes only the resource name; looking up the XObject in the resources of the
			// content being written is left to the writer and what follows it.
			writer.xObject(this.xObjectResourceName);
		}

		public MLPdfDLXObject(MLPdfDisplayListItems owner, String xObjectResourceName)
		{
			this.owner = owner;
			this.xObjectResourceName = xObjectResourceName;
		}

		final MLPdfDisplayListItems owner;

		private String xObjectResourceName;
	}
}
