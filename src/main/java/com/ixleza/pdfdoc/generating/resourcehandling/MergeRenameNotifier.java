package com.ixleza.pdfdoc.generating.resourcehandling;

/**
 *	Implementers of this interface get notified of name changes that occur during a merge operation.
 *
 **/
public interface MergeRenameNotifier
{
	/**
	 *	Occurs when an object from two collections is found to have the same names, but only one of the
	 *	objects is used.
	 *	
	 *	<param name="resourceClass">
	 *	The resource class that is being renamed.
	 *	</param>
	 *
	 *	<param name="oldName">
	 *	The old resource name (loser).
	 *	</param>
	 *
	 *	<param name="newName">
	 *	The resource name given to the winning resource.
	 *	</param>
	 *
	 **/
	void onMergeRename(PdfResourceClass resourceClass, String oldName, String newName);
}
