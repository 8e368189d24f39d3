package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLSetLineCap implements PdfObjectVisitor
    {
        private LineCap lineCapStyle;

        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLSetLineCap(MLPdfDisplayListItems owner, LineCap cover)
        {
            this.owner = owner;
            lineCapStyle = cover;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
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
