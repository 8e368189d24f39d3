package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLMoveTo implements PdfObjectVisitor
    {
        private double x;

        private double y;

        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLMoveTo(MLPdfDisplayListItems owner, double x, double y)
        {
            this.owner = owner;
            this.x = x;
            this.y = y;
        }

        public MLPdfDisplayListItems$MLPdfDLMoveTo(MLPdfDisplayListItems owner, int x, int y)
        {
            this.owner = owner;
            this.x = x;
            this.y = y;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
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
