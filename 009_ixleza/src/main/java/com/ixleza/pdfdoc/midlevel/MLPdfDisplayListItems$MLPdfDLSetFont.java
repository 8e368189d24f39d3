package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLSetFont implements PdfObjectVisitor
    {
        private String fontResourceName;

        private double pointSize;

        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLSetFont(MLPdfDisplayListItems owner, String fontResourceName, double pointSize)
        {
            this.owner = owner;
            this.fontResourceName = fontResourceName;
            this.pointSize = pointSize;
        }

        public final String getFontResourceName()
        {
            return fontResourceName;
        }

        public final void setFontResourceName(String value)
        {
            fontResourceName = value;
        }

        public final double getPointSize()
        {
            return pointSize;
        }

        public final void setPointSize(double value)
        {
            pointSize = value;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            csw.setFont(fontResourceName, pointSize);
        }
    }
