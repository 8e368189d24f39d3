/*
 * Deferred repair that adds pages to the document's page tree: for each collected reference it
 * looks up the xref entry and appends that entry's proxy to the Kids of the catalog's Pages node.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.repair.ObjectReference;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

import java.util.Collection;

final class PageKidsRepairTask
	extends ReparationMechanism<PdfDocument2, PdfRepairContext>
{
	final Collection entries;

	PageKidsRepairTask(Collection entries)
	{
		this.entries = entries;
	}

	@Override
	public void task(Problem<PdfDocument2, PdfRepairContext> source, PdfRepairContext context)
	{
		for (ObjectReference e : (Collection<ObjectReference>)entries)
		{
			XrefEntry xe = PdfDocument2.getXrefTable(context.getDoc()).get(e.getId(), e.getGeneration());
			// A reference with no xref entry for its id and generation is skipped.
			if (xe == null)
				continue;

			// With no catalog, Pages node or Kids list there is nowhere to add, so the reference
			// is skipped instead of failing.
			if (context.getDoc().getCatalog() == null
				|| context.getDoc().getCatalog().getPages() == null
				|| context.getDoc().getCatalog().getPages().getKids() == null)
				continue;
			MlProxy kid = PdfDocument2.getProxyCache(context.getDoc()).getProxy(xe);
			context.getDoc().getCatalog().getPages().getKids().add(kid);
		}
	}
}
