package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLSetGray implements PdfObjectVisitor
    {
        private double gray;

        boolean stroke;

        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLSetGray(MLPdfDisplayListItems owner, double c, boolean stroke)
        {
            this.owner = owner;
            gray = c;
            this.stroke = stroke;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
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
