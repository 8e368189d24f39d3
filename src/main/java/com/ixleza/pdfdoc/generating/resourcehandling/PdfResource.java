package com.ixleza.pdfdoc.generating.resourcehandling;

import com.ixleza.shared.Disposable;

/// <summary>
/// Implements the basic functionality that is common to all PDF Resources.
/// </summary>
public class PdfResource implements Disposable
{	
/// <summary>
/// Disposes any managed or unmanaged resources
/// that were allocated by an instance of this class.
/// Only the first call does any work.
/// </summary>
/// <param name="disposing">If true, managed resources are disposed in addition to unmanaged resources.</param>
	protected void dispose(boolean disposing)
	{
		if (!disposed)
		{
			if (disposing)
			{
				// Dispose of any managed resources and objects
				disposeManagedResources();
			}
			// Dispose of any unmanaged resources and objects
			disposeUnmanagedResources();
			disposed = true;
		}
	}
	
	/**
	 * Clean up any managed resources.  Called by dispose() just before marking the object disposed
	 */
	protected void disposeManagedResources()
	{		
	}
	
	/**
	 * Clean up any unmanaged resources.  Called by dispose() just before marking the object disposed
	 */
	protected void disposeUnmanagedResources()
	{
		
	}
	
/// <summary>
/// Release any resources back to the system.
/// </summary>
	public void dispose()
	{
		dispose(true);
	}
	
	
/// <summary>
/// Whether the instance has been disposed.
/// </summary>
	private boolean disposed = false;
}
