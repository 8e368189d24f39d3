package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLClosePath implements PdfObjectVisitor
    {
        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLClosePath(MLPdfDisplayListItems owner)
        {
            this.owner = owner;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            csw.closePath();
        }
    }
