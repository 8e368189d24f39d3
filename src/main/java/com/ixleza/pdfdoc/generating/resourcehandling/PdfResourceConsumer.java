package com.ixleza.pdfdoc.generating.resourcehandling;

/**
 *	Implemented by users of resources so that renamed resources can be
 *	re-mapped in them.
 **/
public interface PdfResourceConsumer
{
	/**
	 *	Notifies the implementer that a resource is being
	 *	renamed (from oldName to newName, in the local manager current context)
	 *	so that any references to the old name in this consumer will be re-mapped to
	 *	the newName.
	 *
	 *	<param name="context">
	 *	The GlobalResources instance that renamed the resource the given names are assumed to be in
	 *	original context.
	 *	</param>
	 *
	 *	<param name="resourceClass">
	 *	The resource class dictionary in which the given names are to be mapped.
	 *	</param>
	 *
	 *	<param name="oldName">
	 *	The previously used name for the resource.
	 *	</param>
	 *
	 *	<param name="newName">
	 *	The new name for the resource.
	 *	</param>
	 **/
	void notifyResourceRenamed(GlobalResources context, PdfResourceClass resourceClass, String oldName, String newName);

	/**
	 *	Causes an implementer to return an enumeration of the resource names in a given resource class
	 *	that are being used.
	 *
	 *	<param name="context">
	 *	The GlobalResources the named resources are assumed to be for.
	 *	</param>
	 *
	 *	<param name="resourceClass">
	 *	The resource class to which the names are relative.
	 *	</param>
	 **/
	Iterable<String> resourcesUsed(GlobalResources context, PdfResourceClass resourceClass);
}
