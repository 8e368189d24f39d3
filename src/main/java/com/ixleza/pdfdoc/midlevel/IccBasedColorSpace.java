/*
 * Describes an ICC-based color space whose profile data sits in the stream inherited from
 * PdfStream. The component count and the alternate color space are kept in step through
 * updateAlternateColorSpace, which both setN and initializeFromPdfDictionary call.
 * initializeFromPdfDictionary copies the stream settings first, then reads the count, then lets an
 * explicit alternate entry replace the derived one, so that order decides the final alternate.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.Arrays;

@AtalaInternal
public class IccBasedColorSpace extends PdfStream implements ColorSpaceDescriptor
{
	// dictionary key of the alternate color space
	private static final String ALTERNATE_KEY = unmask("H\032+c\014g\027+c");

	// reverses the XOR masking applied to the dictionary key
	private static String unmask(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 9;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 6;
					break;
				default:
					key = 126;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	// m_components is the number of components that this space has
	// it should be between one an four
	private int m_components = 1;
	// the alternate color space, derived from the number of components unless given explicitly
	private ColorSpaceType m_alternateColorSpace = ColorSpaceType.DEVICE_GRAY;
	private double[] m_range = null;
	private PdfStream m_metadata = null;
	
	@Override
	public void toStream(XrefEntry entry, PdfDocumentWriter writer)
	{
		super.toStream(entry, writer);
	}
	@Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		if (!(o instanceof IccBasedColorSpace))
			return false;
		IccBasedColorSpace i = (IccBasedColorSpace)o;
		// Only the component count, the alternate and the range values decide equality;
		// Arrays.equals compares the ranges element by element and treats two null ranges as
		// equal.
		return (m_components == i.m_components)
			&& (m_alternateColorSpace == i.m_alternateColorSpace)
			&& Arrays.equals(m_range, i.m_range);
	}
	@Override
	public int hashCode()
	{
		int h = m_components + m_alternateColorSpace.value();
		if (m_range != null)
			h += m_range.hashCode();
		if (m_metadata != null)
			h += m_metadata.hashCode();
		h += super.hashCode();
		return h;
	}
	@Override
	public void initializeFromPdfDictionary(PdfDictionary2 dict)
	{
		if (dict instanceof PdfStream)
		{
			PdfStream s = (PdfStream)dict;
			setDecodeParms(s.getDecodeParms());
			setF(s.getF());
			setFDecodeParms(s.getFDecodeParms());
			setFFilter(s.getFFilter());
			setFilter(s.getFilter());
			setStream(s.getStream());
			setLength(s.getLength());
			setOffset(s.getOffset());
		}
		
		// A missing N entry gives one component, and an N entry that is not a PdfNumber makes the
		// cast throw ClassCastException.
		PdfNumber num = (PdfNumber)dict.getExtraEntries().get("N");
		m_components = (num != null) ? num.getIValue() : 1;
		updateAlternateColorSpace();
		// The alternate entry is used only when it is a String that valueof maps to a type;
		// otherwise the alternate derived from the count stays.
		Object it = dict.getExtraEntries().get(ALTERNATE_KEY);
		if ((it != null) && (it instanceof String))
		{
			ColorSpaceType cs = (ColorSpaceType)ColorSpaceType.NONE.valueof((String)it);
			if (cs != null)
				m_alternateColorSpace = cs;
		}
	}

	private void updateAlternateColorSpace()
	{
		switch (m_components)
		{
			case 1:
				m_alternateColorSpace = ColorSpaceType.DEVICE_GRAY;
				break;
			case 3:
				m_alternateColorSpace = ColorSpaceType.DEVICE_RGB;
				break;
			case 4:
				m_alternateColorSpace = ColorSpaceType.DEVICE_CMYK;
				break;
			default:
				// Any other count is reset, so N of 2 ends as 1 component with DEVICE_GRAY.
				m_components = 1;
				m_alternateColorSpace = ColorSpaceType.DEVICE_GRAY;
				break;
		}
	}

	@Override
	public int getComponents()
	{
		return m_components;
	}
	@Override
	public ColorSpaceType getColorSpace()
	{
		return ColorSpaceType.ICC_BASED;
	}
	
	// getters & setters
	@ParamSpec
	public final int getN()
	{
		return m_components;
	}
	public final void setN(int value)
	{
		m_components = value;
		updateAlternateColorSpace();
	}
	@ParamSpec(flags = 12)
	public final ColorSpaceType getAlternate()
	{
		return m_alternateColorSpace;
	}
	/**
	 * The component count is left unchanged here, so the two values can disagree until the next
	 * setN, which replaces the alternate.
	 */
	public final void setAlternate(ColorSpaceType value)
	{
		m_alternateColorSpace = value;
	}
	public static ColorSpaceType defaultAlternate()
	{
		// Differs from the field's starting value of DEVICE_GRAY.
		return ColorSpaceType.NONE;
	}
	@ParamSpec(flags = 4)
	public final double[] getRange()
	{
		return m_range;
	}
	public final void setRange(double[] value)
	{
		m_range = value;
	}
	@ParamSpec(flags = 4, version = 1.4)
	public final PdfStream getMetadata()
	{
		return m_metadata;
	}
	public final void setMetadata(PdfStream value)
	{
		m_metadata = value;
	}
	@ParamSpec(flags = 12)
	public final ColorSpaceType getAtalCS()
	{
		return ColorSpaceType.ICC_BASED;
	}
}
