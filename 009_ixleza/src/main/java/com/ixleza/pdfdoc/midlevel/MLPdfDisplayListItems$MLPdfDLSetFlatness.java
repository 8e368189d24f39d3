package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLSetFlatness implements PdfObjectVisitor
    {
        private double flatness;

        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLSetFlatness(MLPdfDisplayListItems owner, double flatness)
        {
            this.owner = owner;
            this.flatness = flatness;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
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
