package com.ixleza.pdfdoc.generating.resourcehandling.colors;

import com.ixleza.pdfdoc.generating.color.PdfColorSpaceType;

/** Base class for calibrated color space resources. */
public class PdfCalibratedColorSpaceResource extends PdfColorSpaceResource {
    private double[] whitePoint;
    private double[] blackPoint;
    private double[] gammaArray;
    private static final String GAMMA_MESSAGE_SUFFIX;

    // XOR-decodes the string constant
    static {
      char[] chars = "".toCharArray();
      char[] key = {114, 82, 98, 21, 5};
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ key[i % key.length]);
      }
      GAMMA_MESSAGE_SUFFIX = new String(chars).intern();
    }

    // Constructor
    protected PdfCalibratedColorSpaceResource(PdfColorSpaceType type, int componentCount) {
      super(type);
      this.setIsCalibrated(true);
      this.setWhitePoint(new double[] {1.0, 1.0, 1.0});
      this.setBlackPoint(new double[] {0.0, 0.0, 0.0});
      this.setGammaArray(new double[componentCount]);
      for (int i = 0; i < componentCount; i++) {
            this.getGammaArray()[i] = 1;
      }
    }
    
    // Properties
    /** Gets or sets the "WhitePoint" calibration parameter for this CalibratedColorSpace
     * object. 
    */
    public final double[] getWhitePoint() { return whitePoint; }
    private final void setWhitePoint(double[] value) { whitePoint = value; }

    /** Gets or sets the "BlackPoint" calibration parameter for this CalibratedColorSpace
     * object. 
    */
    public final double[] getBlackPoint() { return blackPoint; }
    private final void setBlackPoint(double[] value) { blackPoint = value; }

    /** Gets or sets the gamma array for this ColorSpace */
    public final double[] getGammaArray() { return gammaArray; }
    private final void setGammaArray(double[] value) { gammaArray = value; }

    // Methods
    protected double throwOnGammaOutOfRange(double value, String gamma) {
      if (value < 0) { throw new IllegalArgumentException(gamma + GAMMA_MESSAGE_SUFFIX); }
      return value;
    }
  }
