/*
 * A URI action: the constructor sets its type to URI, and writeCustomProperty writes the URI
 * itself. When a base URI is set, the written string is relativized against it. When the writer
 * holds a reference for the URI object, the string is wrapped in reference begin and end markers.
 * All other properties go to the Action superclass.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;

@AtalaInternal
public class UriAction extends Action {
	private URI uri;
	
	/**
	 * Set once by the static block below. writeCustomProperty compares property names against it
	 * to pick out the URI entry.
	 */
	private static final String uriKey;

	// XOR-decodes the stored property key
	static {
		char[] chars = "\012\036:".toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
			case 0:
				mask = 95;
				break;
			case 1:
				mask = 76;
				break;
			case 2:
				mask = 115;
				break;
			case 3:
				mask = 72;
				break;
			default:
				mask = 71;
				break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		uriKey = new String(chars).intern();
	}
	
	public UriAction() {
		setS(ActionType.URI);
	}

    @Override
    protected boolean writeCustomProperty(String propertyName,
                                          Object pdfObject,
                                          ParamDescriptor pd,
                                          HashMap<String, RestrictionSet> restrictions,
                                          XrefEntry xref,
                                          PdfDocumentWriter writer)
            throws IOException {
        // With no URI set, nothing is written, not even the name, and false reports the property
        // as unhandled.
        if(propertyName.equals(uriKey)) {
        	if(getURI() == null)
        		return false;
        	
        	PdfSerializer.writeName(propertyName, xref, writer);
        	
        	String uriStr;
        	// java.net.URI.relativize returns the URI unchanged when the base is not a prefix of
        	// it. For example, base /docs/ with URI /docs/a/b writes a/b, while base /img/ writes
        	// /docs/a/b in full.
        	if(getBase() != null) {
        		URI relUri = getBase().relativize(getURI());
        		uriStr = relUri.toString();
        	} else
        		uriStr = getURI().toString();
        	
        	// be careful of references to URIs, not objects
        	try {
	        	// The reference is looked up by the URI object, not by this action. The same check
	        	// is repeated after the string so that the begin and end markers always pair.
	        	if(writer.hasReference(getURI())) {
	        		PdfSerializer.writeReferenceDefinitionBegin(getURI(), xref, writer);
	        	}
        	} catch(IOException ex) {
        		throw ex;
        	}
        	
        	try {
        		PdfSerializer.stringWriter(uriStr.toString(), xref, writer, pd);
        		if(writer.hasReference(getURI()))
        			PdfSerializer.writeReferenceDefinitionEnd(getURI(), xref, writer);
        		return true;
        	} catch(IOException ex) {
        		throw ex;
        	}
    	}
        return super.writeCustomProperty(propertyName, pdfObject, pd,
                restrictions, xref, writer);
    }
    
    @ParamSpec(flags = 2)
    public final URI getURI() {
    	return uri;
    }
    
    public final void setURI(URI value) {
    	uri = value;
    }
    
    /**
     * Has no ParamSpec annotation and is only read while writing, to relativize the URI.
     */
    private URI base;
    public final URI getBase() {
    	return base;
    }
    
    public final void setBase(URI value) {
    	base = value;
    }
    
    /**
     * Starts false, matching defaultIsMap.
     */
    private boolean isMap;
    @ParamSpec(flags = 4)
    public final boolean getIsMap() {
    	return isMap;
    }

    public final void setIsMap(boolean value) {
    	isMap = value;
    }

    public static boolean defaultIsMap() {
    	return false;
    }

}
