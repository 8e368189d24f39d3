package com.ixleza.ocr;

import com.ixleza.ocr.fonts.FontFamily;
import com.ixleza.ocr.fonts.FontStyle;
import com.ixleza.ocr.fonts.GenericFontFamilies;

import java.util.EnumSet;
import java.util.Hashtable;

/**
 * A FontMapper implementation that returns the font names as found in the
 * host system. Little is done apart from returning font instances with the
 * matching names; names that cannot be loaded map to a fallback.
 */

public class BasicFontMapper implements FontMapper {
  /** Encoded message strings, decoded once when the class is loaded. */
  private static final String[] STRINGS = { decode(""), decode(""),
      decode("") };

  private Hashtable<String, FontFamily> m_fontsByName;

  private FontFamily m_monospaceFamily;
  private FontFamily m_serifFamily;
  private FontFamily m_sansSerifFamily;

  public BasicFontMapper() {
    m_fontsByName = new Hashtable<String, FontFamily>();
    m_monospaceFamily = new FontFamily(GenericFontFamilies.MONOSPACE);
    m_serifFamily = new FontFamily(GenericFontFamilies.SERIF);
    m_sansSerifFamily = new FontFamily(GenericFontFamilies.SANS_SERIF);
  }

  /**
   * Remaps a font name to a font name.
   * 
   * @param name A string with the font name
   * @return String An (un)remapped name
   */
  @Override
  public String mapToFontName(String name) {
    if (m_fontsByName.containsKey(name)) {
      return name;
    }
    try {
      FontFamily fontFamily = new FontFamily(name);
      fontFamily.dispose();
      return name;
    } catch (Exception e) {
      return STRINGS[1];
    }
  }

  /**
   * Get a FontFamily from the name specified.
   * 
   * @param name A string representation of the font
   * @return FontFamily The actual family representation for this font, or a
   * fallback family if it cannot be created
   */
  @Override
  public FontFamily mapToFontFamily(String name) {
    FontFamily fontFamily;
    if (m_fontsByName.containsKey(name)) {
      return m_fontsByName.get(name);
    }
    try {
      fontFamily = new FontFamily(name);
    } catch (Exception e) {
      fontFamily = new FontFamily(STRINGS[0]);
    }
    m_fontsByName.put(name, fontFamily);
    return fontFamily;
  }

  /**
   * Get a well defined font family from the GenericFontFamilies enum.
   * 
   * @param family A constant from the GenericFontFamilies enum
   * @return FontFamily The FontFamily for the specified type
   */
  @Override
  public FontFamily mapToFontFamily(GenericFontFamilies family) {
    FontFamily fontFamily;
    if (family == GenericFontFamilies.MONOSPACE) {
      fontFamily = m_monospaceFamily;
    } else if (family == GenericFontFamilies.SERIF) {
      fontFamily = m_serifFamily;
    } else {
      fontFamily = m_sansSerifFamily;
    }
    return fontFamily;
  }

  /**
   * Remap the style specified to a different one.
   * 
   * @param fontFamily A FontFamily for the style to be remapped
   * @param fontStyle A FontStyle set with the unmapped style.
   * @return FontStyle A FontStyle set with the remapped style
   */
  @Override
  public EnumSet<FontStyle> remapStyle(FontFamily fontFamily,
      EnumSet<FontStyle> fontStyle) {
    EnumSet<FontStyle> newFontStyle;
    if (fontFamily.getName().equals(STRINGS[2])
        && !fontStyle.contains(FontStyle.ITALIC)) {
      newFontStyle = EnumSet.of(FontStyle.ITALIC);
    } else {
      newFontStyle = fontStyle;
    }
    return newFontStyle;
  }

  /** Reverses the XOR encoding applied to the embedded string constants. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
      case 0:
        mask = 30;
        break;
      case 1:
        mask = 20;
        break;
      case 2:
        mask = 14;
        break;
      case 3:
        mask = 69;
        break;
      default:
        mask = 99;
        break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

}
