package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLClip implements PdfObjectVisitor
    {
        private boolean oddEven = false;

        private boolean closed = false;

        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLClip(MLPdfDisplayListItems owner, boolean useOddEven, boolean closePath)
        {
            this.owner = owner;
            oddEven = false;
            closed = closePath;
        }

        public MLPdfDisplayListItems$MLPdfDLClip(MLPdfDisplayListItems owner, boolean useOddEven)
        {
            this(owner, useOddEven, false);
        }

        public MLPdfDisplayListItems$MLPdfDLClip(MLPdfDisplayListItems owner)
        {
            this(owner, false, false);
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            csw.clip(oddEven, closed);
        }

        public final boolean getOddEven()
        {
            return oddEven;
        }

        public final void setOddEven(boolean value)
        {
            oddEven = value;
        }
    }
