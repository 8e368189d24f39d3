package com.ixleza.pdfdoc.generating.resourcehandling.colors;

import com.ixleza.pdfdoc.generating.color.PdfColorSpaceType;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResource;
import com.ixleza.products.AtalaInternal;

public class PdfColorSpaceResource extends PdfResource {
    private PdfColorSpaceType colorSpaceType;
    private boolean isCalibrated;
    private ColorSpaceHolder colorSpaceHolder;
    
    protected PdfColorSpaceResource(PdfColorSpaceType colorSpaceType) {
      this.setColorSpaceType(colorSpaceType);
    }

    // Properties
    public final PdfColorSpaceType  getColorSpaceType() {
      return colorSpaceType;
    }
    public final void  setColorSpaceType(PdfColorSpaceType value) {
      colorSpaceType = value;
    }

    /**
     * Gets a value indicating whether this color space resource is a calibrated
     * color space.
     * @returns A value indicating whether this color space resource is a
     * calibrated color space.
     */
    public final boolean  getIsCalibrated() {
      return isCalibrated;
    }
    protected final void  setIsCalibrated(boolean value) {
      isCalibrated = value;
    }

    @AtalaInternal
    public final ColorSpaceHolder getColorSpaceHolder() {
      return colorSpaceHolder;
    }
    @AtalaInternal
    public final void setColorSpaceHolder(ColorSpaceHolder value) {
      colorSpaceHolder = value;
    }
  }
