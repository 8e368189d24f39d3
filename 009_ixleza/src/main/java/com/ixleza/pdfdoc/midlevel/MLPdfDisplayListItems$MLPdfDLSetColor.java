package com.ixleza.pdfdoc.midlevel;

import java.awt.Color;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLSetColor implements PdfObjectVisitor
    {
        private double r;

        private double g;

        private double b;

        boolean stroke;

        final MLPdfDisplayListItems owner;

        /**
         * Creates a new MLPdfDLSetColor operation.
         *
         * @param r The red component.
         * @param g The green component.
         * @param b The blue component.
         * @param stroke True if the stroke color is to be set, false otherwise.
         */
        public MLPdfDisplayListItems$MLPdfDLSetColor(MLPdfDisplayListItems owner, double r, double g, double b, boolean stroke)
        {
            this.owner = owner;
            this.r = r;
            this.g = g;
            this.b = b;
            this.stroke = stroke;
        }

        /**
         * Creates a new MLPdfDLSetColor operation.
         *
         * @param color The new color to use.
         * @param stroke True if the stroke color is to be set, false otherwise.
         */
        public MLPdfDisplayListItems$MLPdfDLSetColor(MLPdfDisplayListItems owner, Color color, boolean stroke)
        {
            this.owner = owner;
            r = color.getRed() / 255.0;
            g = color.getGreen() / 255.0;
            b = color.getBlue() / 255.0;
            this.stroke = stroke;
        }

        /**
         * Visitor pattern.  Calls the corresponding operation on the content
         * stream writer.
         */
        @Override
        public void rip(ContentStreamWriter csw)
        {
            if (stroke)
                csw.setStrokeColor(r, g, b);
            else
                csw.setColor(r, g, b);
        }

        public final double getR()
        {
            return r;
        }

        public final void setR(double value)
        {
            r = value;
        }

        public final double getG()
        {
            return g;
        }

        public final void setG(double value)
        {
            g = value;
        }

        public final double getB()
        {
            return b;
        }

        public final void setB(double value)
        {
            b = value;
        }

        public final boolean getStroke()
        {
            return stroke;
        }

        public final void setStroke(boolean value)
        {
            stroke = value;
        }
    }
