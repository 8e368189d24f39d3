/*
 * A list of visitors that is itself a visitor, so calling rip on the list calls rip on each member
 * in list order.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;

@AtalaInternal
public class RipList extends ArrayList<PdfObjectVisitor> implements PdfObjectVisitor 
{
	private static final long serialVersionUID = 4165093196901326979L;

	@Override
	public void rip(ContentStreamWriter writer)
	{
		// All members get the same writer; an empty list writes nothing.
		for (PdfObjectVisitor v : this)
			v.rip(writer);
	}
}
