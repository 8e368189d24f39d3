package com.ixleza.pdfdoc.generating.color;

import com.ixleza.pdfdoc.midlevel.ColorSpaceSpec;
import com.ixleza.pdfdoc.midlevel.ColorSpaceType;
import com.ixleza.pdfdoc.midlevel.ColorValue;

import java.util.List;

/**
 * A colour given by its channel values in a colour space; the space is a device space or, when a resource name
 * is set, the colour space resource of that name.
 */
public class ColorSpaceColor implements PdfColor {
	private static final long serialVersionUID = 1L;

	private final ColorSpaceType colorSpace;
	private String colorSpaceResourceName;
	private final double[] channels;

	public ColorSpaceColor(ColorSpaceType colorSpace, String colorSpaceResourceName, double[] channels) {
		this.colorSpace = colorSpace;
		this.colorSpaceResourceName = colorSpaceResourceName;
		this.channels = channels;
	}

	public ColorSpaceColor(ColorSpaceColor other) {
		// The channels are cloned so the copy and the original never share one array; the resource
		// name is shared as a string.
		this(other.colorSpace, other.colorSpaceResourceName, other.channels.clone());
	}

	/**
	 * Returns the array itself, so changes made through it change this colour.
	 */
	public final double[] getChannels() {
		return channels;
	}

	public final ColorSpaceType getColorSpace() {
		return colorSpace;
	}

	@Override
	public final String getColorSpaceResourceName() {
		return colorSpaceResourceName;
	}

	@Override
	public final void setColorSpaceResourceName(String resourceName) {
		colorSpaceResourceName = resourceName;
	}

	/**
	 * True when the colour is set with the device colour operators (no colour space resource).
	 */
	public final boolean isDeviceColorSpace() {
		// A device space with a resource name set is not treated as device, because the colour
		// then goes through the named resource.
		return colorSpaceResourceName == null
				&& (colorSpace == ColorSpaceType.DEVICE_GRAY || colorSpace == ColorSpaceType.DEVICE_RGB
						|| colorSpace == ColorSpaceType.DEVICE_CMYK);
	}

	/**
	 * Returns the channel value, or throws when it is outside 0 to 1.
	 */
	protected static double throwOnOutOfRange(double value, String name) {
		// NaN needs its own test because both comparisons are false for it.
		if (value < 0 || value > 1 || Double.isNaN(value))
			throw new IllegalArgumentException(name + " " + value);
		return value;
	}

	/**
	 * The colour of a colour value in a colour space as the mid-level graphics state holds them.
	 */
	public static PdfColor fromMLPdfColorRepresentation(ColorValue value, ColorSpaceSpec space) {
		List<Double> components = value.getComponents();
		// The channel count comes from the value, not the space; too few components for a device
		// space makes the indexing below throw.
		double[] channels = new double[components.size()];
		for (int i = 0; i < channels.length; i++)
			channels[i] = components.get(i);
		// The three device spaces get their own classes; every other space keeps the raw channels
		// with no resource name.
		switch (space.getColorSpace()) {
		case DEVICE_GRAY:
			return new DeviceGrayColor(channels[0]);
		case DEVICE_RGB:
			return new DeviceRgbColor(channels[0], channels[1], channels[2]);
		case DEVICE_CMYK:
			return new DeviceCmykColor(channels[0], channels[1], channels[2], channels[3]);
		default:
			return new ColorSpaceColor(space.getColorSpace(), null, channels);
		}
	}
}
