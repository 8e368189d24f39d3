/*
 * make wraps the two profiles in an IccTransform. Its convertColorSpace builds ICC_Profiles from
 * the profile bytes and brings the image into the format that matches the source profile's
 * component count. It copies the pixels into a byte raster and converts them with ColorConvertOp.
 * It then copies the result into a new image and changes that image to the asked format. The
 * result is tagged with the destination profile.
 */
package com.ixleza.imaging.colormanagement;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.NotSupportedException;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.memory.PixelAccessor;

import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.ColorConvertOp;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Makes transforms that convert images between ICC profiles with the Java runtime's colour management.
 */
class BuiltInColorTransformFactory extends ColorTransformFactory {
	@Override
	public ColorTransform make(ColorProfile sourceProfile, ColorProfile destProfile) {
		return new IccTransform(sourceProfile, destProfile);
	}

	static class IccTransform extends ColorTransform {
		IccTransform(ColorProfile sourceProfile, ColorProfile destProfile) {
			super(sourceProfile, destProfile);
		}

		@Override
		public AtalaImage convertColorSpace(AtalaImage source, PixelFormat destPixelFormat) {
			// ICC_Profile.getInstance parses the stored profile bytes again on every call.
			AtalaImage result = convert(source, ICC_Profile.getInstance(_sourceProfile.getProfileBytes()),
					ICC_Profile.getInstance(_destProfile.getProfileBytes()), destPixelFormat);
			// The returned image carries the profile its pixels are now in.
			result.setColorProfile(_destProfile);
			return result;
		}

		/**
		 * Reads the image's pixels as colours of the source profile (gray, BGR or CMYK by its number of
		 * components) and gives the same colours in the destination profile, in the asked pixel format.
		 */
		static AtalaImage convert(AtalaImage source, ICC_Profile sourceProfile, ICC_Profile destProfile,
				PixelFormat destPixelFormat) {
			int w = source.getWidth();
			int h = source.getHeight();
			// formatFor throws NotSupportedException for any count other than 1, 3 or 4, before
			// any pixels are touched.
			PixelFormat inFormat = formatFor(sourceProfile.getNumComponents());
			// The source is only converted when its format differs, so an image already in the
			// working format is read directly.
			AtalaImage in = source.getPixelFormat() == inFormat ? source : source.getChangedPixelFormat(inFormat);
			// The raster holds one byte per component, with as many bands as the profile has
			// components, and its origin is at 0,0.
			WritableRaster inRaster = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, w, h,
					sourceProfile.getNumComponents(), null);
			copy(in, inRaster, true);
			WritableRaster outRaster = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, w, h,
					destProfile.getNumComponents(), null);
			new ColorConvertOp(new ICC_ColorSpace(sourceProfile), new ICC_ColorSpace(destProfile), null)
					.filter(inRaster, outRaster);
			// The new image first takes the format that matches the destination profile. The last
			// line converts it only if that is not destPixelFormat.
			AtalaImage out = new AtalaImage(w, h, formatFor(destProfile.getNumComponents()));
			out.setResolution(source.getResolution());
			copy(out, outRaster, false);
			return out.getPixelFormat() == destPixelFormat ? out : out.getChangedPixelFormat(destPixelFormat);
		}

		private static PixelFormat formatFor(int components) {
			switch (components) {
			case 1:
				return PixelFormat.PIXEL_8BPP_GRAYSCALE;
			case 3:
				return PixelFormat.PIXEL_24BPP_BGR;
			case 4:
				return PixelFormat.PIXEL_32BPP_CMYK;
			default:
				throw new NotSupportedException(components + " colour components");
			}
		}

		/**
		 * Copies pixels between an image and a raster of its components; BGR pixels are RGB in the raster.
		 */
		private static void copy(AtalaImage image, WritableRaster raster, boolean toRaster) {
			// Each pixel is taken as n consecutive bytes of the scanline.
			int n = raster.getNumBands();
			int[] pixel = new int[n];
			PixelAccessor accessor = image.getPixelMemory().acquirePixelAccessor();
			for (int y = 0; y < image.getHeight(); y++) {
				byte[] row = accessor.acquireScanline(y);
				for (int x = 0; x < image.getWidth(); x++) {
					// When copying out, the raster pixel is fetched before its bytes are written
					// to the row.
					if (!toRaster)
						raster.getPixel(x, y, pixel);
					for (int c = 0; c < n; c++) {
						// For 3 components the index is reversed to turn the raster's RGB into the
						// row's BGR. At x=1, R (c=0) is byte 5, G byte 4 and B byte 3. Gray and
						// CMYK keep their order.
						int offset = x * n + (n == 3 ? 2 - c : c);
						if (toRaster)
							pixel[c] = row[offset] & 0xFF;
						else
							row[offset] = (byte) pixel[c];
					}
					if (toRaster)
						raster.setPixel(x, y, pixel);
				}
			}
			accessor.release();
		}
	}
}
