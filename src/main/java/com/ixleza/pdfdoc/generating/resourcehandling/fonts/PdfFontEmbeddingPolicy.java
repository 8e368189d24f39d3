/*
 * Pairs an embedding action with an optional runtime exception to throw; the one-argument
 * constructor leaves the exception null, and both constructors go through the final setters.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

public class PdfFontEmbeddingPolicy
{
	private PdfFontEmbeddingAction action;
	private RuntimeException exceptionToThrow;
	
	public PdfFontEmbeddingPolicy(PdfFontEmbeddingAction action)
	{
		this(action, null);
	}
	
	public PdfFontEmbeddingPolicy(PdfFontEmbeddingAction action, RuntimeException exceptionToThrow)
	{
		setAction(action);
		setExceptionToThrow(exceptionToThrow);
	}
	
	public final PdfFontEmbeddingAction getAction()
	{
		return this.action;
	}
	
	public final void setAction(PdfFontEmbeddingAction action)
	{
		this.action = action;
	}
	
	public final RuntimeException getExceptionToThrow()
	{
		return this.exceptionToThrow;
	}
	
	public final void setExceptionToThrow(RuntimeException exceptionToThrow)
	{
		this.exceptionToThrow = exceptionToThrow;
	}
}
