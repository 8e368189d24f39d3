/*
 * Implements MergeRenameNotifier with an empty onMergeRename, so rename events passed to it are
 * dropped.
 */
package com.ixleza.pdfdoc.generating.resourcehandling;

class ManagerRenameNotifier implements MergeRenameNotifier
{

	ManagerRenameNotifier(PdfResourceManager parent)
	{
		manager = parent;
	}
	
	@Override
	public void onMergeRename(PdfResourceClass resourceClass, String oldName, String newName)
	{
		// Renames need no handling here
	}
	
	final PdfResourceManager manager;
}
