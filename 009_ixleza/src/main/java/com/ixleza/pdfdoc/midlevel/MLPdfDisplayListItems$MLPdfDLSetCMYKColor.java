package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLSetCMYKColor implements PdfObjectVisitor
    {
        private double c;
        private double m;
        private double y;
        private double k;
        boolean stroke;
        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLSetCMYKColor(MLPdfDisplayListItems owner, double c, double m, double y, double k, boolean stroke)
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
