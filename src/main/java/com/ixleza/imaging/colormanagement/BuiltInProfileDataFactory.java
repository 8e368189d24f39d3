package com.ixleza.imaging.colormanagement;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.IOException;
import java.io.InputStream;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * The profiles that come with the library: sRGB (the Java runtime's own) and CMYK (ISO Coated v2, the
 * one Apache PDFBox carries).
 */
class BuiltInProfileDataFactory extends StandardColorProfileDataFactory {
	@Override
	public byte[] getProfileData(String name) {
		if (SRGB.equals(name))
			return ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData();
		if (CMYK.equals(name)) {
			// The CMYK profile is read from PDFBox's jar resources; a read error gives null, the
			// same as an unknown name.
			try (InputStream in = PDDocument.class.getResourceAsStream("/org/apache/pdfbox/resources/icc/ISOcoated_v2_300_bas.icc")) {
				return in.readAllBytes();
			} catch (IOException e) {
				return null;
			}
		}
		return null;
	}
}
