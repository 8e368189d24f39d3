/*
 * Adds to PdfStream the extra values of an embedded font program stream: three length counts, a
 * font subtype holder and a metadata stream, each kept in a field with a plain getter and setter
 * and no checks.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

// Stream holding an embedded font program
@AtalaInternal
public class FontFileStream extends PdfStream
{
	/**
	 * Each length starts at -1, the same value the matching defaultLength method returns, so a
	 * field still at -1 has not been set.
	 */
	private int m_length1 = -1;
	private int m_length2 = -1;
	private int m_length3 = -1;
	// used to hold the type of stream described by this object
	private FontSubtypeHolder m_subtype;
	private PdfStream m_metadata = null;
	
	public FontFileStream()
	{
		super();
	}

	// getters & setters
	@ParamSpec(flags = 4)
	public final int getLength1()
	{
		return m_length1;
	}
	public final void setLength1(int value)
	{
		m_length1 = value;
	}
	public static int defaultLength1()
	{
		return -1;
	}
	@ParamSpec(flags = 4)
	public final int getLength2()
	{
		return m_length2;
	}
	public final void setLength2(int value)
	{
		m_length2 = value;
	}
	public static int defaultLength2()
	{
		return -1;
	}
	@ParamSpec(flags = 4)
	public final int getLength3()
	{
		return m_length3;
	}
	public final void setLength3(int value)
	{
		m_length3 = value;
	}
	public static int defaultLength3()
	{
		return -1;
	}
	@ParamSpec(flags = 8, version = 1.2)
	public final FontSubtypeHolder getSubtype()
	{
		// Null until setSubtype is called, and setSubtype also accepts null.
		return m_subtype;
	}
	public final void setSubtype(FontSubtypeHolder value)
	{
		m_subtype = value;
	}
	@ParamSpec(flags = 5, version = 1.4)
	public final PdfStream getMetadata()
	{
		return m_metadata;
	}
	public final void setMetadata(PdfStream value)
	{
		m_metadata = value;
	}
}
