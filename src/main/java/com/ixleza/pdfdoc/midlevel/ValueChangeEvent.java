package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.EventObject;

@AtalaInternal
public class ValueChangeEvent extends EventObject
{
	static final long serialVersionUID = 1L;

	///<summary>Gets or sets a pdf object.</summary>
	private PdfObject oldValue;
	private PdfObject newValue;

	///<summary>Constructor.</summary>
	///<param name="sender">Object.</param>
	///<param name="oldValue">PdfObject.</param>
	///<param name="newValue">PdfObject.</param>
	public ValueChangeEvent(Object sender, PdfObject oldValue, PdfObject newValue)
	{
		super(sender);
		setOldValue(oldValue);
		setNewValue(newValue);
	}

	///<summary>Gets or sets a pdf object.</summary>
	///<summary>Old Value.</summary>
	public final PdfObject getOldValue()
	{
		return oldValue;
	}
	private final void setOldValue(PdfObject oldValue)
	{
		this.oldValue = oldValue;
	}
	///<summary>Gets or sets a pdf object.</summary>
	///<summary>New Value.</summary>
	public final PdfObject getNewValue()
	{
		return newValue;
	}
	private final void setNewValue(PdfObject newValue)
	{
		this.newValue = newValue;
	}
}
