/*
 * Calibrated gray resource holding one gamma value in slot 0 of the base class's one-element gamma
 * array. setGamma passes the value through the base class's negative-value check, with GAMMA_LABEL
 * in the error message.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.colors;

import com.ixleza.pdfdoc.generating.color.PdfColorSpaceType;

public class PdfCalGrayColorSpaceResource extends PdfCalibratedColorSpaceResource {
    private static final String GAMMA_LABEL;

    // XOR-decodes the string constant
    static {
      char[] chars = "".toCharArray();
      char[] key = {60, 118, 11, 13, 114};
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ key[i % key.length]);
      }
      GAMMA_LABEL = new String(chars).intern();
    }

    // Constructor
    public PdfCalGrayColorSpaceResource() {
      // One component, so the gamma array has length 1 and starts at 1.
      super(PdfColorSpaceType.GRAY, 1); 
    }
    
    // Properties
    /** Gets or sets the gamma for the calibrated Gray color space. */
    public final double getGamma() {  return this.getGammaArray()[0]; }
    public final void setGamma(double value) {
      this.getGammaArray()[0] = this.throwOnGammaOutOfRange(value, GAMMA_LABEL);
    }
  }
