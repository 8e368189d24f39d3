package com.ixleza.pdfdoc.generating.color;

public interface PdfRgbColor extends PdfColor {

  /**
   * Gets the red component.
   * 
   * @return A value in [0,1].
   */
  double getR();

  /**
   * Sets the red component.
   * 
   * @param r A value in [0,1].
   */
  void setR(double r);

  /**
   * Gets the green component.
   * 
   * @return A value in [0,1].
   */
  double getG();

  /**
   * Sets the green component.
   * 
   * @param g A value in [0,1].
   */
  void setG(double g);

  /**
   * Gets the blue component.
   * 
   * @return A value in [0,1].
   */
  double getB();

  /**
   * Sets the blue component.
   * 
   * @param b A value in [0,1].
   */
  void setB(double b);
}
