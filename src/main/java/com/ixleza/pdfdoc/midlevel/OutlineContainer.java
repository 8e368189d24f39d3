/*
 * Holds the top of an outline tree as a dictionary: the first and last items, a stored count, and
 * a type that is always OUTLINES. A root container loaded from a file asks its first item to build
 * the linked chain of items, which then recurses down the tree. calculateCount rebuilds the count
 * by walking that chain. OutlineItem extends this class, so items reuse these fields for their own
 * children.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;

@AtalaInternal
public class OutlineContainer extends PdfDictionary2 {

	private OutlineItem first;
	private OutlineItem last;
	private int count;
	private static final String[] strings;

	/**
	 * For a name equal to strings[0], the passed value and descriptor are ignored and getType() is
	 * written under strings[1] with a new descriptor whose flags are 8; every other name goes to
	 * the superclass.
	 */
	@Override
	protected boolean writeCustomProperty(String name, Object value, ParamDescriptor descriptor, HashMap<String, RestrictionSet> restrictions, XrefEntry ref, PdfDocumentWriter documentWriter) throws IOException {
		if (
		name.equals(strings[0])) {
			ParamDescriptor j2kDecodeDescriptor = new ParamDescriptor();
			j2kDecodeDescriptor.setFlags(8);
			return super.writeProperty(strings[1], getType(), j2kDecodeDescriptor, restrictions, ref, documentWriter);
		}
		return super.writeCustomProperty(name, value, descriptor, restrictions, ref, documentWriter);
	}

	@Override
	protected void initializeFromFilePdfDict(PdfDocument2 document, PdfDictionary pdfDict, boolean delayed, XrefEntry reference) {
		super.initializeFromFilePdfDict(document, pdfDict, delayed, reference);
		// OutlineItem instances are skipped, so only a root container starts chain building; items
		// are reached through buildChain's own recursion.
		if (
		!(this instanceof OutlineItem) && getFirst() != null) {
			getFirst().buildChain(document);
		}
	}

	@ParamSpec(flags=2)
	public final DictionaryType getType() {
		return DictionaryType.OUTLINES;
	}

	@ParamSpec(flags=5)
	public final OutlineItem getFirst() {
		return first;
	}

	public final void setFirst(OutlineItem value) {
		first = value;
	}

	@ParamSpec(flags=5)
	public final OutlineItem getLast() {
		return last;
	}

	public final void setLast(OutlineItem value) {
		last = value;
	}

	@ParamSpec(flags=4)
	public final int getCount() {
		return count;
	}

	public final void setCount(int value) {
		count = value;
	}

	/**
	 * Follows next links from first, adding one per item plus that item's stored count when
	 * positive, and stops after last or at a null next. Example: three items with counts 2, 0 and
	 * -4 give 3 + 2 = 5. Nested counts are read as stored, not recomputed, so they are only as
	 * current as each item's last setCount.
	 */
	public void calculateCount() {
		int count = 0;
		OutlineItem item = getFirst();
		while (item != null) {
			count++;
			count += (item.getCount() > 0) ? item.getCount() : 0;
			// Items linked after last are never counted, even when next is non-null.
			if (item == getLast()) {
				break;
			}
			else {
				item = item.getNext();
			}
		}
		setCount(count);
	}

	// Decodes the class's string table.
	static {
		// Each pass XORs the literal in place with a key chosen by position mod 5, interns it and
		// stores it; nextState -1 fills slot 0, then 0 fills slot 1 and publishes the array.
		String[] result = new String[2];
		String[] target = result;
		int index = 0;
		String encoded = "\031\134sG";
		int nextState = -1;
		decode: while (true) {
			int state = nextState;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length == 1) {
				phase = 0;
			}
			else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = position;
					while (true) {
						char c = work[at];
						int key;
						switch (position % 5) {
							case 0:
								key = 77;
								break;
							case 1:
								key = 37;
								break;
							case 2:
								key = 3;
								break;
							case 3:
								key = 34;
								break;
							default:
								key = 39;
								break;
						}
						work[at] = (char) (c ^ key);
						position++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= position) {
					String value = new String(buffer).intern();
					switch (state) {
						case 0:
							target[index] = value;
							strings = result;
							break decode;
						default:
							target[index] = value;
							target = result;
							index = 1;
							encoded = "\031\134sG";
							nextState = 0;
							continue decode;
					}
				}
				phase = 0;
			}
		}
	}
}
