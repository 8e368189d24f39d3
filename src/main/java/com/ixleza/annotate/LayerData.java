package com.ixleza.annotate;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer: an annotation that groups other annotations (which may be layers in turn).
 */
public class LayerData extends AnnotationData {

	private ArrayList<AnnotationData> items = new ArrayList<AnnotationData>();

	public List<AnnotationData> getItems() {
		return this.items;
	}

	public void setItems(ArrayList<AnnotationData> value) {
		this.items = value;
	}

	@Override
	public LayerData clone() {
		LayerData copy = (LayerData) super.clone();
		// The copy gets its own list holding a clone of each item, nested layers included, so
		// adding or removing items in one layer leaves the other unchanged.
		copy.items = new ArrayList<AnnotationData>();
		for (AnnotationData item : this.items)
			copy.items.add(item.clone());
		return copy;
	}
}
