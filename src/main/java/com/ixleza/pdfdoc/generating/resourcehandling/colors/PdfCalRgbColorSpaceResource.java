package com.ixleza.pdfdoc.generating.resourcehandling.colors;

import com.ixleza.pdfdoc.generating.color.PdfColorSpaceType;

public class PdfCalRgbColorSpaceResource extends PdfCalibratedColorSpaceResource {
    private double[] componentMatrix;
    private static final String[] GAMMA_LABELS;
    // Constructor
    public PdfCalRgbColorSpaceResource() {
      super(PdfColorSpaceType.RGB, 3);
      this.setComponentMatrix(new double[] {1.0, 0.0, 0.0, 0.0, 1.0, 
          0.0, 0.0, 0.0, 1.0});
    }
    
    // Properties
    /** Gets or sets the gamma for the red chanel of a CalibratedRgb color
     * space. 
    */
    public final double getRedGamma() {  return this.getGammaArray()[0]; }
    public final void setRedGamma(double value) {
      this.getGammaArray()[0] = this.throwOnGammaOutOfRange(value, GAMMA_LABELS[2]);
    }

    /** Gets or sets the gamma for the green chanel of a CalibratedRgb color
     * space. 
    */
    public final double getGreenGamma() { return this.getGammaArray()[1]; }
    public final void setGreenGamma(double value) {
      this.getGammaArray()[1] = this.throwOnGammaOutOfRange(value, GAMMA_LABELS[0]);
    }

    /** Gets or sets the gamma for the blue chanel of a CalibratedRgb color
     * space. 
    */
    public final double getBlueGamma() { return this.getGammaArray()[2]; }
    public final void setBlueGamma(double value) {
      this.getGammaArray()[2] = this.throwOnGammaOutOfRange(value, GAMMA_LABELS[1]);
    }

    /** Gets or sets the component matrix to use for a CalibratedRgb color space. */
    public final double[] getComponentMatrix() { return componentMatrix; }
    private final void setComponentMatrix(double[] value) { componentMatrix = value; }
    
    // XOR-decodes the string constants
    static {
      String[] encoded = {"", "", ""};
      char[] key = {45, 108, 70, 94, 48};
      String[] decoded = new String[encoded.length];
      for (int s = 0; s < encoded.length; s++) {
        char[] chars = encoded[s].toCharArray();
        for (int i = 0; i < chars.length; i++) {
          chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        decoded[s] = new String(chars).intern();
      }
      GAMMA_LABELS = decoded;
    }
  }
