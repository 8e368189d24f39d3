package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLCurveTo implements PdfObjectVisitor
    {
        private double x1;

        private double y1;

        private double x2;

        private double y2;

        private double x3;

        private double y3;

        private CurveType curveType = CurveType.NONE;

        final MLPdfDisplayListItems owner;

        // Full curve with both control points
        public MLPdfDisplayListItems$MLPdfDLCurveTo(MLPdfDisplayListItems owner, double x1, double y1, double x2, double y2, double x3, double y3)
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
        public MLPdfDisplayListItems$MLPdfDLCurveTo(MLPdfDisplayListItems owner, double x2, double y2, double x3, double y3, boolean near)
        {
            this.owner = owner;
            curveType = near ? CurveType.NEAR : CurveType.FAR;
            x1 = x2;
            this.x2 = x3;
            y1 = y2;
            this.y2 = y3;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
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

        public final void setCurveType(CurveType value)
        {
            curveType = value;
        }
    }
