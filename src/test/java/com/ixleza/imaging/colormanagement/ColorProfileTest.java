/*
 * Tests of the colour-management layer. They cover how ICC profile headers and descriptions are
 * parsed into info objects, and the licence requirement on building profiles. They also cover the
 * default transform factory and the pixel conversion done by the built-in factory's static
 * converter. Profile bytes come from the standard profile data factory or, through the helper,
 * from the Java runtime's built-in ICC profiles.
 */
package com.ixleza.imaging.colormanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.colormanagement.support.ColorSpace;
import com.ixleza.imaging.colormanagement.support.ICCProfileInfo;
import com.ixleza.imaging.colormanagement.support.Platform;
import com.ixleza.imaging.colormanagement.support.ProfileClass;
import com.ixleza.imaging.colormanagement.support.RenderingIntent;
import com.ixleza.licensing.IxlezaLicenseException;

import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ColorProfileTest {
    /**
     * Returns the raw bytes of one of the Java runtime's built-in profiles, chosen by a
     * java.awt.color.ColorSpace constant such as CS_sRGB or CS_GRAY.
     */
    private static byte[] profile(int colorSpace) {
        return ICC_Profile.getInstance(colorSpace).getData();
    }

    @Test
    void readsTheHeaderAndDescriptionOfAProfile() throws Exception {
        // The sRGB data from the standard factory is expected to parse as a version 2.3.0 display
        // profile with RGB data, an XYZ connection space and no header flags set.
        byte[] srgb = StandardColorProfileDataFactory.getInstance().getProfileData(StandardColorProfileDataFactory.SRGB);
        ICCProfileInfo info = ICCProfileInfo.fromBytes(srgb);
        assertEquals(ProfileClass.DISPLAY, info.getProfileClass());
        assertEquals(ColorSpace.RGB, info.getColorSpace());
        assertEquals(ColorSpace.XYZ, info.getConnectionColorSpace());
        assertEquals(Platform.APPLE, info.getPlatform());
        assertEquals(RenderingIntent.PERCEPTUAL, info.getRenderingIntent());
        assertEquals("2.3.0", info.getVersion());
        assertEquals("sRGB built-in", info.getDescription());
        assertTrue(info.getFlags().isEmpty());

        ICCProfileInfo gray = ICCProfileInfo.fromBytes(profile(java.awt.color.ColorSpace.CS_GRAY));
        assertEquals(ColorSpace.GRAY, gray.getColorSpace());
        assertEquals("GRAY", gray.getColorSpace().toColorSpaceString());
        assertEquals("lcms gray virtual profile", gray.getDescription());

        // A zero-filled 200-byte array is expected to give null rather than an exception, while a
        // null array throws IllegalArgumentException.
        assertNull(ICCProfileInfo.fromBytes(new byte[200]));
        ICCProfileInfo cmyk = ICCProfileInfo.fromBytes(StandardColorProfileDataFactory.getInstance()
                .getProfileData(StandardColorProfileDataFactory.CMYK));
        assertEquals("CMYK", cmyk.getColorSpace().toColorSpaceString());
        assertThrows(IllegalArgumentException.class, () -> ICCProfileInfo.fromBytes(null));
    }

    @Test
    void profilesAndTransformsNeedALicence() {
        // Both the static sRGB factory method and the byte-array constructor throw the licence
        // exception here. The transform factory's getInstance still returns the built-in
        // implementation, which rejects null profiles with IllegalArgumentException.
        assertThrows(IxlezaLicenseException.class, ColorProfile::fromSrgb);
        assertThrows(IxlezaLicenseException.class, () -> new ColorProfile(profile(java.awt.color.ColorSpace.CS_sRGB)));
        assertTrue(ColorTransformFactory.getInstance() instanceof BuiltInColorTransformFactory);
        assertThrows(IllegalArgumentException.class, () -> ColorTransformFactory.getInstance().make(null, null));
    }

    @Test
    void transformsColoursBetweenProfilesFromBehindTheCheck() {
        BufferedImage source = new BufferedImage(3, 1, BufferedImage.TYPE_INT_RGB);
        source.setRGB(0, 0, 0xFFFFFF);
        source.setRGB(1, 0, 0x808080);
        source.setRGB(2, 0, 0x000000);
        AtalaImage srgb = AtalaImage.fromBufferedImage(source);
        ICC_Profile from = ICC_Profile.getInstance(profile(java.awt.color.ColorSpace.CS_sRGB));
        // Calling IccTransform.convert directly does the conversion without going through the
        // licence check. The gray target is linear, so white maps to 255 and black to 0. Mid-gray
        // 128 decodes through the sRGB curve to about 0.216, and 0.216 × 255 ≈ 55, checked with a
        // tolerance of 3.
        AtalaImage linearGray = BuiltInColorTransformFactory.IccTransform.convert(srgb, from,
                ICC_Profile.getInstance(profile(java.awt.color.ColorSpace.CS_GRAY)), PixelFormat.PIXEL_8BPP_GRAYSCALE);
        byte[] row = linearGray.getPixelMemory().acquirePixelAccessor().getReadOnlyScanline(0);
        assertEquals(255, row[0] & 0xFF);
        assertTrue(Math.abs((row[1] & 0xFF) - 55) <= 3, "sRGB 128 is about 21.6% light: " + (row[1] & 0xFF));
        assertEquals(0, row[2] & 0xFF);

        // Converting from a profile to itself while changing to 32-bit BGRA should keep each
        // pixel's blue channel within one step of the source.
        AtalaImage same = BuiltInColorTransformFactory.IccTransform.convert(srgb, from, from, PixelFormat.PIXEL_32BPP_BGRA);
        assertEquals(PixelFormat.PIXEL_32BPP_BGRA, same.getPixelFormat());
        for (int x = 0; x < 3; x++)
            assertTrue(Math.abs((same.toBufferedImage().getRGB(x, 0) & 0xFF) - (source.getRGB(x, 0) & 0xFF)) <= 1);
    }
}
