package com.ixleza.pdfdoc.resourcemanagement;

import com.ixleza.pdfdoc.midlevel.ParamDescriptor;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfSerializer;
import com.ixleza.pdfdoc.midlevel.XrefEntry;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Class that works to ensure we don't have too many instances of a resource (like a color space).
 * This is basically a registry that contains a collection of resources and when a new instance is added
 * detects if it looks like an already existing instance of the same resource, and if so returns the 
 * existing resource (and the new one is not kept).
 *
 */
@AtalaInternal
public class ResourceRegistry {

	ArrayList<ColorSpaceResource> resources=new ArrayList<ColorSpaceResource>();

	/**
	 * Returns true if this resource registry already has this resource (either exactly or something that looks like it)
	 * @param resource
	 */
	public boolean hasResource(ColorSpaceResource resource)
	{
		for (ColorSpaceResource cs:resources)
		{
			if (resource==cs) return true;
			if (matches(resource,cs)) return true;
		}
		return false;
	}
	/**
	 * Returns an equivalent resource already in the registry, or registers and returns the given one
	 * @param resource
	 * @param writer
	 */
	public ColorSpaceResource getEquivalentResource(ColorSpaceResource resource, PdfDocumentWriter writer)
	{
		for (ColorSpaceResource cs:resources)
		{
			if (cs==resource) return cs;
			if (matches(resource,cs)) return cs;
		}
		// didn't find one - add it and return it
		addResource(resource,writer);
		return resource;		
	}
	
	protected void addResource(ColorSpaceResource colorSpaceResource, PdfDocumentWriter writer) {
		resources.add(colorSpaceResource);
		// write it to the xref if it doesn't already have one
		if (colorSpaceResource.getColorSpace()!=null)
		{
			XrefEntry xref = writer.getReference(colorSpaceResource.getColorSpace());
			if (colorSpaceResource.getColorSpace().size()>1) {
				writer.getReference(colorSpaceResource.getColorSpace().get(1));
			}
			if (xref.isUnwritten()) {
				try {
					PdfSerializer.writeObject(colorSpaceResource.getColorSpace(), xref, writer, new ParamDescriptor());
					writer.writePendingReferences();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Method that will compare resources to determine if they represent the same resource.  This 
	 * is different than equals.
	 * @param cs1
	 * @param cs2
	 */
	protected boolean matches(ColorSpaceResource cs1,ColorSpaceResource cs2)
	{
		return cs1.matches(cs2);
	}
	
}
