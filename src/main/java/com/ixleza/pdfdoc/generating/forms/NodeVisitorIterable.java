/*
 * Wraps a root AcroForm so a for-each loop can walk the form tree, choosing at construction
 * between a depth-first and a breadth-first visitor. Each call to iterator builds a fresh visitor
 * over the same root, so separate loops over one instance do not share a traversal position. A
 * null root is rejected in the constructor with an IllegalArgumentException whose message is a
 * string built in the static initializer.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.midlevel.AcroForm;
import com.ixleza.products.AtalaInternal;

import java.util.Iterator;

/**
 * The NodeVisitorIterable class is an {@link java.lang.Iterable} type,
 * allowing you to use the for-each style of traversing the
 * forms tree(s) in a PDF document. Passing true to the constructor
 * selects depth-first traversal, passing false selects breadth-first
 * traversal.
 */
@AtalaInternal
public class NodeVisitorIterable implements Iterable<Object> {
    /**
     * Fixed at construction and read on every iterator call to pick the visitor type.
     */
    private boolean depthFirst;
    /**
     * Never null once the constructor returns, because a null root is rejected before assignment.
     */
    AcroForm root;
	
	/**
	 * Built once at class load and used only as the exception message for a null root.
	 */
	private static final String message;

    static {
        // Uses the same alternating two-state loop as the other classes, with its own five XOR
        // keys chosen by position modulo 5.
        char[] chars = "".toCharArray();
        int len = chars.length;
        int pos = 0;
        int limit = len;
        char[] source = chars;
        int state;
        if (len == 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                char[] buffer = source;
                int offset = pos;
                while (true) {
                    char ch = buffer[offset];
                    int key;
                    // The key for each character depends on its index, e.g. index 7 gives 7 % 5 =
                    // 2 and so the third key.
                    switch (pos % 5) {
                        case 0:
                            key = 88;
                            break;
                        case 1:
                            key = 57;
                            break;
                        case 2:
                            key = 13;
                            break;
                        case 3:
                            key = 3;
                            break;
                        default:
                            key = 105;
                            break;
                    }
                    buffer[offset] = (char) (ch ^ key);
                    pos++;
                    if ((limit = limit) != 0) {
                        break;
                    }
                    buffer = source;
                    offset = limit;
                }
                state = 1;
                continue;
            }
            if ((limit = limit) <= pos) {
                String decoded = new String(source).intern();
                int offset = limit;
                message = decoded;
                break;
            }
            state = 0;
        }
    }

    public NodeVisitorIterable(boolean isDepthFirst, AcroForm rootForm) throws Exception {
    	super();
    	depthFirst = isDepthFirst;
    	// Failing here means iterator never has to handle a missing root.
    	if(rootForm==null)
    		throw new IllegalArgumentException(message);
    	root = rootForm;
    }

    /**
     * The iterator method is required to implement the Iterable<Object>
     * interface.
     */
    @Override
    public Iterator<Object> iterator() {
    	Iterator<Object> returnIterator = null;
    	// True selects DFNodeVisitor and false selects BFNodeVisitor; each is created anew for
    	// this call only.
    	if(depthFirst) {
    		DFNodeVisitor dfNodeVisitor = new DFNodeVisitor(root);
        	returnIterator = dfNodeVisitor.iterator();
    	}else {
    		BFNodeVisitor dfNodeVisitor = new BFNodeVisitor(root);
        	returnIterator = dfNodeVisitor.iterator(); 
    	}
    	return returnIterator;
    }
}
