package com.ixleza.pdfdoc.generating.color;

public interface PdfGrayColor extends PdfColor {

  /**
   * Gets the gray component. 0 is pure black, 1 is pure white.
   * 
   * @return A value in [0,1].
   */
  double getGray();

  /**
   * Sets the gray component. 0 is pure black, 1 is pure white.
   * 
   * @param g A value in [0,1].
   */
  void setGray(double g);
}
