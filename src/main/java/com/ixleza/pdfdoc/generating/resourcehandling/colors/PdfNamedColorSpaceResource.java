/*
 * Provides three shared resources for the uncalibrated device gray, RGB and CMYK spaces. Each one
 * is built at class load with its ColorSpaceHolder already set from the mid-level type. The
 * manager's conversion never applies to them, because none of its three casts matches this class.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.colors;

import com.ixleza.pdfdoc.generating.color.PdfColorSpaceType;
import com.ixleza.pdfdoc.midlevel.ColorSpaceType;
import com.ixleza.products.AtalaInternal;

public class PdfNamedColorSpaceResource extends PdfColorSpaceResource {
	
	private static PdfNamedColorSpaceResource deviceGrayResource = 
			new PdfNamedColorSpaceResource(ColorSpaceType.DEVICE_GRAY);
	
	private static PdfNamedColorSpaceResource deviceRgbResource= 
			new PdfNamedColorSpaceResource(ColorSpaceType.DEVICE_RGB);
	
	private static PdfNamedColorSpaceResource deviceCmykResource = 
			new PdfNamedColorSpaceResource(ColorSpaceType.DEVICE_CMYK);
	
    /**
     * Private, so only the three static instances exist; the base type is derived from the
     * mid-level type through fromMLColorSpace.
     */
    private PdfNamedColorSpaceResource(ColorSpaceType spaceType) {
      super(PdfColorSpaceType.fromMLColorSpace(spaceType));
      this.setColorSpaceHolder(new ColorSpaceHolder(spaceType));
      this.setIsCalibrated(false);
    }

    @AtalaInternal
    public static PdfNamedColorSpaceResource deviceGray() { return deviceGrayResource; }
    @AtalaInternal
    public static PdfNamedColorSpaceResource deviceRgb() { return deviceRgbResource; }
    @AtalaInternal
    public static PdfNamedColorSpaceResource deviceCmyk() { return deviceCmykResource; }
}
