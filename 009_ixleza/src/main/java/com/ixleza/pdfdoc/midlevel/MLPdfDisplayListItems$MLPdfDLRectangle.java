package com.ixleza.pdfdoc.midlevel;

import java.awt.Rectangle;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLRectangle implements PdfObjectVisitor
    {
        private double x;

        private double y;

        private double width;

        private double height;

        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLRectangle(MLPdfDisplayListItems owner, double x, double y, double width, double height)
        {
            this.owner = owner;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public MLPdfDisplayListItems$MLPdfDLRectangle(MLPdfDisplayListItems owner, Rectangle value)
        {
            this.owner = owner;
            x = value.getMinX();
            y = value.getMinY();
            width = value.width;
            height = value.height;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            csw.rectangle(x, y, width, height);
        }

        public final double getX()
        {
            return x;
        }

        public final void setX(double value)
        {
            x = value;
        }

        public final double getY()
        {
            return y;
        }

        public final void setY(double value)
        {
            y = value;
        }

        public final double getWidth()
        {
            return width;
        }

        public final void setWidth(double value)
        {
            width = value;
        }

        public final double getHeight()
        {
            return height;
        }

        public final void setHeight(double value)
        {
            height = value;
        }
    }
