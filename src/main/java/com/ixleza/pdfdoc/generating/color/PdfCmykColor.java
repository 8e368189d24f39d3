package com.ixleza.pdfdoc.generating.color;

public interface PdfCmykColor extends PdfColor {

  /**
   * Gets the cyan component.
   * 
   * @return A value in [0,1].
   */
  double getC();

  /**
   * Sets the cyan component.
   * 
   * @param c A value in [0,1].
   */
  void setC(double c);

  /**
   * Gets the magenta component.
   * 
   * @return A value in [0,1].
   */
  double getM();

  /**
   * Sets the magenta component.
   * 
   * @param m A value in [0,1].
   */
  void setM(double m);

  /**
   * Gets the yellow component.
   * 
   * @return A value in [0,1].
   */
  double getY();

  /**
   * Sets the yellow component.
   * 
   * @param y A value in [0,1].
   */
  void setY(double y);

  /**
   * Gets the black (K, or key) component.
   * 
   * @return A value in [0,1].
   */
  double getK();

  /**
   * Sets the black (K, or key) component.
   * 
   * @param k A value in [0,1].
   */
  void setK(double k);
}
