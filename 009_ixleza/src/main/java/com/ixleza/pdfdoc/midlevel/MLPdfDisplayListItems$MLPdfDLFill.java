package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLFill implements PdfObjectVisitor
    {
        private boolean oddEven = false;

        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLFill(MLPdfDisplayListItems owner, boolean oddEven)
        {
            this.owner = owner;
            this.oddEven = oddEven;
        }

        public MLPdfDisplayListItems$MLPdfDLFill(MLPdfDisplayListItems owner)
        {
            this.owner = owner;
            oddEven = false;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            csw.fill(oddEven);
        }

        public final boolean getOddEven()
        {
            return oddEven;
        }

        public final void setOddEvent(boolean value)
        {
            oddEven = value;
        }
    }
