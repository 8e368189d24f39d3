/*
 * Writes a PDF Indexed color space array with four elements: the Indexed name, a base color space,
 * the highest palette index, and a string of color-table bytes. The base is a reference to the ICC
 * stream when setIccProfile supplied one; otherwise it is written as a name. buildColorTable reads
 * the same iccProfile field to decide how many bytes each entry takes: 1 for gray, 4 for CMYK, and
 * 3 for RGB or when there is no profile. So the base space and the table layout always come from
 * one source, and iccProfile must be set before toStream.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.imaging.CmykColor;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PaletteType;
import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.imaging.colormanagement.support.ColorSpace;
import com.ixleza.pdfdoc.PdfException;

import java.io.IOException;

class PdfIndexedColorSpace extends PdfSerializer {

    final PdfImage bitmap;
    Palette palette;
    PdfIccStream iccProfile;
    private static final String[] STRINGS;

    static {
        // Names and messages are stored XOR-encoded with a repeating five-character key.
        String[] encoded = { "", "\024D\022\134h5b)l@", "\024D\022\134h5f\026Tr", "\024D\022\134h5s#w", "\031O\000Ps5E", "", "", "\024D\022\134h5s#w", "" };
        char[] key = { 80, 33, 100, 53, 11 };
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] ^= key[i % 5];
            }
            encoded[n] = new String(chars).intern();
        }
        STRINGS = encoded;
    }

    public PdfIndexedColorSpace(PdfImage bitmap, Palette palette) {
        super();
        this.bitmap = bitmap;

        this.palette = palette;
    }

    @Override
    public void toStream(XrefEntry writer, PdfDocumentWriter context) {
        try {
            // When the document references this object, its output is wrapped as an indirect
            // object definition.
            if(context.hasReference(this)) {
                writeReferenceDefinitionBegin(this, writer, context);
            }
            
            context.getWriter().println("[");
            context.getWriter().indent();
            writeName(STRINGS[4], writer, context);
            context.getWriter().println();
            if(iccProfile != null) {
                //Write out the color space.
                writeReferencedObject(iccProfile, writer, context);
            } else {
                // Without an ICC stream the base space is written as a name, and the table then
                // uses 3 bytes per entry.
                String name = STRINGS[3];
                if(iccProfile != null && iccProfile.getColorProfile() != null){
                    ColorSpace cs = iccProfile.getColorProfile().getProfileInfo().getColorSpace();
                    switch(cs){
                        case CMYK:
                            name = STRINGS[1];
                            break;
                        case RGB:
                            name = STRINGS[7];
                            break;
                        case GRAY:
                            name = STRINGS[2];
                            break;
                        default:
                            throw new IllegalArgumentException(STRINGS[6] + cs.toColorSpaceString());
                    }
                }
                //Write out the color space.
                writeName(name, writer, context);
            }
            // The next element is HIVAL: a 256-color palette gives 255, and a 2-color palette
            // gives 1.
            context.getWriter().println();
            
            //Write out the HIVAL, the index of the last entry in the palette.
            intWriter(palette.getColors() - 1, writer, context, new ParamDescriptor());
            context.getWriter().println();
            // The color table is the last element of the array and is written as a PDF string.
            writeColorTable(writer, context);
            context.getWriter().printlnExdent("]");
            
            if (context.hasReference(this)) {
                writeReferenceDefinitionEnd(this, writer, context);
            }
            
            return;
        } catch (IOException ioe) {
            throw new PdfException(STRINGS[5] + ioe.getMessage());
        }
    }
    
    /**
     * The raw table bytes are set as the string's data and serialized directly into the open
     * array.
     */
    private void writeColorTable(XrefEntry writer, PdfDocumentWriter context) {
        byte[] colorTable = buildColorTable();
        PdfString data = new PdfString();
        data.setData(colorTable);
        data.toStream(writer, context);
    }
    
    /// <summary>
    /// Builds the color table bytes for the palette, one entry per palette color.
    /// </summary>
    /// <returns>The color table.</returns>
    private byte[] buildColorTable() {
        // The table uses the same profile that toStream used to choose the base color space.
        ColorProfile cp = null;
        if(iccProfile != null) {
            cp = iccProfile.getColorProfile();
        }

        int componentCount = getComponentCount(cp);

        // The table size is the number of colors times the components per entry; for example, 16
        // colors in RGB take 48 bytes.
        byte[] colorTable = new byte[palette.getColors() * componentCount];
        // These scratch buffers are reused for every entry; each one is fully copied into the
        // table before the next iteration overwrites it.
        byte[] grayBarf = new byte[1];
        byte[] rgbBarf = new byte[3];
        byte[] cmykBarf = new byte[4];
        //Iterate through the palette and set the colors in our table.
        for(int i = 0; i < palette.getColors(); i++) {
            Color color = palette.getEntry(i);
            byte[] colors = null;
            
            if(componentCount == 1) { //Gray.
                colors = grayBarf;
                // The gray byte is the index of the closest entry in a newly created grayscale
                // palette, and a new palette is created for every entry.
                colors[0] = (byte)new Palette(PaletteType.GRAYSCALE).getClosestPaletteIndex(color);
            } else if(componentCount == 3) { //RGB.
                colors = rgbBarf;
                // The (byte) casts keep the low 8 bits, so 200 is stored as -56 but the bits
                // written are still 0xC8.
                colors[0] = (byte)color.getR();
                colors[1] = (byte)color.getG();
                colors[2] = (byte)color.getB();
            } else if(componentCount == 4) { //CMYK.
                colors = cmykBarf;
                // The RGB palette color is converted through CmykColor, and its four components
                // are stored in C, M, Y, K order.
                CmykColor cmykColor = new CmykColor(color);
                colors[0] = (byte)cmykColor.getC();
                colors[1] = (byte)cmykColor.getM();
                colors[2] = (byte)cmykColor.getY();
                colors[3] = (byte)cmykColor.getK();
            } else {
                throw new IllegalArgumentException(STRINGS[0]);
            }
            // Entry i starts at byte i * componentCount; for example, RGB entry 5 starts at offset
            // 15.
            System.arraycopy(colors, 0, colorTable, (i * componentCount), colors.length);
        }
        
        return colorTable;
    }
    
    /// <summary>
    /// Get the number of components in the desired colorspace.
    /// </summary>
    /// <param name="profile">Profile indicating the appropriate colorspace.</param>
    private int getComponentCount(ColorProfile profile) {
        if (profile == null) //No profile.
            return 3; //Assume RGB.
        
        // Only gray, CMYK and RGB profiles are accepted; any other color space throws, with its
        // name in the message.
        switch(profile.getProfileInfo().getColorSpace()) {
        case GRAY:
            return 1;
        case CMYK:
            return 4;
        case RGB:
            return 3;
        default:
            throw new IllegalArgumentException(STRINGS[8] + profile.getProfileInfo().getColorSpace().toColorSpaceString());
        }
    }
    
    public final PdfIccStream getIccProfile() { return iccProfile; }
    /**
     * Replacing the ICC stream changes both the base color space and the table layout that the
     * next toStream writes.
     */
    public final void setIccProfile(PdfIccStream value) { iccProfile = value; }
}
