/*
 * An ArrayList of MlProxy values under its own type name, with a fixed serialization version.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;

@AtalaInternal
public class ProxyList extends ArrayList<MlProxy>
{
	private static final long serialVersionUID = -1897384466837385058L;

	public ProxyList()
	{
	}
}
