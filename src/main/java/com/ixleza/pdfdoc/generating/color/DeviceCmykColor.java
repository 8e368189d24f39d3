package com.ixleza.pdfdoc.generating.color;

import com.ixleza.pdfdoc.midlevel.ColorSpaceType;
import com.ixleza.products.AtalaInternal;

/**
 * A PDF CMYK color.
 * 
 */
@AtalaInternal
public class DeviceCmykColor extends ColorSpaceColor implements
    PdfCmykColor {

  private static final long serialVersionUID = 1L;
  private static final String toStringFormat;
  // Decodes the obfuscated format text.
  static {
    char[] b = "".toCharArray();
    int size = b.length;
    for ( int i=0; i<size; i++) {
      char c = b[i];
      switch (i%5) {
        case 0:
          b[i] = (char) ((int) c ^ 25);
          break;
        case 1:
          b[i] = (char) ((int) c ^ 105);
          break;
        case 2:
          b[i] = (char) ((int) c ^ 92);
          break;
        case 3:
          b[i] = (char) ((int) c ^ 25);
          break;
        default:
          b[i] = (char) ((int) c ^ 51);
          break;
      }
    }
    toStringFormat = new String(b).intern();
  }

  /**
   * Constructs a DeviceCmykColor with all components zero, and a null
   * resource name.
   */
  public DeviceCmykColor() {
    this(0d, 0d, 0d, 0d);
  }

  /**
   * Constructs a DeviceCmykColor from the desired component values, and a null
   * resource name. Each component is range-checked.
   * 
   * @param c The cyan component, in the range [0,1].
   * @param m The magenta component, in the range [0,1].
   * @param y The yellow component, in the range [0,1].
   * @param k The black component, in the range [0,1].
   */
  public DeviceCmykColor(double c, double m, double y, double k) {
    this(c, m, y, k, null);
  }

  /**
   * Constructs a DeviceCmykColor from the desired component values and
   * resource name. Each component is range-checked.
   * 
   * @param c The cyan component, in the range [0,1].
   * @param m The magenta component, in the range [0,1].
   * @param y The yellow component, in the range [0,1].
   * @param k The black component, in the range [0,1].
   * @param resourceName The color space resource name.
   */
  public DeviceCmykColor(double c, double m, double y, double k,
      String resourceName) {
    super(ColorSpaceType.DEVICE_CMYK, resourceName,
        new double[] { throwOnOutOfRange(c, ""),
            throwOnOutOfRange(m, ""), throwOnOutOfRange(y, ""),
            throwOnOutOfRange(k, "") });
  }

  /**
   * Constructs a new DeviceCmykColor from the provided PdfColor. Each
   * component is range-checked.
   * 
   * @param color The CMYK-based color to copy.
   */
  public DeviceCmykColor(PdfCmykColor color) {
    super(ColorSpaceType.DEVICE_CMYK, color.getColorSpaceResourceName(),
        new double[] { throwOnOutOfRange(color.getC(), ""),
            throwOnOutOfRange(color.getM(), ""),
            throwOnOutOfRange(color.getY(), ""),
            throwOnOutOfRange(color.getK(), "") });
  }

  /**
   * Gets the cyan component.
   * 
   * @return A value in [0,1].
   */
  @Override
  public double getC() {
    return getChannels()[0];
  }

  /**
   * Sets the cyan component.
   * 
   * @param c A value in [0,1].
   */
  @Override
  public void setC(double c) {
    getChannels()[0] = c;
  }

  /**
   * Gets the magenta component.
   * 
   * @return A value in [0,1].
   */
  @Override
  public double getM() {
    return getChannels()[1];
  }

  /**
   * Sets the magenta component.
   * 
   * @param m A value in [0,1].
   */
  @Override
  public void setM(double m) {
    getChannels()[1] = m;
  }

  /**
   * Gets the yellow component.
   * 
   * @return A value in [0,1].
   */
  @Override
  public double getY() {
    return getChannels()[2];
  }

  /**
   * Sets the yellow component.
   * 
   * @param y A value in [0,1].
   */
  @Override
  public void setY(double y) {
    getChannels()[2] = y;
  }

  /**
   * Gets the black (K, or key) component.
   * 
   * @return A value in [0,1].
   */
  @Override
  public double getK() {
    return getChannels()[3];
  }

  /**
   * Sets the black (K, or key) component.
   * 
   * @param k A value in [0,1].
   */
  @Override
  public void setK(double k) {
    getChannels()[3] = k;
  }

  /**
   * Returns a textual representation of the color.
   * 
   * @return The formatted components.
   */
  @Override
  public String toString() {
    return String.format(toStringFormat, getC(), getM(), getY(), getK());
  }
}
