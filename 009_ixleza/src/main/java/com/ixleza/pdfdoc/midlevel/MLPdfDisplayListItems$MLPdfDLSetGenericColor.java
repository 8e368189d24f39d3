package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLSetGenericColor implements PdfObjectVisitor
    {
        private double c1;
        private double c2;
        private double c3;
        private double c4;
        private int nColors;
        boolean stroke;
        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLSetGenericColor(MLPdfDisplayListItems owner, double c1, double c2, double c3, double c4, boolean stroke)
        {
            this.owner = owner;
            this.c1 = c1;
            this.c2 = c2;
            this.c3 = c3;
            this.c4 = c4;
            nColors = 4;
            this.stroke = stroke;
        }

        public MLPdfDisplayListItems$MLPdfDLSetGenericColor(MLPdfDisplayListItems owner, double c1, double c2, double c3, boolean stroke)
        {
            this.owner = owner;
            this.c1 = c1;
            this.c2 = c2;
            this.c3 = c3;
            nColors = 3;
            this.stroke = stroke;
        }

        public MLPdfDisplayListItems$MLPdfDLSetGenericColor(MLPdfDisplayListItems owner, double c1, boolean stroke)
        {
            this.owner = owner;
            this.c1 = c1;
            nColors = 1;
            this.stroke = stroke;
        }

        /**
         * Visitor pattern.  Calls the corresponding operation on the content
         * stream writer.
         */
        @Override
        public void rip(ContentStreamWriter csw)
        {
            switch (nColors)
            {
                case 1:
                    if (stroke)
                        csw.setStrokeColor1(c1);
                    else
                        csw.setColor1(c1);
                    break;
                case 3:
                    if (stroke)
                        csw.setStrokeColor3(c1, c2, c3);
                    else
                        csw.setColor3(c1, c2, c3);
                    break;
                case 4:
                    if (stroke)
                        csw.setStrokeColor4(c1, c2, c3, c4);
                    else
                        csw.setColor4(c1, c2, c3, c4);
                    break;
            }
        }

        public final double getC1()
        {
            return c1;
        }

        public final void setC1(double value)
        {
            c1 = value;
        }

        public final double getC2()
        {
            return c2;
        }

        public final void setC2(double value)
        {
            c2 = value;
        }

        public final double getC3()
        {
            return c3;
        }

        public final void setC3(double value)
        {
            c3 = value;
        }

        public final double getC4()
        {
            return c4;
        }

        public final void setC4(double value)
        {
            c4 = value;
        }

        public final int getNColors()
        {
            return nColors;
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
