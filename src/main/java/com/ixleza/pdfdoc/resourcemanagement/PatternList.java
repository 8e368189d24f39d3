/*
 * A typed resource list that holds pattern resource entries.
 */
package com.ixleza.pdfdoc.resourcemanagement;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class PatternList extends TypedResourceList<PatternResource> {
}
