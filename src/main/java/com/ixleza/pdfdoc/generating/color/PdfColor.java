package com.ixleza.pdfdoc.generating.color;

import java.io.Serializable;

/**
 * The PdfColor is the base interface for colors, regardless of the underlying
 * color space. Most implementers will implement one of {@link PdfRgbColor},
 * {@link PdfCmykColor}, or {@link PdfGrayColor}.
 * 
 */
public interface PdfColor extends Serializable {

  /**
   * Gets the color space resource name.
   * 
   * @return A non-empty color resource name, or null.
   */
  String getColorSpaceResourceName();

  /**
   * Sets the color space resource name.
   * 
   * @param resourceName A non-empty color resource name, or null.
   */
  void setColorSpaceResourceName(String resourceName);
}
