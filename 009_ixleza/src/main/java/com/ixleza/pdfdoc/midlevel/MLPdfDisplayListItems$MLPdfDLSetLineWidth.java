package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLSetLineWidth implements PdfObjectVisitor
    {
        private double width;

        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLSetLineWidth(MLPdfDisplayListItems owner, double width)
        {
            this.owner = owner;
            this.width = width;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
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
