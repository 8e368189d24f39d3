package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

/**
 * Internal representation of a PDF string object
 */
@AtalaInternal
public class PdfString extends PdfSerializer
{
  private static final String hexDigits = decode("h{8+\36m|= \23\31\bI\\o\36");

  private byte[] data = null;

  /**
   * Initializes a new empty instance.
   */
  public PdfString()
  {
    super();
  }

  /**
   * Initializes a new instance from an existing binary data source.
   */
  public PdfString(PdfBinaryData src)
  {
    this.data = src.getValue();
  }

  /**
   * Initializes a new instance from an existing string.
   */
  public PdfString(String src)
  {
    // Each char keeps only its low 8 bits: U+00E9 gives 0xE9, U+20AC gives 0xAC.
    data = new byte[src.length()];

    for (int i = 0; i < src.length(); i++)
    {
      data[i] = (byte)src.charAt(i);
    }
  }

  @Override
  public void toStream(XrefEntry xrefe, PdfDocumentWriter pdoc)
  {
    // A string the writer holds as an indirect object is encrypted under its own entry, not the
    // containing object's.
    if (pdoc.hasReference(this))
    {
      xrefe = pdoc.getReference(this);
    }

    byte[] bytesToDump = resolveData(xrefe, pdoc);
    String str = toPdfString(bytesToDump, true);

    try
    {
      pdoc.getWriter().print(str);
    }
    catch (IOException ex)
    {
      throw new com.ixleza.pdfdoc.PdfException(errorPrefix + ex.getMessage());
    }
  }

    /**
   * Returns the data of this string as a delimited hex string.
   */
  public String toPdfString()
  {
    return toPdfString(this.data, true);
  }

  /**
   * Writes the Pdf String to a string.
   * @param bytes the raw string data.
   * @param writeDelimiters whether to enclose the result in angle brackets.
   * @return An HEX encoded string.
   */
  static public String toPdfString(byte[] bytes, boolean writeDelimiters) 
  {
    StringBuilder sb = new StringBuilder();

    if (bytes == null)
    {
      return (writeDelimiters? delimiters : "");
    }

    if (writeDelimiters)
    {
      sb.append('<');
    }
    
    for (int i = 0; i < bytes.length; ++i)
    {
      // Masking the sign extension keeps b in 0..255; the byte -1 gives 255, written as the
      // nibbles 15 and 15.
      int b = ((int)(bytes[i]) & 0xff);
      int b1 = (b >> 4) & (0x0f);
      int b2 = b & (0x0f);
      sb.append(hexChar(b1));
      sb.append(hexChar(b2));
    }

    if (writeDelimiters)
    {
      sb.append('>');
    }

    return sb.toString();
  }

  private static char hexChar(int n)
  {
    // n is always a nibble, 0 to 15.
    return hexDigits.charAt(n);
  }

  static final private String delimiters = decode("dt");

  private byte[] resolveData(XrefEntry xrefe, PdfDocumentWriter pdoc)
  {
    // Null data stays null, so only the delimiters are written.
    return (this.data == null) ? null : PdfSerializer.encrypt(this.data, xrefe, pdoc);
  }

  static final private String errorPrefix = decode("");

  // Reverses the XOR encoding of the string constants.
  private static String decode(String encoded)
  {
    // XOR with five keys cycling by position; applying it twice restores the text.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 88;
          break;
        case 1:
          key = 74;
          break;
        case 2:
          key = 10;
          break;
        case 3:
          key = 24;
          break;
        default:
          key = 42;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    // Interned so that equal constants share one instance.
    return new String(chars).intern();
  }

  /**
   * Gets the raw data of this string.
   */
  public final byte[] getData()
  {
    return data;
  }

  public final void setData(byte[] value)
  {
    data = value;
  }

  /**
   * Returns the current string content as a textual representation of raw bytes.
   * @return A {@link String} object built containing only char values representing
   * the raw string data. No attempt is made to perform any string decoding on
   * the raw bytes.
   */
  public String dataAsString()
  {
    // Null data gives null here, while toPdfString gives the delimiters.
    if (data == null) return null;

    StringBuilder result = new StringBuilder();
    for (int i=0; i<data.length; i++)
    {
      // Mask off the sign extension of the signed Java byte so the
      // character stays in the 0-255 range.
      int ub = 0xFF & (int)data[i];

      result.append((char)ub);
    }
    return result.toString();
  }
}
