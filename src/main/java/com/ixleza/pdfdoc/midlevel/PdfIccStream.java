/*
 * Serializes an ICC-based color space as a PDF array holding a name and a reference to a stream of
 * the profile's bytes. The stream's dictionary gets N set to componentCount and the alternate
 * color space under a second key.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;

import java.io.IOException;

class PdfIccStream extends PdfSerializer {

    final PdfImage bitmap;
    ColorProfile colorProfile;
    int componentCount;
    ColorSpaceType alternate;
    private static final String[] STRINGS;

    static {
        // Names and messages are stored XOR-encoded with a repeating five-character key.
        String[] encoded = { "\023\010V\0239).q", "\033'a4*4*a4", "" };
        char[] key = { 90, 75, 21, 81, 88 };
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] ^= key[i % 5];
            }
            encoded[n] = new String(chars).intern();
        }
        STRINGS = encoded;
    }

    public PdfIccStream(PdfImage bitmap, ColorProfile colorProfile, ColorSpaceType alternate, int componentCount) {
        super();
        this.bitmap = bitmap;
        this.colorProfile = colorProfile;
        this.alternate = alternate;
        this.componentCount = componentCount;
    }

    @Override
    public void toStream(XrefEntry writer, PdfDocumentWriter context) {
        try {
        	// Wrapping the profile bytes in an in-memory image input stream lets PdfStream read
        	// them like any other stream source.
        	ByteArrayImageInputStream bytestream = new ByteArrayImageInputStream(colorProfile.getProfileBytes());
        	PdfStream ps = new PdfStream(bytestream);
            try {
                // N is the number of color components in the profile, for example 3 for an RGB
                // profile.
                ps.getExtraEntries().put("N", new PdfNumber(componentCount));
                ps.getExtraEntries().put(STRINGS[1], alternate);            
                
                // When the document holds a reference to this object, it is written as an indirect
                // object definition; otherwise the array is written inline.
                if(context.hasReference(this)) {
                    writeReferenceDefinitionBegin(this, writer, context);
                } 
            } catch(IOException ioe) {
                throw ioe;
            }
            
            context.getWriter().println("[");
            context.getWriter().indent();
            writeName(STRINGS[0], writer, context);
            // The profile stream is written through writeReferencedObject and appears in the array
            // as the second element.
            writeReferencedObject(ps, writer, context);
            context.getWriter().printlnExdent("]");
                
            // This repeats the check used for the begin marker, so a definition end is only
            // written after its begin.
            if (context.hasReference(this)) {
                writeReferenceDefinitionEnd(this, writer, context);
            }
            return;

        } catch (IOException ioe) {
            // Each IOException raised while serializing ends here and is turned into an unchecked
            // PdfException with the cause's message appended.
            throw new PdfException(STRINGS[2] + ioe.getMessage());
        }
    }
    
    public final ColorSpaceType getAlternate() { return alternate; }
    
    public final ColorProfile getColorProfile() { return colorProfile; }
}
