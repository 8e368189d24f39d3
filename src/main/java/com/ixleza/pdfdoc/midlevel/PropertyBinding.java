/*
 * Pairs an owning document with a dictionary and one property name; both public fields can be
 * reassigned after construction.
 */
package com.ixleza.pdfdoc.midlevel;

class PropertyBinding {
	final PdfDocument2 owner;
	
	public PropertyBinding(final PdfDocument2 owner, final PdfDictionary2 Dictionary, final String PropertyName) {
        this.owner = owner;
		this.Dictionary = Dictionary;
		this.PropertyName = PropertyName;
	}
	
	public PdfDictionary2 Dictionary;
    public String PropertyName;
}
