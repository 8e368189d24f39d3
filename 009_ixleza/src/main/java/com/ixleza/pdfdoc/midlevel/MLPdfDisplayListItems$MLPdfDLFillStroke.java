package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLFillStroke implements PdfObjectVisitor
    {
        private boolean oddEven = false;
        private boolean close = true;

        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLFillStroke(MLPdfDisplayListItems owner, boolean closePath, boolean oddEven)
        {
            this.owner = owner;
            this.oddEven = oddEven;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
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
