/*
 * Builds the mid-level color space object for a color space resource that is registered in the
 * global resources, when the local resource map asks for it. makeMLPdfObjectForGlobalResource
 * looks up the resource by key and tries casts to the calibrated gray, calibrated RGB and ICC
 * classes in that order. The first match picks the converter, which returns a two-element list:
 * the type tag, then the color space object. That list is wrapped in a ColorSpaceHolder and stored
 * back on the resource, so the resource and the caller share one holder.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.colors;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.PdfColorSpaceType;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfLocalResourceManager;
import com.ixleza.pdfdoc.generating.resourcehandling.ResourceMap;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.ColorSpaces;
import com.ixleza.pdfdoc.midlevel.CalibratedGrayColorSpace;
import com.ixleza.pdfdoc.midlevel.CalibratedRgbColorSpace;
import com.ixleza.pdfdoc.midlevel.IccBasedColorSpace;
import com.ixleza.pdfdoc.midlevel.ColorSpaceType;
import com.ixleza.products.AtalaInternal;

/** Controls resource additions, lookups etc. for the {@link ColorSpaceHolder} resource type */
@AtalaInternal
public class ColorSpaceResourceManager extends PdfLocalResourceManager<ColorSpaceHolder> {
	
	/**
	 * Filled by the static initializer. Entries 0 and 1 prefix the errors for an unconvertible
	 * resource and an unmapped type, and entry 2 is returned by getPrefix.
	 */
	private static final String[] MESSAGES;
	
  public ColorSpaceResourceManager(ResourceMap<ColorSpaceHolder> localResources) {
    super(localResources);
  }

  @Override
  protected ColorSpaceHolder makeMLPdfObjectForGlobalResource(String resourceKey,
      GlobalResources resources) {
	  PdfColorSpaceResource colorSpaceResource = resources.getColorSpaces().get(resourceKey);
	  PdfObjectList objectList = null;
	  // The first successful cast wins. A resource of any other class, such as a
	  // PdfNamedColorSpaceResource, leaves objectList null.
	  PdfCalGrayColorSpaceResource grayRes = ObjectCasts.as(colorSpaceResource, PdfCalGrayColorSpaceResource.class);
	  if(grayRes!=null){ objectList = this.toMLCalGray(grayRes); }else{
		  PdfCalRgbColorSpaceResource rgbRes = ObjectCasts.as(colorSpaceResource, PdfCalRgbColorSpaceResource.class);
		  if(rgbRes!=null){ objectList = this.toMLCalRgb(rgbRes); }else{
			  PdfIccColorSpaceResource iccRes = ObjectCasts.as(colorSpaceResource, PdfIccColorSpaceResource.class);
			  if(iccRes!=null){ objectList = this.toMLIcc(iccRes); }
		  }
	  }
	  try{
      // A null list means none of the three casts matched, so the message names the resource's
      // runtime class.
      if (objectList == null) {
        throw new PdfException(MESSAGES[0] + colorSpaceResource.getClass().getName()); }
	  }catch(com.ixleza.pdfdoc.PdfException e){throw e;}
    // Replaces any holder set earlier on this resource; the value returned is that same holder,
    // read back.
    colorSpaceResource.setColorSpaceHolder(new ColorSpaceHolder(objectList));
    return colorSpaceResource.getColorSpaceHolder();
  }
  
  /**
   * Passes the black point, single gamma and white point to a CalGray object. The list puts the
   * CAL_GRAY tag before the color space, the same layout the other two converters use.
   */
  private PdfObjectList toMLCalGray(PdfCalGrayColorSpaceResource res) {
    CalibratedGrayColorSpace csGray  =new CalibratedGrayColorSpace();
    csGray.setBlackPoint(res.getBlackPoint());
    csGray.setGamma(res.getGamma());
    csGray.setWhitePoint(res.getWhitePoint());
    PdfObjectList oList =new PdfObjectList();
    oList.add(ColorSpaceType.CAL_GRAY);
    oList.add(csGray);
    return oList;
  }

  /**
   * Same layout as toMLCalGray, but passes the three-entry gamma array and the component matrix,
   * which starts as the 3x3 identity.
   */
  private PdfObjectList toMLCalRgb(PdfCalRgbColorSpaceResource res) {
    CalibratedRgbColorSpace csRgb =new CalibratedRgbColorSpace();
    csRgb.setBlackPoint(res.getBlackPoint());
    csRgb.setGamma(res.getGammaArray());
    csRgb.setWhitePoint(res.getWhitePoint());
    csRgb.setMatrix(res.getComponentMatrix());
    PdfObjectList oList =new PdfObjectList();
    oList.add(ColorSpaceType.CAL_RGB);
    oList.add(csRgb);
    return oList;
  }

  private PdfObjectList toMLIcc(PdfIccColorSpaceResource res) {
    IccBasedColorSpace icbcs =new IccBasedColorSpace();
    icbcs.setAlternate(this.toMLColorSpace(res.getColorSpaceType()));
    // N is taken from the alternate space rather than the profile, so a profile whose header gives
    // CMYK gets the component count of DEVICE_CMYK.
    icbcs.setN(ColorSpaces.getComponents(icbcs.getAlternate()));
    icbcs.setStream(res.getStream());
    PdfObjectList oList =new PdfObjectList();
    oList.add(ColorSpaceType.ICC_BASED);
    oList.add(icbcs);
    return oList;
  }

  /**
   * Covers the four types PdfIccColorSpaceResource can produce; any other enum value reaches
   * default and throws.
   */
  private ColorSpaceType toMLColorSpace(PdfColorSpaceType colorSpaceType) {
    try{
      switch (colorSpaceType) {
        case GRAY: return ColorSpaceType.DEVICE_GRAY;
        case RGB: return ColorSpaceType.DEVICE_RGB;
        case CMYK: return ColorSpaceType.DEVICE_CMYK;
        case LAB: return ColorSpaceType.LAB;
        default:throw new PdfException(MESSAGES[1] + colorSpaceType.toString());
      }
    }catch(com.ixleza.pdfdoc.PdfException e){throw e;}
  }

  @Override
  protected boolean hasResource(String resourceKey, GlobalResources resources) {
    // Only checks that the key is registered, not that the resource is one of the three
    // convertible classes.
    return resources.getColorSpaces().contains(resourceKey);
  }
  
  @Override
  protected String getPrefix() { return MESSAGES[2]; }
  
  // XOR-decodes the string constants
  static {
    // Each entry is XORed character by character with the key, which repeats every five
    // characters, and then interned. This runs once at class load, before getPrefix can read entry
    // 2.
    String[] encoded = {"", "", ""};
    char[] key = {112, 10, 126, 36, 93};
    String[] decoded = new String[encoded.length];
    for (int s = 0; s < encoded.length; s++) {
      char[] chars = encoded[s].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ key[i % key.length]);
      }
      decoded[s] = new String(chars).intern();
    }
    MESSAGES = decoded;
  }
}
