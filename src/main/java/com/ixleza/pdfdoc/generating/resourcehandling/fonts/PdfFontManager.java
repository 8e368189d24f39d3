/*
 * Manages the font resources of a document. Construction registers every standard Type 1 font the
 * factory can build and installs a default embedding policy provider. The add and from methods
 * build resources through PdfFontResource factories and register them. resourcesMatch compares two
 * standard Type 1 fonts by names, metrics and character-to-Unicode mapping instead of using the
 * inherited comparison. getEmbeddingPolicy asks the caller-set provider when one is present and
 * otherwise the default one, and the font aggregator is only stored here.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.fonts.FontAggregator;
import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceClass;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceManager;
import com.ixleza.pdfdoc.midlevel.EmbeddedFont;
import com.ixleza.pdfdoc.midlevel.PdfStream;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

public class PdfFontManager extends PdfResourceManager<PdfFontResource>
{
	/**
	 * Set by callers; when it is non-null, getEmbeddingPolicy uses it instead of the default
	 * provider.
	 */
	private PdfFontEmbeddingPolicyProvider embeddingPolicyProvider;
	private PdfFontEmbeddingPolicyProvider defaultEmbeddingPolicyProvider;
	private FontAggregator fontAggregator;
	
	public PdfFontManager()
	{
		super(strings);
		// The default provider is built around this manager; if it is later set to null while no
		// custom provider is set, getEmbeddingPolicy fails with a NullPointerException.
		setDefaultEmbeddingPolicyProvider(new FontManagerEmbeddingPolicyProvider(this));
		registerStandardFonts();
	}	
	
	public PdfFontEmbeddingPolicy getEmbeddingPolicy(PdfFontResource font, PdfFontEmbeddingPermission requiredPermission)
	{
		PdfFontEmbeddingPolicyProvider provider = (getEmbeddingPolicyProvider() != null) ? getEmbeddingPolicyProvider() : getDefaultEmbeddingPolicyProvider(); 
		return provider.providePolicy(font, requiredPermission);
	}
	
	public final PdfFontEmbeddingPolicyProvider getEmbeddingPolicyProvider()
	{
		return this.embeddingPolicyProvider;
	}
	
	public final void setEmbeddingPolicyProvider(PdfFontEmbeddingPolicyProvider provider)
	{
		this.embeddingPolicyProvider = provider;
	}
	
	public final PdfFontEmbeddingPolicyProvider getDefaultEmbeddingPolicyProvider()
	{
		return this.defaultEmbeddingPolicyProvider;
	}
	
	public final void setDefaultEmbeddingPolicyProvider(PdfFontEmbeddingPolicyProvider provider)
	{
		this.defaultEmbeddingPolicyProvider = provider;
	}
	
	public static String[] getStandardType1Fonts()
	{ 
		return EmbeddedFont.standardNames;
	}
	private void registerStandardFonts()
	{
		for (String name : getStandardType1Fonts())
		{
			// Names the factory cannot turn into a resource are skipped, and each registered font
			// is keyed by its standard name.
			PdfFontResource font = PdfStandardType1FontResource.fromStandardType1Name(name);
			if (font != null)
				add(name, font);
		}
	}
	
	public final String addFromFile(String path) throws IOException
	{
		// Builds the resource with fromFile and returns the String the inherited add gives back
		// for it; addFromFontName and addStream follow the same two steps.
		return add(this.fromFile(path));
	}
	
	public final String addFromFontName(String fontName) throws IOException
	{
		return add(this.fromFontName(fontName));
	}
	
	public final String addStream(ImageInputStream stream, boolean asLittleEndian) throws IOException
	{
		return add(this.fromStream(stream, asLittleEndian));
	}
	
	public final PdfFontResource fromFile(String path) throws IOException
	{
		return PdfFontResource.fromFile(this, path);
	}

	public PdfFontResource fromFontName(String fontName) throws IOException
	{
		return PdfFontResource.fromFontName(this, fontName);
	}

	public PdfFontResource fromStream(ImageInputStream stream, boolean asLittleEndian) throws IOException
	{
		return PdfFontResource.fromImageStream(this, stream, asLittleEndian);
	}
	
	@AtalaInternal
	public PdfFontResource fromStream(PdfStream stream)
	{
		return PdfFontResource.fromPdfStream(this, stream);
	}
	
	@Override
	protected PdfResourceClass getResourceClass()
	{ 
		return PdfResourceClass.FONTS;
	}

	@Override
	protected boolean resourcesMatch(PdfFontResource left, PdfFontResource right)
	{
		Class<?> leftClass = left.getClass();
		
		// The custom comparison applies only when both fonts are exactly
		// PdfStandardType1FontResource; subclasses and mixed pairs use the inherited check.
		if (! ((leftClass == right.getClass()) && (leftClass == PdfStandardType1FontResource.class)))
			return super.resourcesMatch(left, right);
		
		PdfStandardType1FontResource stLeft = ObjectCasts.as(left, PdfStandardType1FontResource.class);
		PdfStandardType1FontResource stRight = ObjectCasts.as(right, PdfStandardType1FontResource.class);
		return fontsMatch(stLeft, stRight);
	}

	private static boolean fontsMatch(PdfStandardType1FontResource left, PdfStandardType1FontResource right)
	{
		// Family, subfamily and embedding name must all be equal before the metrics are examined.
		if (!((left.getFontFamily().equals(right.getFontFamily())) && (left.getFontSubFamily().equals(right.getFontSubFamily())) && 
				(left.getFontEmbeddingName().equals(right.getFontEmbeddingName())))) return false;
		
		PdfStandardType1FontMetrics stLeft = ObjectCasts.as(left.getMetrics(), PdfStandardType1FontMetrics.class);
		PdfStandardType1FontMetrics stRight = ObjectCasts.as(right.getMetrics(), PdfStandardType1FontMetrics.class);
		
		return metricsMatch(stLeft, stRight);
	}
	
	private static boolean metricsMatch(PdfStandardType1FontMetrics left, PdfStandardType1FontMetrics right)
	{
		// A null from either metrics cast counts as a mismatch; ascent, descent and leading must
		// then be exactly equal.
		if ((left == null) || (right == null)) return false;
		if (left.getAscent() != right.getAscent()) return false;
		if (left.getDescent() != right.getDescent()) return false;
		if (left.getLeading() != right.getLeading()) return false;

		return encodingsMatch(left.getEncodingMapper(), right.getEncodingMapper());
	}

	private static boolean encodingsMatch(EncodingMapper left, EncodingMapper right)
	{
		// Both code ranges must agree first, so the loop can walk the left range alone; for 32 to
		// 126 that is 95 codes, each compared by Unicode value only and not by glyph name.
		if (!((left.getFirstChar() == right.getFirstChar()) && (left.getLastChar() == right.getLastChar()))) return false;
		
		// check that the character mapping is identical
		for (int ch = left.getFirstChar(); ch <= left.getLastChar(); ch++)
		{
			if (left.mapPdfCharToUnicode((char)ch) != right.mapPdfCharToUnicode((char)ch)) return false;
		}
		return true;
	}
	
	/**
	 * The aggregator is only stored and returned here; nothing in this class reads it.
	 */
	public final FontAggregator getFontAggregator() { return this.fontAggregator; }
	public final void setFontAggregator(FontAggregator value) { this.fontAggregator = value; }

	/**
	 * Holds the single decoded string handed to the base manager's constructor.
	 */
	private static final String strings;

	static
	{
		strings = decode("\023zUp");
	}

	// strings are stored XOR-masked with a five-value repeating key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 85;
					break;
				case 1:
					mask = 21;
					break;
				case 2:
					mask = 59;
					break;
				case 3:
					mask = 4;
					break;
				default:
					mask = 49;
					break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
