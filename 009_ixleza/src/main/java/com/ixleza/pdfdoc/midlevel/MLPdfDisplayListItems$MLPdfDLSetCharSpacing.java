package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLSetCharSpacing implements PdfObjectVisitor
    {
        private double spacing;

        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLSetCharSpacing(MLPdfDisplayListItems owner, double spacing)
        {
            this.owner = owner;
            this.spacing = spacing;
        }

        public final double getSpacing()
        {
            return spacing;
        }

        public final void setSpacing(double value)
        {
            spacing = value;
        }

        /**
         * Calls the corresponding operation on the content stream writer.
         *
         * @param csw The content stream writer to call on.
         */
        @Override
        public void rip(ContentStreamWriter csw)
        {
            csw.setCharSpacing(spacing);
        }
    }
