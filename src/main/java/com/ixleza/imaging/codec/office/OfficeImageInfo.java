package com.ixleza.imaging.codec.office;

import com.ixleza.imaging.codec.ImageInfo;

/**
 * The size, pixel format and resolution of a page of an office document, and the application whose document it is.
 */
public class OfficeImageInfo extends ImageInfo
{
	private final OfficeApplicationType applicationType;

	/**
	 * Copies size, pixel format and resolution from info, which must not be null, and tags them
	 * with applicationType.
	 */
	public OfficeImageInfo(ImageInfo info, OfficeApplicationType applicationType)
	{
		super(info.getSize(), info.getPixelFormat(), info.getResolution());
		this.applicationType = applicationType;
	}

	public OfficeApplicationType getApplicationType()
	{
		return applicationType;
	}
}
