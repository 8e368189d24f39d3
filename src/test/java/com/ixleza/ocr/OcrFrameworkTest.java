/*
 * Covers the OCR framework's helper types: the engine collection and its copyTo, the licence check
 * on translators, the basic font mapper and font builder, font and family equality, and the
 * resource-path helpers. The font builder tests look up font files installed on the machine, so
 * their results depend on which families are present.
 */
package com.ixleza.ocr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.ocr.fonts.Font;
import com.ixleza.ocr.fonts.FontFamily;
import com.ixleza.ocr.fonts.FontStyle;
import com.ixleza.ocr.fonts.GenericFontFamilies;

import java.io.File;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class OcrFrameworkTest {
    @Test
    void enginesAreHeldAndTranslatorsNeedALicence() {
        // Empty anonymous engines are enough, since only the collection's handling of them is
        // checked.
        OcrEngine first = new OcrEngine() {
        };
        OcrEngine second = new OcrEngine() {
        };
        OcrEngineCollection engines = new OcrEngineCollection();
        engines.addAll(List.of(first, second));
        OcrEngine[] copied = new OcrEngine[3];
        // Copying starts at index 1, leaving slot 0 null.
        engines.copyTo(copied, 1);
        assertArrayEquals(new OcrEngine[] { null, first, second }, copied);
        // Two engines from index 1 need three slots, so a two-slot array overflows.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> engines.copyTo(new OcrEngine[2], 1));
        // A null target array is refused as an argument error, not a NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> engines.copyTo(null, 0));
        // Creating a translator collection needs a licence, which is expected to be missing here.
        assertThrows(IxlezaLicenseException.class, TranslatorCollection::new);
    }

    @Test
    void fontNamesMapToFamiliesAndStyles() {
        BasicFontMapper mapper = new BasicFontMapper();
        // A concrete font name maps to itself.
        assertEquals("DejaVu Serif", mapper.mapToFontName("DejaVu Serif"));
        FontFamily serif = mapper.mapToFontFamily("DejaVu Serif");
        // The mapper caches families, so the same name gives the same instance.
        assertSame(serif, mapper.mapToFontFamily("DejaVu Serif"));
        FontFamily generic = mapper.mapToFontFamily(GenericFontFamilies.MONOSPACE);
        assertEquals("MONOSPACE", generic.getName());
        assertTrue(generic.isGeneric());
        // A null generic family falls back to sans serif.
        assertEquals("SANS_SERIF", mapper.mapToFontFamily((GenericFontFamilies) null).getName());
        EnumSet<FontStyle> boldItalic = EnumSet.of(FontStyle.BOLD, FontStyle.ITALIC);
        // Styles the family supports come back unchanged.
        assertEquals(boldItalic, mapper.remapStyle(serif, boldItalic));

        Font font = new Font(serif, 10f, boldItalic, "/fonts/serif.ttf");
        // Equality ignores the font path and compares styles by value.
        assertEquals(font, new Font(serif, 10f, EnumSet.copyOf(boldItalic), "/elsewhere.ttf"));
        // A different size makes two fonts unequal.
        assertTrue(!font.equals(new Font(serif, 11f, boldItalic, "/fonts/serif.ttf")));
        // a family of the same name from another mapper
        assertEquals(font, new Font(new BasicFontMapper().mapToFontFamily("DejaVu Serif"), 10f, boldItalic, "/fonts/serif.ttf"));
        // A different family name makes fonts unequal, so families compare by name rather than by
        // instance.
        assertTrue(!font.equals(new Font(new FontFamily("DejaVu Sans"), 10f, boldItalic, "/fonts/serif.ttf")));
        // Family, styles and path must be non-null, and size must be above zero.
        assertThrows(IllegalArgumentException.class, () -> new Font(null, 10f, boldItalic, "a"));
        assertThrows(IllegalArgumentException.class, () -> new Font(serif, 0f, boldItalic, "a"));
        assertThrows(IllegalArgumentException.class, () -> new Font(serif, 10f, null, "a"));
        assertThrows(IllegalArgumentException.class, () -> new Font(serif, 10f, boldItalic, null));
        // Both FontFamily constructors reject null.
        assertThrows(IllegalArgumentException.class, () -> new FontFamily((String) null));
        assertThrows(IllegalArgumentException.class, () -> new FontFamily((GenericFontFamilies) null));
    }

    @Test
    void fontsAreBuiltWithThePathOfAnInstalledFontFile() {
        BasicFontBuilder builder = new BasicFontBuilder();
        FontFamily sans = new FontFamily("DejaVu Sans");
        // The builder resolves family and style to an installed file; bold gives the file of the
        // family's bold face.
        Font bold = builder.buildFont(sans, 12f, EnumSet.of(FontStyle.BOLD));
        assertTrue(bold.getFontPath().endsWith(File.separator + "DejaVuSans-Bold.ttf"), bold.getFontPath());
        // Fonts are cached by family, size and style, so the same request returns the same object.
        assertSame(bold, builder.buildFont(sans, 12f, EnumSet.of(FontStyle.BOLD)));
        // Italic maps to the family's oblique file.
        assertTrue(builder.buildFont(sans, 0f, EnumSet.of(FontStyle.ITALIC)).getFontPath().endsWith("DejaVuSans-Oblique.ttf"));
        // The second font built was asked for at size 0 and is stored at size 1.
        assertEquals(1f, builder.getFonts()[1].getSize());
        // a style the family lacks falls back to its regular face; an unknown or generic family has no file
        assertTrue(builder.buildFont(new FontFamily("DejaVu Sans ExtraLight"), 9f, EnumSet.of(FontStyle.BOLD, FontStyle.ITALIC))
                .getFontPath().endsWith("DejaVuSans-ExtraLight.ttf"));
        // Both failures raise OcrException rather than returning a font without a path.
        assertThrows(OcrException.class, () -> builder.buildFont(new FontFamily("No Such Family"), 9f, EnumSet.noneOf(FontStyle.class)));
        assertThrows(OcrException.class, () -> builder.buildFont(new FontFamily(GenericFontFamilies.SERIF), 9f, EnumSet.noneOf(FontStyle.class)));
    }

    @Test
    void resourcesAreLookedUpInTheResourceFolder() {
        // The resource folder name is also the only base path searched.
        assertEquals("OcrResources", GenericOcrResourceLoader.getOcrResources());
        assertEquals(List.of("OcrResources"), GenericOcrResourceLoader.getBaseResourcePaths());
        // combine joins its two parts with the platform separator.
        assertEquals("base" + File.separator + "OcrResources", OcrResourceLoader.combine("base", "OcrResources"));
        // An absolute second part is returned as it is, ignoring the base.
        assertEquals(File.separator + "abs", OcrResourceLoader.combine("base", File.separator + "abs"));
    }
}
