package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLSetDashPattern implements PdfObjectVisitor
    {
        private double[] pattern;

        private int phase;

        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLSetDashPattern(MLPdfDisplayListItems owner, double[] pattern, int phase)
        {
            this.owner = owner;
            this.pattern = pattern;
            this.phase = phase;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            csw.setDashPattern(pattern, phase);
        }

        public final double[] getPattern()
        {
            return pattern;
        }

        public final void setPattern(double[] value)
        {
            pattern = value;
        }

        public final int getPhase()
        {
            return phase;
        }

        public final void setPhase(int value)
        {
            phase = value;
        }
    }
