/*
 * Builds a FontInfo of species TRUE_TYPE from the name records of a font file read by
 * TrueTypeFontParser. getInfo returns null when the file is missing, parsing fails, an IOException
 * occurs, or no family name is found. Once the stream is opened, it is closed on every path.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.fonts.FontInfo;
import com.ixleza.fonts.FontInfoProvider;
import com.ixleza.fonts.FontSpecies;
import com.ixleza.pdfdoc.midlevel.truetypeparser.TrueTypeFontParser;

import java.io.File;
import java.io.IOException;

import javax.imageio.stream.FileImageInputStream;

public class TTFontInfoProvider implements FontInfoProvider {
    // subfamily value that is left out of a composed full name
    private static final String ignoredSubfamily =
            "".intern();

    public TTFontInfoProvider() {
    }

    @Override
    public FontInfo getInfo(String fileName) {
        FontInfo info = null;
        FileImageInputStream stream = null;
        try {
            File file = new File(fileName);
            if (!file.exists())
                return null;
            stream = new FileImageInputStream(file);
            TrueTypeFontParser parser = new TrueTypeFontParser();
            if (!parser.parse(stream))
                return null;

            String fontFullName = null;
            String fontSubbfamily = null;
            String fontPostScriptName = null;

            String fontFamily = parser.getFontFamily() != null ? parser.getFontFamily().value : null;
            fontSubbfamily = parser.getFontSubfamily() != null ? parser.getFontSubfamily().value : null;

            // The parser's full name wins. Without it, the result is family plus a space plus
            // subfamily, so Sample and Bold give Sample Bold. If the subfamily is absent or equals
            // ignoredSubfamily, the family alone is used.
            if (parser.getFontFullName() == null && fontFamily != null && fontSubbfamily != null && !fontSubbfamily.equals(ignoredSubfamily))
                fontFullName = fontFamily + " " + fontSubbfamily;
            else if (parser.getFontFullName() == null && fontFamily != null)
                fontFullName = fontFamily;
            else if (parser.getFontFullName() != null)
                fontFullName = parser.getFontFullName().value;

            if (parser.getFontPostScriptNameRecord() != null)
                fontPostScriptName = parser.getFontPostScriptNameRecord().value;

            // This amounts to requiring a family name, since the full name is always set when a
            // family exists.
            if (fontFullName != null && fontFamily != null)
                info = new FontInfo(fontFullName, fontFamily, fontSubbfamily, fontPostScriptName, FontSpecies.TRUE_TYPE, fileName);
        } catch (IOException ex) {
            return null;
        } finally {
            // Close failures are swallowed so they cannot replace the returned value. Other
            // exceptions from the parser still propagate after the close.
            try
            {
                if (stream != null)
                    stream.close();
            }
            catch(IOException e)
            {}
        }
        return info;
    }
}
