package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLSetLineJoin implements PdfObjectVisitor
    {
        private LineJoin lineJoinStyle;

        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLSetLineJoin(MLPdfDisplayListItems owner, LineJoin joinStyle)
        {
            this.owner = owner;
            lineJoinStyle = joinStyle;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            csw.setLineJoin(lineJoinStyle);
        }

        public final LineJoin getLineJoinStyle()
        {
            return lineJoinStyle;
        }

        public final void setLineJoinStyle(LineJoin value)
        {
            lineJoinStyle = value;
        }
    }
