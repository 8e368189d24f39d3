package com.ixleza.pdfdoc.resourcemanagement;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfName;
import com.ixleza.pdfdoc.midlevel.PdfSerializer;
import com.ixleza.pdfdoc.midlevel.ParamDescriptor;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.StreamWritable;
import com.ixleza.pdfdoc.midlevel.XrefEntry;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

/**
 * Representation of a color space/resource.
 */
@AtalaInternal
public class ColorSpaceResource implements StreamWritable {

	
	protected PdfDocument2 _doc;
	protected XrefEntry _entry;
	private PdfObjectList colorSpace;
	private PdfName colorSpaceName;
	/**
	 * Create a color space with the given list of objects and the xref entry
	 * @param doc
	 * @param entry
	 * @param colorSpace
	 */
	public ColorSpaceResource(
			PdfDocument2 doc,
			XrefEntry entry,
			PdfObjectList colorSpace)
	{
		_doc=doc;
		_entry=entry;
		this.colorSpace = colorSpace;
	}
	
	/**
	 * Create a colorspace with just the name
	 * @param doc
	 * @param colorSpaceName
	 */
	public ColorSpaceResource(PdfDocument2 doc, PdfName colorSpaceName)
	{
		_doc=doc;
		_entry=null;
		this.colorSpaceName = colorSpaceName;
	}

	public static boolean colorSpacesMatch(
			final PdfObjectList docColorSpace, 
			final PdfObjectList colorSpace ) 
	{
		if (docColorSpace.size()==0) return true; // an empty color space matches anything
		boolean matches=docColorSpace.get(0).equals(colorSpace.get(0));
		if (!matches) return false;
		if (docColorSpace.size()==1) return true;
		if (docColorSpace.size()==2) {
			return matches && docColorSpace.get(1).equals(colorSpace.get(1));
		} else
		{
			for (int i=1;i<docColorSpace.size();i++)
			{
				if (!docColorSpace.get(i).equals(colorSpace.get(i))) return false;
			}
			return true;
		}
	}
		
	
	@Override
	public boolean equals(Object o)	{
		if (o==null) return false;
		if (!(o instanceof ColorSpaceResource)) return false;
		ColorSpaceResource cs = (ColorSpaceResource)o;
		if (getColorSpace()!=null&&cs.getColorSpace()!=null)
		{
			if (getColorSpace().size()==cs.getColorSpace().size())
			{
				for (int i=0;i<getColorSpace().size();i++)
				{
					if (!getColorSpace().get(i).equals(cs.getColorSpace().get(i))) return false;
				}
				return true;
			}
			return false;
		}
		if (getColorSpace()==null&&cs.getColorSpace()==null)
		{
			return getColorSpaceName().equals(cs.getColorSpaceName());
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		if (getColorSpace()==null)
			return getColorSpaceName().getName().hashCode();
		else return getColorSpace().hashCode();
	}
	
	
	/**
	 * Compare another colorspaceresource with this object, and decide if it's 'close enough' that 
	 * this could be considered to be the same colorspace.  Returns true if so.
	 * @param cs
	 */
	public boolean matches(ColorSpaceResource cs)
	{
		if (equals(cs)) return true;
		return resourcesMatch(cs);
	}
	
	protected boolean resourcesMatch(ColorSpaceResource cs)
	{
		if (getColorSpace()==null)
		{
			// default color spaces
			return getColorSpaceName().equals(cs.getColorSpaceName());
		} else {
			if (cs.getColorSpace()==null)
				return false;
			if (getColorSpace().size()==cs.getColorSpace().size())
			{
				return colorSpaceContentsMatch(cs);
			}
		}
		return false;
	}
	protected boolean colorSpaceContentsMatch(ColorSpaceResource cs)
	{
		return colorSpacesMatch(getColorSpace(),cs.getColorSpace());
	}

	/**
	 * @return the colorSpace
	 */
	public final PdfObjectList getColorSpace()
	{
		return colorSpace;
	}

	/**
	 * @param colorSpace the colorSpace to set
	 */
	public final void setColorSpace(PdfObjectList colorSpace)
	{
		this.colorSpace = colorSpace;
	}

	/**
	 * @return the colorSpaceName
	 */
	public final PdfName getColorSpaceName()
	{
		return colorSpaceName;
	}

	/**
	 * @param colorSpaceName the colorSpaceName to set
	 */
	public final void setColorSpaceName(PdfName colorSpaceName)
	{
		this.colorSpaceName = colorSpaceName;
	}

	@Override
	public void toStream(XrefEntry entry, PdfDocumentWriter writer)
	{
		// make sure all the references are in place
		writer.getReference(getColorSpace());
		try
		{
			PdfSerializer.writeObject(getColorSpace(), entry, writer, new ParamDescriptor());
		} catch (IOException e)
		{
		}
	}

	
}
