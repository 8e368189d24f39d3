/*
 * Models one outline entry: title, destination or action, colour, flags and parent and sibling
 * links, added to the container's first, last and count. Loading runs in two stages:
 * initializeProperty queues the dictionary behind one property in objects and objectRefs, and
 * buildChain later resolves queued entries into OutlineItem objects through the document. Those
 * items are linked with prev and next, and each recurses into its own first item. The three lists
 * are scratch state shared by the helper methods and emptied by buildChain.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.products.AtalaInternal;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

@AtalaInternal
public class OutlineItem extends OutlineContainer {

	/**
	 * Kept index-for-index with objects; loadChild and transferFirstEntry read and move both
	 * together so the pairs stay aligned.
	 */
	ArrayList<XrefEntry> objectRefs = new ArrayList<XrefEntry>();

	ArrayList<PdfDictionary> objects = new ArrayList<PdfDictionary>();

	/**
	 * Items resolved during buildChain, in the order found; cleared before buildChain returns.
	 */
	ArrayList<OutlineItem> children = new ArrayList<OutlineItem>();

	private String title;

	private OutlineContainer parent;

	private OutlineItem prev;

	private OutlineItem next;

	private PdfDestination2 dest;

	private Action action;

	private PdfDictionary2 structureElement;

	Color color;

	private int flags;

	private static final String[] strings;

	/**
	 * strings[1] builds a PdfDestination2 from the raw object, and a RuntimeException is rethrown
	 * unless reportPropertyProblem returns true. strings[2] queues the dereferenced object when it
	 * is a dictionary. strings[0] is ignored, and all other names go to the superclass.
	 */
	@Override
	protected void initializeProperty(PdfDocument2 document, String propertyName, PropertyDescriptor propertyDescriptor, ParamDescriptor parameterDescriptor, PdfObject pdfObject, boolean delayed, PdfDictionary pdfDict, XrefEntry reference) {
		if (
		propertyName.equals(strings[1])) {
			try {
				setDest(new PdfDestination2(pdfObject, document, reference));
			}
			catch (RuntimeException ex) {
				if (
				!reportPropertyProblem(document, propertyName, propertyDescriptor, parameterDescriptor, null, pdfObject, reference)) {
					throw ex;
				}
			}
		}
		else {
			if (
			propertyName.equals(strings[2])) {
				// refRef starts as this property's reference; whatever it holds after
				// dereferencing is recorded with the dictionary.
				AtomicReference<XrefEntry> refRef = new AtomicReference<XrefEntry>(reference);
				PdfObject pdfObj = document.dereferenceFileObjectIfNeeded(pdfObject, refRef);
				PdfDictionary pdfDictionary = ObjectCasts.as(pdfObj, PdfDictionary.class);
				// A value that is not a dictionary is dropped, and neither list grows, so they
				// stay aligned.
				if (pdfDictionary != null) {
					objects.add(pdfDictionary);
					objectRefs.add(refRef.get());
				}
			}
			else {
				if (
				propertyName.equals(strings[0])) {
					return;
				}
				super.initializeProperty(document, propertyName, propertyDescriptor, parameterDescriptor, pdfObject, delayed, pdfDict, reference);
			}
		}
	}

	/**
	 * Fetches the OutlineItem for the reference of the most recently queued entry and appends it
	 * to children. A false return, when the document gives no OutlineItem, ends buildChain's loop.
	 * Callers must ensure the queue is non-empty.
	 */
	private boolean loadChild(PdfDocument2 document) {
		PdfDictionary pdfDictionary = objects.get(objects.size() - 1);
		XrefEntry reference = objectRefs.get(objectRefs.size() - 1);
		OutlineItem child = ObjectCasts.as(document.getObject(reference.getID(), reference.getGeneration(), OutlineItem.class), OutlineItem.class);
		if (child != null) {
			children.add(child);
		}
		return child != null;
	}

	/**
	 * Moves the first entry queued by the newest child onto this item's queue so the next
	 * loadChild resolves it. Example: queue [A]; A is loaded; A had queued [B]; B moves here,
	 * giving [A, B]; B is loaded; B queued nothing, so this returns false and children is [A, B].
	 */
	private boolean transferFirstEntry() {
		if (children.size() == 0) {
			return false;
		}
		OutlineItem child = children.get(children.size() - 1);
		if (child.objects.size() == 0) {
			return false;
		}
		objects.add(child.objects.get(0));
		objectRefs.add(child.objectRefs.get(0));
		child.objects.remove(0);
		child.objectRefs.remove(0);
		return true;
	}

	// Links each collected item to its neighbours in the chain.
	private void linkChildren() {
		for (int i = 0; i < children.size() ; i++) {
			if (i > 0) {
				children.get(i).setPrev(children.get(i - 1));
			}
			if (i < children.size() - 1) {
				children.get(i).setNext(children.get(i + 1));
			}
}
	}

	/**
	 * The loop removes nothing from objects, so it ends only through one of its breaks. After the
	 * walk, the children are linked and the queues cleared, and each child builds its own subtree
	 * before this item's first does.
	 */
	public void buildChain(PdfDocument2 document) {
		while (objects.size() != 0) {
			if (!loadChild(document)) {
				break;
			}
			if (!transferFirstEntry()) {
				break;
			}
		}
		linkChildren();
		objects.clear();
		objectRefs.clear();
		for (OutlineItem item : children) {
			if (item.getFirst() != null) {
				item.getFirst().buildChain(document);
			}
		}
		// The first collected item becomes this item's next and points back through prev, so the
		// chain continues from this item.
		if (children.size() > 0) {
			if (children.get(0) != null) {
				setNext(children.get(0));
				getNext().setPrev(this);
			}
		}
		// After clearing, the collected items stay reachable only through the prev and next links
		// set above.
		children.clear();
		if (getFirst() != null) {
			getFirst().buildChain(document);
		}
	}

	/**
	 * Returning false for strings[3] leaves that property out; other names fall through to the
	 * container's handling.
	 */
	@Override
	protected boolean writeCustomProperty(String name, Object value, ParamDescriptor descriptor, HashMap<String, RestrictionSet> restrictions, XrefEntry ref, PdfDocumentWriter documentWriter) throws IOException {
		if (
		name.equals(strings[3])) {
			return false;
		}
		return super.writeCustomProperty(name, value, descriptor, restrictions, ref, documentWriter);
	}

	@ParamSpec
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String value) {
		title = value;
	}

	@ParamSpec(flags=5)
	public final OutlineContainer getParent() {
		return parent;
	}

	public final void setParent(OutlineContainer value) {
		parent = value;
	}

	@ParamSpec(flags=5)
	public final OutlineItem getPrev() {
		return prev;
	}

	public final void setPrev(OutlineItem value) {
		prev = value;
	}

	@ParamSpec(flags=5)
	public final OutlineItem getNext() {
		return next;
	}

	public final void setNext(OutlineItem value) {
		next = value;
	}

	@ParamSpec(flags=4)
	public final PdfDestination2 getDest() {
		return dest;
	}

	public final void setDest(PdfDestination2 value) {
		dest = value;
	}

	@ParamSpec(flags=4, version=1.1)
	public final Action getA() {
		return action;
	}

	public final void setA(Action value) {
		action = value;
	}

	@ParamSpec(flags=5, version=1.3)
	public final PdfDictionary2 getSE() {
		return structureElement;
	}

	public final void setSE(PdfDictionary2 value) {
		structureElement = value;
	}

	@ParamSpec(flags=4, version=1.4)
	public final Color getC() {
		return color;
	}

	/**
	 * Null is ignored, so the setter cannot clear a colour. The int Color constructor makes the
	 * copy opaque, so any alpha in the argument is dropped.
	 */
	public final void setC(Color value) {
		if (value != null) {
			color = new Color(value.getRGB());
		}
	}

	@ParamSpec(flags=4, version=1.4)
	public final int getF() {
		return flags;
	}

	public final void setF(int value) {
		flags = value;
	}

	// Decodes the class's string table.
	static {
		// Same state machine as the container's, with four slots: nextState -1, 0, 1 and 2 fill
		// slots 0 to 3, and the array is published after the last.
		String[] result = new String[4];
		String[] target = result;
		int index = 0;
		String encoded = "1o\033\006";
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
								key = 97;
								break;
							case 1:
								key = 29;
								break;
							case 2:
								key = 126;
								break;
							case 3:
								key = 112;
								break;
							default:
								key = 28;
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
							target = result;
							index = 2;
							encoded = "/x\006\004";
							nextState = 1;
							continue decode;
						case 1:
							target[index] = value;
							target = result;
							index = 3;
							encoded = "5d\016\025";
							nextState = 2;
							continue decode;
						case 2:
							target[index] = value;
							strings = result;
							break decode;
						default:
							target[index] = value;
							target = result;
							index = 1;
							encoded = "%x\015\004";
							nextState = 0;
							continue decode;
					}
				}
				phase = 0;
			}
		}
	}
}
