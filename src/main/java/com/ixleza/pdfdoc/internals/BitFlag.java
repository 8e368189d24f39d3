package com.ixleza.pdfdoc.internals;

import com.ixleza.products.AtalaInternal;

/**
 Provides an int value for union of fields.  Used for EnumSetUtils
*/
@AtalaInternal
public interface BitFlag {
	public int value();

	public BitFlag valueof(int value);

	public BitFlag valueof(String name);

	public String nameString();

	public boolean canBeInSet();

	public java.util.EnumSet<?> setvalueof(int value);

}
