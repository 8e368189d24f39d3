package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.PdfParseException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.stream.ImageInputStream;

/**
 * PdfContentInterpreter provides all the base functions needed for
 * basic PDF token runner objects.
 */
@AtalaInternal
public class PdfContentInterpreter {

	/**
	 * A stream of characters being read from the data stream
	 */
	PdfCharacters scanner;

	/**
	 * The set of procedures used to turn tokens into objects
	 */
	ObjectLookup procs = ParserRegistry.getProcs();

	/**
	 * The stack used to hold objects that are being passed around
	 */
	private ArrayList<PdfObject> operandStack;
	
	/**
	 * Depth of the procedures currently being executed
	 */
	int execProcDepth;
	
	/**
	 * The input of the data in streaming form
	 */
	ImageInputStream input;
	
	/**
	 * Current document if available
	 */
	PdfDocument2 document = null;
	
	/**
	 * Current page if available
	 */
	PdfPage page = null;
	
	/**
	 * Set through setIsTerminal to make run return after the current procedure.
	 */
	boolean terminalReached = false;
	
	/**
	 * Creates a new runner instance given a document and a stream of data
	 * 
	 * @param doc the document being read
	 * @param iis the data to run
	 */
	public PdfContentInterpreter(PdfDocument2 doc, ImageInputStream iis) {
		document = doc;
		operandStack = new ArrayList<PdfObject>();
		execProcDepth = 0;
		this.input = iis;
		scanner = new PdfCharacters(iis);
	}
	
	/**
	 * Runs the input stream 
	 * 
	 * @return boolean denoting whether or not there is more to process
	 */
	public final boolean run() {
		PdfToken token;
		while (true) {
			try {
				// Comment tokens are skipped. Every other token is turned into an object through
				// procs.
				token = this.scanner.getToken();
				if (token == null) {
					return false;
				}
				if (token.getTokenType() == TokenType.COMMENT) {
					// Should be ignored...
				} else {

					PdfObject obj = getObjectFromToken(token);
					if (obj == null) {
						// There was an error when processing the object.
						if (propagateError()) {
							return false;
						}
					}
					// At top level, procedures run at once. Inside a procedure they are pushed as
					// operands, except when the token text is empty.
					if (obj.getType() == ObjectType.PROCEDURE) {
						ProcedureObject proc = (ProcedureObject)obj;
						if (!inExecProc() || token.getText().equals("")) {
							proc.execute(this);
						} else {
							push(obj);
						}
						// Returns true after a terminal procedure, or after setIsTerminal. The
						// flag is reset so the next run call continues from the current input.
						if (proc.isTerminal()) {
							return true;
						}
						if (terminalReached) {
							terminalReached = false;
							return true;
						}
					} else {
						push(obj);
					}
				}
		    } catch (IOException e) {
		    	// A read failure ends the run as if the data had ended.
		    	return false;
		    }
		}
	}

	/**
	 * Decides whether a failed token conversion ends run. This class always ends it.
	 */
	protected boolean propagateError() {
		return true;
	}
	
	/**
	 * Converts a token into an object using the current procedures.
	 * 
	 * @param token the token to convert
	 * @return the object for the token
	 */
	protected final PdfObject getObjectFromToken(PdfToken token) {
		return PdfObject.fromToken(token, procs);
	}
	
	/**
	 * A derived class calls this to trigger the setting of the flag for the run
	 * command.
	 */
	public final void setIsTerminal() {
		terminalReached = true;
	}
	
	/**
	 * Returns the count of items currently on the stack. 
	 * 
	 * @return stacks item count
	 */
	public int depth() {
		return operandStack.size();
	}

	/**
	 * Pops the item off the stack.
	 * 
	 * @return next object from the stack
	 */
	public final PdfObject pop() {
		int d = depth();
		if (d == 0) {
			// An empty stack throws instead of yielding null.
			throw new PdfParseException(strings[12]);
		}
		return operandStack.remove(d - 1);
	}
	
	/**
	 * Pops the item off the stack as the given object type. 
	 * 
	 * @param type the expected type
	 * @return gets an object off the stack
	 */
	public final PdfObject popAs(ObjectType type) {
		// The top is checked before popping, so a type mismatch leaves the stack unchanged.
		PdfObject potentialObject = index(0);
		if (potentialObject.getType() != type) {
			throw new PdfException(strings[10] + type.toString() + strings[9] + potentialObject.getType().toString());
		}
		return pop();
	}
	
	/**
	 * Push adds a given object on the stack. 
	 * 
	 * @param obj the object to add
	 */
	public final void push(PdfObject obj) {
		operandStack.add(obj);
	}

	/**
	 * Index of the object at given position on the stack.
	 * 
	 * @param index position counted from the top of the stack
	 * @return the object at that position
	 */
	public PdfObject index(int index) {
		int depth = depth();
		if (index >= depth) {
			throw new PdfParseException(strings[7]);
		}
		// Index 0 is the top: with a stack of a, b, c (c on top), index(1) is b.
		return operandStack.get(depth - index - 1);
	}
	
	/**
	 * Copies the top item on the stack and subsequently adds itself on top again.
	 */
	public final void dup() {
		// Pushes the same object again, not a copy.
		push(index(0));
	}
	
	/**
	 * Exchanges the positions of the top two objects on the stack.
	 */
	public final void exch() {
		int depth = depth();
		// Checked up front so that a failing exch removes nothing.
		if (depth < 2) {
			throw new PdfParseException(strings[0]);
		}
		PdfObject o1 = pop();
		PdfObject o2 = pop();
		push(o1);
		push(o2);
	}

	/**
	 * Counts the number of items on the stack up to the inputed mark
	 * 
	 * @param markType the mark to look for
	 * @return the number of items above the mark, or -1 if there is none
	 */
	public final int countToMark(MarkType markType) {
		int depth = depth();
		for (int i = 0; i < depth; i++) {
			PdfObject obj = operandStack.get(depth - i - 1);
			if (obj.getType() == ObjectType.MARK) {
				MarkObject mark = (MarkObject)obj;
				if (mark.getMarkType() == markType) {
					// Finds the nearest mark of this type from the top. Marks of other types count
					// as ordinary items: for a stack of mark, x, y the result is 2.
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Pops all the top items off the stack up to the inputed mark.
	 * 
	 * @param markType the mark to look for
	 * @return the items above the mark, bottom first
	 */
	public final PdfObject[] popThroughMark(MarkType markType) {
		int ct = countToMark(markType);
		if (ct < 0) {
			throw new PdfParseException(strings[11] + markType.toString());
		}
		PdfObject[] objs = new PdfObject[ct];
		// Filling from the end keeps the array in stack order, bottom first. The mark itself is
		// popped last.
		for (int i = ct - 1; i >= 0; i--) {
			objs[i] = pop();
		}
		pop();
		return objs;
	}
	
	/**
	 * Increment counter for procedure.
	 */
	public final void execProcBegin() {
		execProcDepth++;
	}
	
	/**
	 * Decrement counter for procedure
	 */
	public final void execProcEnd() {
		execProcDepth--;
		// The counter is lowered before the check, so it is already -1 when an unmatched end
		// throws.
		if (execProcDepth < 0) {
			throw new PdfParseException(strings[8]);
		}
	}

	/**
	 * Returns whether or not currently procedure is executing.
	 * 
	 * @return true while inside a procedure
	 */
	public final boolean inExecProc() {
		return execProcDepth > 0;
	}
	
	/**
	 * Checks the state of the xref table and then precedes to read from the
	 * xref table or object stream.
	 * 
	 * @param xref, the current PDF xref entry.
	 * @param forceDecrypt, not used here.
	 * @return PdfObject.
	 * @throws IOException
	 */
	public PdfObject loadFromSpecific(XrefEntry xref, boolean forceDecrypt) throws IOException {
		if (xref != null && !xref.getIsFree()) {
			ImageInputStream iis = this.input;
			long oldPos = this.input.getStreamPosition();
			// A cached object is returned before anything is read.
			if (xref.getObj() != null) {
				return xref.getObj();
			}
			PdfObject obj;
			PdfCharacters tempScanner = new PdfCharacters(iis);
			// Entries inside an object stream are read through that stream. Others are read by
			// running a fresh interpreter at the entry's offset in the same shared input.
			if (xref.getStreamID() != -1) {
				ObjectStream stream = this.document.getObject(xref.getStreamID(), xref.getGeneration(), ObjectStream.class);
				obj = stream.getObjectById(xref.getID(), this.document);
			} 
			else {
				PdfContentInterpreter interp = new PdfContentInterpreter(this.document, iis);
				tempScanner.seekTo(xref.getOffset());
				boolean errorRunning = false;
				try {
					interp.run();
					// The run must leave the object definition on top of the stack. Any exception
					// from running or popping becomes a parse error.
					obj = interp.pop();
				}
				catch (Exception e) {
					errorRunning = true;
					obj = null;
				}
				if (errorRunning) {
					throw new PdfParseException(strings[2]);
				}
				if (obj.getType() == ObjectType.OBJECT_DEF) {
					ObjectReference objRef = (ObjectReference)obj;
					// Only the object number must match the entry; the generation is not compared.
					if (objRef.getId() != xref.getID()) {
						throw new PdfParseException((String.format(strings[4], xref.getID(), objRef.getId())));
					}
				} 
				else {
					throw new PdfException(strings[3] +  obj + strings[5] + xref.getID() + strings[6]);
				}
			}
			// dereference the object and pass on to the caller
			xref.setObj(((ObjectReference)obj).getObject(null));
			// Restores the position of the shared input, which the offset seek above moved.
			tempScanner.seekTo(oldPos);
			return xref.getObj();
		} 
		else {
			// A null or free entry throws here, while load returns null for the same case.
			throw new IllegalArgumentException(strings[1]);	
		}
	}

	/**
	 * Loads the object from the xref table given an id and generation.
	 * 
	 * @param id, int id grabbed from PdfDocument2
	 * @param generation, int generation grabbed from PdfDocument2
	 * @param forceDecrypt, not used here
	 * @return PdfObject.
	 * @throws IOException
	 */
	public final PdfObject load(int id, int generation, boolean forceDecrypt) throws IOException {
		ImageInputStream iis = this.input;
		long oldPos = this.input.getStreamPosition();
		XrefEntry xef = this.document.getXrefTable().get(id, generation);
		// A missing or free entry yields null.
		if (xef == null || xef.getIsFree()) {
			return null;
		} 
		else {
			if (xef.getObj() != null) {
				return xef.getObj();
			}
			PdfObject obj;
			PdfCharacters tempScanner = new PdfCharacters(iis);
			if (xef.getStreamID() != -1) {
				ObjectStream stream = this.document.getObject(xef.getStreamID(), xef.getGeneration(), ObjectStream.class);
				obj = stream.getObjectById(id, this.document);
			} 
			else {
				PdfContentInterpreter interp = new PdfContentInterpreter(this.document, iis);
				tempScanner.seekTo(xef.getOffset());
				try {
					interp.run();
					obj = interp.pop();
				}
				catch (Exception e) {
					// The cause's message is appended so the failure stays traceable.
					throw new PdfParseException(strings[18] + e.getMessage());
				}
				if (obj.getType() == ObjectType.OBJECT_DEF) {
					ObjectReference objRef = (ObjectReference)obj;
					if (objRef.getId() != xef.getID()) {
						throw new PdfParseException(strings[15] + xef.getID() + strings[16] + objRef.getId() + "");
					}
				} 
				else {
					throw new PdfException(strings[14] + obj + strings[13] + id + strings[17]);
				}
			}
			// dereference the object and pass on to the caller
			xef.setObj(((ObjectReference)obj).getObject(null));
			tempScanner.seekTo(oldPos);
			return xef.getObj();
		}
	}
	
	/**
	 * Retrieves the PdfCharacters scanner.
	 * 
	 * @return scanner, PdfCharacters
	 */
	public PdfCharacters getScanner() {
		return scanner;
	}

	/**
	 * Retrieves the procedures.
	 * 
	 * @return procs, ObjectLookup
	 */
	public ObjectLookup getProcs() {
		return procs;
	}

	/**
	 * Sets the procedures.
	 * 
	 * @param procs, ObjectLookup
	 */
	public final void setProcs(ObjectLookup procs) {
		this.procs = procs;
	}
	
	/**
	 * Returns the PdfPage page.
	 * 
	 * @return page, PdfPage.
	 */
	public final PdfPage getPage() {
		return page;
	}

	/**
	 * Sets the page.
	 * 
	 * @param page, PdfPage.
	 */
	public final void setPage(PdfPage page) {
		this.page = page;
	}
	
	/**
	 * Returns the PdfDocument2.
	 * 
	 * @return document, PdfDocument2.
	 */
	public final PdfDocument2 getDocument() {
		return document;
	}

	/**
	 * Sets the document.
	 * 
	 * @param document, PdfDocument2.
	 */
	public final void setDocument(PdfDocument2 document) {
		this.document = document;
	}
	
	/**
	 * Returns a resource, looking first in the resolver and then in the current page.
	 * 
	 * @param resolver, the resolver to ask first; may be null.
	 * @param type, the resource type to look up.
	 * @param resourceName, the name of the resource to look up.
	 * @return resource, or null if it was not found.
	 */
	public Object getResource(ResourceResolver resolver, ResourceType type, String resourceName) {
		Object resource = null;
		// The resolver takes precedence. The page is asked only when there is no resolver or it
		// finds nothing.
		if (resolver != null) {
			resource = resolver.getResource(type, resourceName);
		}
		if (resource == null && page != null) {
			resource = page.getResource(type, resourceName);
		}
		return resource;
	}

	/**
	 * Returns a resource class, looking first in the resolver and then in the current page.
	 * 
	 * @param resolver, ResourceResolver.
	 * @param type,  ResourceType.
	 * @return Object.
	 */
	public Object getResourceClass(ResourceResolver resolver, ResourceType type) {
		Object resourceClass = null;
		if (resolver != null) {
			resourceClass = resolver.getResourceClass(type);
		}
		// Same order as getResource: the resolver first, then the current page.
		if (resourceClass == null && page != null) {
			resourceClass = page.getResourceClass(type);
		}
		return resourceClass;
	}
	
	/**
	 * Resources used by this class, decoded when the class is loaded.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			while (i < chars.length) {
				int key;
				switch (i % 5) {
				case 0:
					key = 39;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 62;
					break;
				default:
					key = 37;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			strings[n] = new String(chars).intern();
		}
	}
}
