/*
 * Describes how a path is stroked: width, cap style, join style, miter limit, a dash pattern of at
 * most one dash-space pair, and a dash phase. Setters reject negative width, phase or dash values
 * with IllegalArgumentException. The main constructor routes every field through those setters,
 * turning a null dash array into an empty one and copying it. The copy constructors and getDefault
 * derive new instances from an existing style, and equals and hashCode compare field values.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.internals.reflection.ObjectCasts;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public class PdfLineStyle implements Serializable
  {
    private static final long serialVersionUID = 1L;

    /*
     * Line width
     */
    private double width;
    public final double getWidth() { return width; }
    /**
     * Zero is accepted; only negative widths throw.
     */
    public final void setWidth(double value)
      {
        if (value < 0)
          throw new IllegalArgumentException(messages[2]);
        width = value;
      }


    /*
     * Line end cap style
     */
    private PdfLineCapStyle capStyle;
    public final PdfLineCapStyle getCapStyle() { return capStyle; }
    public final void setCapStyle(PdfLineCapStyle value) { capStyle = value; }

    private PdfLineJoinStyle joinStyle;

    public final PdfLineJoinStyle getJoinStyle() { return joinStyle; }
    public final void setJoinStyle(PdfLineJoinStyle value) { joinStyle = value; }


    /*
     * Maximum miter (spike) length. Line joins are displayed as miters
     * within the limit and bevels beyond it.
     */
    private double miterLimit;

    public final double getMiterLimit() { return miterLimit; }
    public final void setMiterLimit(double value) { miterLimit = value; }


    /*
     * Dash Array for dashed line styles.  Empty array for solid.
     * limited to dash-space pairs
     */
    private double[] dashPattern;

    /**
     * Returns the stored array itself, so writing into it changes this style directly.
     */
    public final double[] getDashPattern() { return dashPattern; }
    /**
     * An empty array means a solid line. A pair such as {3, 2} needs both entries to be
     * non-negative. Arrays longer than two throw, with their length placed in the message. The
     * array is kept as given, not copied. Null fails at the length check, which is why the
     * constructor replaces null beforehand.
     */
    public final void setDashPattern(double[] value)
      {
        if (value.length > 2)
          throw new IllegalArgumentException(messages[5] + value.length + messages[4]);
        if (value.length == 0)
          dashPattern = value;
        else if ((value[0] < 0) || (value[1] < 0))
          throw new IllegalArgumentException(messages[3]);
        else
          dashPattern = value;
      }

    private int dashPhase;

    public final int getDashPhase() { return dashPhase; }
    public final void setDashPhase(int value)
      {
        if (value < 0)
          throw new IllegalArgumentException(messages[0]);
        dashPhase = value;
      }

    /**
     * Width is tested here with its own message before setWidth tests it again. Null dash is
     * replaced before Arrays.copyOf, which needs a real array. The copy means later edits to the
     * caller's array do not reach this style.
     */
    public PdfLineStyle(double width, PdfLineCapStyle cap, PdfLineJoinStyle join,
        double miterLimit, double[] dash, int dashPhase)
      {
        if (width < 0)
          throw new IllegalArgumentException(messages[1]);
        setWidth(width);
        if (dash == null)
          dash = new double[0];
        setCapStyle(cap);
        setJoinStyle(join);
        setMiterLimit(miterLimit);
        setDashPattern(Arrays.copyOf(dash, dash.length));
        setDashPhase(dashPhase);
      }

    /**
     * The main constructor copies the template's dash array, so the two styles never share one.
     */
    public PdfLineStyle(PdfLineStyle template)
      {
        this(template.getWidth(), template.getCapStyle(), template.getJoinStyle(),
            template.getMiterLimit(), template.getDashPattern(),
            template.getDashPhase());
      }

    /**
     * Example: from the default style, a width of 3 gives a 3-wide line with butt caps, mitered
     * joins, miter limit 10 and no dashes.
     */
    public PdfLineStyle(PdfLineStyle template, double width)
      {
        this(width, template.getCapStyle(), template.getJoinStyle(),
            template.getMiterLimit(), template.getDashPattern(),
            template.getDashPhase());
      }

    /**
     * Builds from a fresh copy of the default and replaces only the width.
     */
    public PdfLineStyle(double width)
      {
        this(getDefault(), width);
      }

    @Override
    public boolean equals(Object o)
      {
        // When the cast gives null the result is false. Otherwise every field is compared; doubles
        // use ==, so 0.0 and -0.0 count as equal, and dash arrays are compared entry by entry.
        PdfLineStyle other = ObjectCasts.as(o, PdfLineStyle.class);
        if (other == null)
          return false;
        if (other.getCapStyle() != getCapStyle())
          return false;
        if (other.getDashPattern().length != getDashPattern().length)
          return false;
        for (int i = 0; i < getDashPattern().length; i++)
          if (other.getDashPattern()[i] != getDashPattern()[i])
            return false;
        if (other.getDashPhase() != getDashPhase())
          return false;
        if (other.getJoinStyle() != getJoinStyle())
          return false;
        if (other.getMiterLimit() != getMiterLimit())
          return false;
        if (other.getWidth() != getWidth())
          return false;
        return true;
      }

    /**
     * A shared prototype that is never returned directly; getDefault hands out copies, so changing
     * a returned style does not alter later defaults.
     */
    private static PdfLineStyle defaultStyle;

    /**
     * Static initialisers run in textual order, so this block runs before the messages table below
     * is filled. It succeeds only because these arguments pass every check and no message is read.
     */
    static
      {
        defaultStyle = new PdfLineStyle(1, PdfLineCapStyle.BUTT, PdfLineJoinStyle.MITERED, 10, null, 0);
      }

    public static PdfLineStyle getDefault()
      {
        return new PdfLineStyle(defaultStyle);
      }

    /**
     * Hashing the dash array's length rather than its entries keeps the hash consistent with
     * equals, since equal styles always have equal lengths.
     */
    @Override
    public int hashCode()
      {
        // from what equals compares; adding 0.0 makes -0.0, which equals 0.0, hash as 0.0
        return Objects.hash(width + 0.0, capStyle, joinStyle, miterLimit + 0.0, dashPattern.length, dashPhase);
      }
    /*
     * Messages
     */
    /**
     * Strings used for generating messages
     */
    private static final String[] messages =
    {
        unscramble(""), //$NON-NLS-1$
        unscramble(""), //$NON-NLS-1$
        unscramble(""), //$NON-NLS-1$
        unscramble(""), //$NON-NLS-1$
        unscramble(""), //$NON-NLS-1$
        unscramble("") //$NON-NLS-1$
    };

    /*
     * Reverses the XOR scrambling of the message strings
     */
    private static String unscramble(String text)
      {
        // XORs each character with one of five keys chosen by position modulo 5. Applying it twice
        // returns the input, and the result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
          {
            int key;
            switch (i % 5)
              {
                case 0:
                  key = 73;
                  break;
                case 1:
                  key = 64;
                  break;
                case 2:
                  key = 92;
                  break;
                case 3:
                  key = 94;
                  break;
                default:
                  key = 13;
                  break;
              }
            chars[i] = (char) (chars[i] ^ key);
          }
        return new String(chars).intern();
      }
  }
