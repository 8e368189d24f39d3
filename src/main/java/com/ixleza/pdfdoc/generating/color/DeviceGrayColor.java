package com.ixleza.pdfdoc.generating.color;

import com.ixleza.pdfdoc.midlevel.ColorSpaceType;
import com.ixleza.products.AtalaInternal;

/**
 * A PDF gray color.
 * 
 */
@AtalaInternal
public class DeviceGrayColor extends ColorSpaceColor implements PdfGrayColor {
  private static final long serialVersionUID = 1L;
  private static final String[] toStringFormats;
  // Decodes the three obfuscated strings into slots 0, 1 and 2.
  static {
    String[] formatA = new String[3];
    int i = 0;
    int j = -1;
    char[] b = "".toCharArray();
    decode:
    while (true) {
      int size = b.length;
      for (int k=0;k<size;k++) {
        char c = b[k];
        b[k] = (char) ((int)c ^ (k%5==0?126:(k%5==1?30:
          (k%5==2?58:(k%5==3?18:34)))));
      }
      String result = new String(b).intern();
      switch (j) {
        case 0:
          formatA[i++] = result;
          i = 2;
          j = 1;
          b = "".toCharArray();
          break;
        case 1:
          formatA[i] = result;
          break decode;
        default:
          formatA[i++] = result;
          i = 1;
          j = 0;
          b = "".toCharArray();
          break;
      }
    }
    toStringFormats = formatA;
  }

  /**
   * Constructs a DeviceGrayColor with a zero gray component, and a null
   * resource name.
   */
  public DeviceGrayColor() {
    this(0d);
  }

  /**
   * Constructs a new DeviceGrayColor with a null resource name. The gray
   * component is range-checked.
   * 
   * @param g The gray component, in the range [0,1].
   */
  public DeviceGrayColor(double g) {
    this(g, null);
  }

  /**
   * Constructs a new DeviceGrayColor. The gray component is range-checked.
   * 
   * @param g The gray component, in the range [0,1].
   * @param resourceName The color space resource name.
   */
  public DeviceGrayColor(double g, String resourceName) {
    super(ColorSpaceType.DEVICE_GRAY, resourceName, new double[] { throwOnOutOfRange(g, toStringFormats[1]) });
  }

  /**
   * Constructs a new DeviceGrayColor from the provided PdfColor. The gray
   * component is range-checked.
   * 
   * @param color The gray-based color to copy.
   */
  public DeviceGrayColor(PdfGrayColor color) {
    super(ColorSpaceType.DEVICE_GRAY, color.getColorSpaceResourceName(),
        new double[] { throwOnOutOfRange(color.getGray(), toStringFormats[2]) });
  }

  /**
   * Gets the gray component. 0 is pure black, 1 is pure white.
   * 
   * @return A value in [0,1].
   */
  @Override
  public double getGray() {
    return getChannels()[0];
  }

  /**
   * Sets the gray component. 0 is pure black, 1 is pure white.
   * 
   * @param g A value in [0,1].
   */
  @Override
  public void setGray(double g) {
    getChannels()[0] = g;
  }

  /**
   * Returns a textual representation of the color.
   * 
   * @return The formatted gray component.
   */
  @Override
  public String toString() {
    return String.format(toStringFormats[0], getGray());
  }
}
