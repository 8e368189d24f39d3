package com.ixleza.pdfdoc.generating.annotations;

/**
 * An abstract class representing a line which points from some location 
 * to the callout annotation bounds.
 */
public abstract class CalloutLine
{
	protected CalloutLine()
	{
	}

	/**
	 * @exclude
	 */
	public abstract double[] toDoubleArray();
}
