package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.midlevel.Action;
import com.ixleza.pdfdoc.midlevel.JavaScriptAction;
import com.ixleza.pdfdoc.midlevel.JavaScriptNameTree;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.products.AtalaInternal;

import java.util.Map;
import java.util.TreeMap;

/**
 * Represents the JavaScript actions that should execute in the document
 */
public class PdfJavaScriptActionListCollection extends TreeMap<String, PdfJavaScriptActionList> {
    private static final long serialVersionUID = 1L;

    /**
     * Add a JavaScript action to the collection under the given name
     * @param name the name under which this JavaScript action should be stored.
     * @param action the JavaScript action to add to the collection
     */
    public void add(String name, PdfJavaScriptAction action) {
    	// A null name is rejected here because the TreeMap sorts by name.
    	if (name == null) {
    		throw new IllegalArgumentException(strings[0]);
    	}
    	if (action == null) {
    		throw new IllegalArgumentException(strings[1]);
    	}
        // Repeated adds under one name append to that name's list and keep their order; the list
        // is created on first use.
        PdfJavaScriptActionList list = get(name);
    
        if (!containsKey(name)) {
            list = new PdfJavaScriptActionList();
            put(name, list);
        }
    
        list.add(action);
    }

    /**
     * Create an collection of named JavaScript actions from the given document.
     * @param doc the document
     * @param tree a named tree of PdfDocument2 JavaScriptActions that should be converted to JavaScriptActionListCollection
     * @return a collection of named JavaScript actions from the given document.
     */
    @AtalaInternal
    public static PdfJavaScriptActionListCollection fromMLPdfJavaScriptActionTree(PdfDocument2 doc, JavaScriptNameTree tree) {
        PdfJavaScriptActionListCollection result = new PdfJavaScriptActionListCollection();
        
        // Each named chain is flattened into one action list, and only its JavaScript actions are
        // kept. A name repeated in the tree overwrites the earlier entry.
        for (Map.Entry<String, JavaScriptAction> pair : tree.getNamesList()) {
        	PdfActionList actionList = new PdfActionList();
        	PdfJavaScriptActionList jsList = new PdfJavaScriptActionList(AnnotationAdditionalActions
        			.fromAction(doc, pair.getValue(), actionList));
        	
        	result.put(pair.getKey(), jsList);
        }
        
    	return result;
    }
    
    /**
     * Converts this collection into a PdfDocument2 JavaScriptTree.  
     * @param doc the document used to create the JS objects
     * @param writer the document writer
     * @return this PdfJavaScriptActionListCollection object in terms of a JavaScriptTree that can be added to a PdfDocument2 file.
     */
    @AtalaInternal
    public JavaScriptNameTree toMLPdfJavaScriptActionTree(PdfDocument3 doc, PdfDocumentWriter writer) {
    	JavaScriptNameTree result = new JavaScriptNameTree();
    	
    	// Entries come out in ascending name order because this is a TreeMap.
    	for (Map.Entry<String, PdfJavaScriptActionList> pair : entrySet()) {
    		if (pair.getValue() == null) { // skip entries without a list
    			continue;
    		}
    		
    		
    		JavaScriptAction jsList = pair.getValue().toJSActionList(doc, writer);
    		result.add(pair.getKey(), jsList); 
    	}
    	
    	return result;
    }

    /**
     * Get whether this collection has no JavaScript actions in it.
     * @return whether this collection has no JavaScript actions in it.
     */
    @Override
    public boolean isEmpty() {
    	// Unlike size() == 0, this also returns true when every name maps to an empty or null
    	// list.
    	if (size() == 0) {
    		return true;
    	}
    	
    	return allEmpty();
    }
    
    /**
     * Null lists count as empty.
     */
    private boolean allEmpty() {
    	for (Map.Entry<String, PdfJavaScriptActionList> pair : entrySet()) {
    		if (pair.getValue() == null) {
    			continue;
    		}
    		
    		if (pair.getValue().size() > 0) {
    			return false;
    		}
    	}
    	
    	return true;
    }    
    
    private static final String[] strings;

    static {
    	strings = new String[] { decode(""), decode("") };
    }

    // XOR-decodes an obfuscated string; the first character is processed
    // before the length is checked
    private static String decode(String encoded) {
        // Each character is XORed with a key that repeats every five positions, so applying the
        // same pass twice gives back the input.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 76;
                break;
            case 1:
                mask = 119;
                break;
            case 2:
                mask = 72;
                break;
            case 3:
                mask = 110;
                break;
            default:
                mask = 49;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }
    
}
