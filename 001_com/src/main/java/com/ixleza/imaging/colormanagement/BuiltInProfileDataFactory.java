package com.ixleza.imaging.colormanagement;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;

/**
 * The profiles that come with the library: sRGB (the Java runtime's own). There is no built-in CMYK
 * profile; an application that needs one sets its own StandardColorProfileDataFactory.
 */
class BuiltInProfileDataFactory extends StandardColorProfileDataFactory {
	@Override
	public byte[] getProfileData(String name) {
		if (SRGB.equals(name))
			return ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData();
		return null;
	}
}
