package com.ixleza.ocr;

import com.ixleza.imaging.Color;
import com.ixleza.imaging.Dpi;
import com.ixleza.ocr.fonts.Font;
import com.ixleza.ocr.fonts.FontFamily;
import com.ixleza.ocr.fonts.FontStyle;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.EnumSet;

/**
 * A very simple OcrGlyphAccessor that simply represents a character or word
 * with a given font/size.
 */

public class BasicOcrGlyphAccessor implements OcrGlyphAccessor, Serializable {
  private static final long serialVersionUID = 1L;
  /** Encoded message strings, decoded once when the class is loaded. */
  private static final String[] STRINGS = { decode(""), decode(""),
      decode(""), decode(""), decode("") };

  private String m_text;
  private String m_fontName;
  private EnumSet<FontStyle> m_fontStyles;
  private float m_fontSize;
  private Rectangle m_bounds;
  private int m_baseline;
  private OcrGlyph m_glyph;
  private double m_confidence = 1.0;
  private Color m_color;

  public BasicOcrGlyphAccessor(char c, String fontName,
      EnumSet<FontStyle> fontStyle, float fontSize) {
    initFromChar(c, fontName, fontStyle, fontSize,
        Color.fromAwtColor(java.awt.Color.BLACK), 1.0);
  }

  public BasicOcrGlyphAccessor(char c, String fontName,
      EnumSet<FontStyle> fontStyle, float fontSize, Color color) {
    initFromChar(c, fontName, fontStyle, fontSize, color, 1.0);
  }

  public BasicOcrGlyphAccessor(char c, String fontName,
      EnumSet<FontStyle> fontStyle, float fontSize, Color color,
      double confidence) {
    initFromString(c + "", fontName, fontStyle, fontSize, color, confidence);
  }

  public BasicOcrGlyphAccessor(String s, String fontName,
      EnumSet<FontStyle> fontStyle, float fontSize) {
    initFromString(s, fontName, fontStyle, fontSize,
        Color.fromAwtColor(java.awt.Color.BLACK), 1.0);
  }

  public BasicOcrGlyphAccessor(String s, String fontName,
      EnumSet<FontStyle> fontStyle, float fontSize, Color color) {
    initFromString(s, fontName, fontStyle, fontSize, color, 1.0);
  }

  public BasicOcrGlyphAccessor(String s, String fontName,
      EnumSet<FontStyle> fontStyle, float fontSize, Color color,
      double confidence) {
    initFromString(s, fontName, fontStyle, fontSize, color, confidence);
  }

  private void initFromChar(char c, String fontName,
      EnumSet<FontStyle> fontStyle, float fontSize, Color color,
      double confidence) {
    initFromString(c + "", fontName, fontStyle, fontSize, color, 1.0);
  }

  private void initFromString(String c, String fontName,
      EnumSet<FontStyle> fontStyle, float fontSize, Color color,
      double confidence) {
    m_text = c;
    m_fontName = fontName;
    m_fontStyles = EnumSet.copyOf(fontStyle);
    m_fontSize = fontSize;
    m_color = color;
    m_confidence = confidence;
  }

  /**
   * Gets the font needed for this object
   */
  @Override
  public final Font getFont(Dpi dpi, FontMapper fontMapper,
      FontBuilder fontBuilder) throws OcrException {
    if (fontMapper == null) {
      throw new IllegalArgumentException(STRINGS[2]);
    }
    if (fontBuilder == null) {
      throw new IllegalArgumentException(STRINGS[3]);
    }
    FontFamily fontFamily = getFontFamily(fontMapper);
    EnumSet<FontStyle> fontStyle = fontMapper.remapStyle(fontFamily,
        m_fontStyles);
    Font result = fontBuilder.buildFont(fontFamily, m_fontSize, fontStyle);
    return result;
  }

  /**
   * Get the font name
   * 
   * @param fontMapper Mapper to extract/remap font name
   * @return A string containing the remapped name of your font
   */
  @Override
  public final String getFontName(FontMapper fontMapper) {
    if (fontMapper == null) {
      throw new IllegalArgumentException(STRINGS[0]);
    }
    return fontMapper.mapToFontName(m_fontName);
  }

  @Override
  public final FontFamily getFontFamily(FontMapper fontMapper) {
    if (fontMapper == null) {
      throw new IllegalArgumentException(STRINGS[4]);
    }
    return fontMapper.mapToFontFamily(m_fontName);
  }

  /**
   * Get the font style
   * 
   * @param fontMapper A font mapper to get/remap
   * @return A set of FontStyle values, remapped by the font mapper
   */
  @Override
  public final EnumSet<FontStyle> getFontStyle(FontMapper fontMapper) {
    if (fontMapper == null) {
      throw new IllegalArgumentException(STRINGS[1]);
    }
    return fontMapper.remapStyle(getFontFamily(fontMapper), m_fontStyles);
  }

  /**
   * Gets the font size needed for this object
   */
  @Override
  public final float getFontSize(Dpi dpi) {
    return m_fontSize;
  }

  /**
   * Gets or sets the OcrGlyph for this object
   */
  @Override
  public final OcrGlyph getGlyph() {
    return m_glyph;
  }

  @Override
  public final void setGlyph(OcrGlyph value) {
    m_glyph = value;
  }

  /**
   * A rectangle in image coordinates describing the bounds of this copy of the
   * text in the image
   */
  @Override
  public final Rectangle getBounds() {
    return m_bounds;
  }

  @Override
  public final void setBounds(Rectangle value) {
    m_bounds = value;
  }

  /**
   * The baseline for this object, expressed as the number of pixels from the
   * Top of the bounds
   */
  @Override
  public final int getBaseline() {
    return m_baseline;
  }

  @Override
  public final void setBaseline(int value) {
    m_baseline = value;
  }

  @Override
  public final String getText() {
    return m_text;
  }

  /**
   * Get the first character of the text for this glyph. This *will* throw an
   * exception if there is no character.
   */
  @Override
  public final char getChar() {
    return m_text.charAt(0);
  }

  /**
   * Whether this glyph is a single glyph or a word like substring
   */
  @Override
  public final boolean isSingleton() {
    return true;
  }

  /**
   * The confidence level (precision) this object has with the identified word
   * or character in this position
   */
  @Override
  public final double getConfidence() {
    return m_confidence;
  }

  @Override
  public final Color getColor() {
    return m_color;
  }

  @Override
  public final void setColor(Color value) {
    m_color = value;
  }

  /** Reverses the XOR encoding applied to the embedded string constants. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
      case 0:
        mask = 14;
        break;
      case 1:
        mask = 4;
        break;
      case 2:
        mask = 35;
        break;
      case 3:
        mask = 106;
        break;
      default:
        mask = 46;
        break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

}
