/*
 * Adapter that wraps each string in a new ChoicePair built from that string.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.shared.IterableHelper.Adapter;

final class StringToChoicePairAdapter implements Adapter<String, ChoicePair> {
	@Override
	public ChoicePair adapt(String value) {
		return new ChoicePair(value);
	}
}
