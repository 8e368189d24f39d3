/*
 * Names an ArrayList of Vector values; it adds nothing beyond serialVersionUID.
 */
package com.ixleza.pdfdoc.geometry;

import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;

@AtalaInternal
public class PointList extends ArrayList<Vector> {
    private static final long serialVersionUID = 1L;

}
