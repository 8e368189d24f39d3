package com.ixleza.pdfdoc.midlevel;

/**
     * Concrete items for the internal display list.  These map directly onto
     * operations in the low-level content stream writer.
     */
    public class MLPdfDisplayListItems$MLPdfDLColorSpace implements PdfObjectVisitor
    {
        private ColorSpaceType colorSpace;

        private String name = "";

        private boolean isNamed;

        private boolean stroked;

        final MLPdfDisplayListItems owner;

        public MLPdfDisplayListItems$MLPdfDLColorSpace(MLPdfDisplayListItems owner, ColorSpaceType value, boolean strokeColorSpace)
        {
            this.owner = owner;
            colorSpace = value;
            stroked = strokeColorSpace;
            isNamed = false;
        }

        public MLPdfDisplayListItems$MLPdfDLColorSpace(MLPdfDisplayListItems owner, String name, boolean strokeColorSpace)
        {
            this.owner = owner;
            this.name = name;
            stroked = strokeColorSpace;
            isNamed = true;
        }

        public final ColorSpaceType getColorSpace()
        {
            return colorSpace;
        }

        public final void setColorSpace(ColorSpaceType value)
        {
            colorSpace = value;
            isNamed = false;
        }

        public final String getName()
        {
            return name;
        }

        public final void setName(String value)
        {
            name = value;
            isNamed = true;
        }

        public final boolean getIsNamed()
        {
            return isNamed;
        }

        public final boolean getStroked()
        {
            return stroked;
        }

        @Override
        public void rip(ContentStreamWriter csw)
        {
            if (isNamed)
                csw.setColorSpace(name, stroked);
            else
                csw.setColorSpace(colorSpace, stroked);
        }
    }
