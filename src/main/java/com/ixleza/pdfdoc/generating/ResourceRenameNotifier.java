/*
 * Listener for resource renames during a merge that updates one page's references from the old
 * name to the new one.
 */
package com.ixleza.pdfdoc.generating;

import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.MergeRenameNotifier;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceClass;

class ResourceRenameNotifier implements MergeRenameNotifier 
{
	final PdfGeneratedPage page;
	final GlobalResources resources;
	final PdfGeneratedDocument document;

	ResourceRenameNotifier(PdfGeneratedDocument document, PdfGeneratedPage page, GlobalResources resources)
	{
		this.document=document;
		this.page = page;
		this.resources = resources;
	}

	@Override
	public void onMergeRename(PdfResourceClass resourceClass, String oldName, String newName) 
	{
		// Both the page's drawing list and its annotations are told, drawing list first, so
		// content and annotations keep using matching names.
		page.getDrawingList().notifyResourceRenamed(resources, resourceClass, oldName, newName);
		page.getAnnotations().notifyResourceRenamed(resources, resourceClass, oldName, newName);

	}

}
