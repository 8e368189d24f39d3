package com.ixleza.pdfdoc.generating.color;

import com.ixleza.pdfdoc.midlevel.ColorSpaceType;
import com.ixleza.products.AtalaInternal;

/**
 * A PDF RGB color.
 * 
 */
@AtalaInternal
public class DeviceRgbColor extends ColorSpaceColor implements PdfRgbColor {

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
          b[i] = (char) ((int) c ^ 57);
          break;
        case 1:
          b[i] = (char) ((int) c ^ 31);
          break;
        case 2:
          b[i] = (char) ((int) c ^ 1);
          break;
        case 3:
          b[i] = (char) ((int) c ^ 101);
          break;
        default:
          b[i] = (char) ((int) c ^ 15);
          break;
      }
    }
    toStringFormat = new String(b).intern();
  }

  /**
   * Constructs a DeviceRgbColor with all components zero, and a null
   * resource name.
   */
  public DeviceRgbColor() {
    this(0d, 0d, 0d, null);
  }

  /**
   * Constructs a DeviceRgbColor from the desired component values, and a null
   * resource name. Each component is range-checked.
   * 
   * @param r The red component, in the range [0,1].
   * @param g The green component, in the range [0,1].
   * @param b The blue component, in the range [0,1].
   */
  public DeviceRgbColor(double r, double g, double b) {
    this(r, g, b, null);
  }

  /**
   * Constructs a DeviceRgbColor from the desired component values and resource
   * name. Each component is range-checked.
   * 
   * @param r The red component, in the range [0,1].
   * @param g The green component, in the range [0,1].
   * @param b The blue component, in the range [0,1].
   * @param resourceName The color resource name.
   */
  public DeviceRgbColor(double r, double g, double b, String resourceName) {
    super(ColorSpaceType.DEVICE_RGB, resourceName, new double[] {
        throwOnOutOfRange(r, ""), throwOnOutOfRange(g, ""),
        throwOnOutOfRange(b, "") });
  }

  /**
   * Constructs a new DeviceRgbColor from the provided PdfColor. Each
   * component is range-checked.
   * 
   * @param color The RGB-based color to copy.
   */
  public DeviceRgbColor(PdfRgbColor color) {
    super(ColorSpaceType.DEVICE_RGB, color.getColorSpaceResourceName(),
        new double[] { throwOnOutOfRange(color.getR(), ""),
            throwOnOutOfRange(color.getG(), ""),
            throwOnOutOfRange(color.getB(), "") });
  }

  /**
   * Gets the red component of the color.
   * 
   * @return The red component, in [0,1].
   */
  @Override
  public double getR() {
    return getChannels()[0];
  }

  /**
   * Sets the red component of the color.
   * 
   * @param r The red component, in [0,1].
   */
  @Override
  public void setR(double r) {
    getChannels()[0] = r;
  }

  /**
   * Gets the green component of the color.
   * 
   * @return The green component, in [0,1].
   */
  @Override
  public double getG() {
    return getChannels()[1];
  }

  /**
   * Sets the green component of the color.
   * 
   * @param g The green component, in [0,1].
   */
  @Override
  public void setG(double g) {
    getChannels()[1] = g;
  }

  /**
   * Gets the blue component of the color.
   * 
   * @return The blue component, in [0,1].
   */
  @Override
  public double getB() {
    return getChannels()[2];
  }

  /**
   * Sets the blue component of the color.
   * 
   * @param b The blue component, in [0,1].
   */
  @Override
  public void setB(double b) {
    getChannels()[2] = b;
  }

  /**
   * Returns a textual representation of the color.
   * 
   * @return The formatted components.
   */
  @Override
  public String toString() {
    return String.format(toStringFormat, getR(), getG(), getB());
  }
}
