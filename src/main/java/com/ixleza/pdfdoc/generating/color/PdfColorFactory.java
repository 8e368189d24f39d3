package com.ixleza.pdfdoc.generating.color;

import com.ixleza.pdfdoc.PdfException;

import java.awt.Color;

/**
 * A factory for creating PDF colors.
 *
 */
public class PdfColorFactory {

  private static final String unsupportedTypeMessage;
  // Decodes the obfuscated message text.
  static {
    char[] b = "".toCharArray();
    int size = b.length;
    for ( int i=0; i<size; i++) {
      char c = b[i];
      switch (i%5) {
        case 0:
          b[i] = (char) ((int) c ^ 101);
          break;
        case 1:
          b[i] = (char) ((int) c ^ 105);
          break;
        case 2:
          b[i] = (char) ((int) c ^ 35);
          break;
        case 3:
          b[i] = (char) ((int) c ^ 62);
          break;
        default:
          b[i] = (char) ((int) c ^ 98);
          break;
      }
    }
    unsupportedTypeMessage = new String(b).intern();
  }

  /**
   * Creates an RGB-based PDF color, backed by a {@link DeviceRgbColor}.
   * 
   * @param r The red component, in [0,1].
   * @param g The green component, in [0,1].
   * @param b The blue component, in [0,1].
   * @return A non-null color.
   */
  public static PdfRgbColor fromRgb(double r, double g, double b) {
    return new DeviceRgbColor(r, g, b);
  }

  /**
   * Creates an RGB-based PDF color, backed by a {@link DeviceRgbColor}.
   * 
   * @param r The red component, in [0,1].
   * @param g The green component, in [0,1].
   * @param b The blue component, in [0,1].
   * @param resourceName A color resource name.
   * @return A non-null color.
   */
  public static PdfRgbColor fromRgb(double r, double g, double b,
      String resourceName) {
    return new DeviceRgbColor(r, g, b, resourceName);
  }

  /**
   * Creates an RGB-based PDF color, backed by a {@link DeviceRgbColor}.
   * 
   * @param color A non-null Java {@link Color}.
   * @return A non-null {@link PdfRgbColor}.
   */
  public static PdfRgbColor fromColor(Color color) {
    return fromColor(color, null);
  }

  /**
   * Creates an RGB-based PDF color, backed by a {@link DeviceRgbColor}.
   * 
   * @param color A non-null Java {@link Color}.
   * @param resourceName A color resource name.
   * @return A non-null {@link PdfRgbColor}.
   */
  public static PdfRgbColor fromColor(Color color,
      String resourceName) {
    return fromRgb(color.getRed() / 255d, color.getGreen() / 255d,
        color.getBlue() / 255d, resourceName);
  }

  /**
   * Creates a CMYK-based PDF color, backed by a {@link DeviceCmykColor}.
   * 
   * @param c The cyan component, in [0,1].
   * @param m The magenta component, in [0,1].
   * @param y The yellow component, in [0,1].
   * @param k The black component, in [0,1].
   * @return A non-null {@link PdfCmykColor}.
   */
  public static PdfCmykColor fromCmyk(double c, double m, double y, double k) {
    return new DeviceCmykColor(c, m, y, k);
  }

  /**
   * Creates a CMYK-based PDF color, backed by a {@link DeviceCmykColor}.
   * 
   * @param c The cyan component, in [0,1].
   * @param m The magenta component, in [0,1].
   * @param y The yellow component, in [0,1].
   * @param k The black component, in [0,1].
   * @param resourceName A color resource name.
   * @return A non-null {@link PdfCmykColor}.
   */
  public static PdfCmykColor fromCmyk(double c, double m, double y, double k,
      String resourceName) {
    return new DeviceCmykColor(c, m, y, k, resourceName);
  }

  /**
   * Creates a gray-based PDF color, backed by a {@link DeviceGrayColor}.
   * 
   * @param g The gray component, in [0,1].
   * @return A non-null {@link PdfGrayColor}.
   */
  public static PdfGrayColor fromGray(double g) {
    return new DeviceGrayColor(g);
  }

  /**
   * Creates a gray-based PDF color, backed by a {@link DeviceGrayColor}.
   * 
   * @param g The gray component, in [0,1].
   * @param resourceName The resource name for the color space.
   * @return A non-null {@link PdfGrayColor}.
   */
  public static PdfGrayColor fromGray(double g, String resourceName) {
    return new DeviceGrayColor(g, resourceName);
  }

  /**
   * Creates a copy of the given {@link PdfColor}, backed by the appropriate
   * color space implementation.
   * 
   * @param color A PdfColor, or null.
   * @return A new {@link PdfColor}, or null if color is null.
   * @throws PdfException Thrown if the type of color is not supported or
   *           otherwise unknown.
   */
  public static PdfColor copyOf(PdfColor color) {
    if (color == null)
      return null;
    if (color instanceof PdfGrayColor)
      return new DeviceGrayColor((PdfGrayColor) color);
    if (color instanceof PdfRgbColor)
      return new DeviceRgbColor((PdfRgbColor) color);
    if (color instanceof PdfCmykColor)
      return new DeviceCmykColor((PdfCmykColor) color);
    throw new PdfException(unsupportedTypeMessage
        + color.getClass().getName());
  }
}
