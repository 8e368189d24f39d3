package com.ixleza.ocr;

import com.ixleza.ocr.fonts.Font;
import com.ixleza.ocr.fonts.FontFamily;
import com.ixleza.ocr.fonts.FontFinder;
import com.ixleza.ocr.fonts.FontStyle;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * A FontBuilder implementation that directly loads the font from the system
 * given a family and size.
 */

public class BasicFontBuilder implements FontBuilder {
  /** Encoded message strings, decoded once when the class is loaded. */
  private static final String[] STRINGS = { decode(""), decode(""),
      decode(""), decode("") };

  private ArrayList<Font> m_fonts;

  public BasicFontBuilder() {
    m_fonts = new ArrayList<Font>();
  }

  /**
   * Builds a font with the given parameters. The returned font might be
   * cached inside an implementor (to save time when generating several
   * words)
   * 
   * @param fontFamily The font family
   * @param fontSize A float with the font Size
   * @param fontStyle A set with the font styles
   * @return A cached or newly created Font
   */
  @Override
  public Font buildFont(FontFamily fontFamily, float fontSize,
      EnumSet<FontStyle> fontStyle) throws OcrException {
    Font ff = null;
    // look through the fonts built so far and see if we have it already
    for (Font testFont : m_fonts) {
      if (testFont.getFontFamily().equals(fontFamily)
          && testFont.getSize() == fontSize
          && testFont.getStyle().equals(fontStyle)) {
        ff = testFont;
        break;
      }
    }
    if (ff == null) {
      try {
        fontSize = fontSize <= 0.0f ? 1.0f : fontSize;
        String path = FontFinder.getDefaultFontFinder().findFont(fontFamily,
            fontStyle);
        if (path == null) {
          throw new OcrException(
              STRINGS[3]
                  + fontFamily.getName() + " " + fontStyle.toString());
        }
        ff = new Font(fontFamily, fontSize, fontStyle, path);
      } catch (IllegalArgumentException iae) {
        throw new OcrException(STRINGS[0]
            + fontFamily.toString() + STRINGS[1] + fontSize
            + STRINGS[2] + fontStyle.toString());
      }
      m_fonts.add(ff);
    }
    return ff;
  }

  /** Clear the internal font cache. */
  @Override
  public void clear() {
    m_fonts.clear();
  }

  /** Get a collection of fonts that the builder cached and has created */
  public final Font[] getFonts() {
    return m_fonts.toArray(new Font[] {});
  }

  /** Reverses the XOR encoding applied to the embedded string constants. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
      case 0:
        mask = 15;
        break;
      case 1:
        mask = 126;
        break;
      case 2:
        mask = 18;
        break;
      case 3:
        mask = 21;
        break;
      default:
        mask = 23;
        break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

}
