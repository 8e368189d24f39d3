/*
 * Builds or loads an XMP metadata packet as a DOM document and serializes it to bytes. Callers
 * register prefix/URI pairs, create elements through buildElement, which looks the prefix up in
 * that table, then wrap a root node in processing instructions with
 * buildPacketFromBaseNodeBaseNode. constructXMPStream writes whatever document the instance
 * currently holds, built or loaded. Every node created here belongs to the current document, so
 * loading a new one leaves earlier nodes tied to the old document.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.imageio.stream.ImageInputStream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.SAXException;

@AtalaInternal
public class XmpPacketBuilder {

	/**
	 * Kept so the same configured parser serves both the initial empty document and later loads.
	 */
	private DocumentBuilderFactory factory;
	private DocumentBuilder builder;
	/**
	 * The single document every builder method writes into; replaced wholesale by
	 * loadDocumentFromStream.
	 */
	private Document document;
	
	// storage for namespace prefix and namespace URI pairs
	HashMap<String, String> namespaces = new HashMap<String, String>();

	private static final String[] STRINGS;

	// decodes the class's string table
	static {
		// Fills the thirteen-slot STRINGS table used for processing-instruction text, attribute
		// prefixes, output property names and values, and error messages.
		String[] table = new String[13];
		String[] target = table;
		int slot = 0;
		String encoded = "";
		int next = -1;
		outer: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 52;
								break;
							case 1:
								key = 124;
								break;
							case 2:
								key = 91;
								break;
							case 3:
								key = 67;
								break;
							default:
								key = 106;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= pos) {
					String decoded = new String(buffer).intern();
					int end = limit;
					switch (current) {
						case 0:
							target[slot] = decoded;
							target = table;
							slot = 2;
							encoded = "";
							next = 1;
							continue outer;
						case 1:
							target[slot] = decoded;
							target = table;
							slot = 3;
							encoded = "";
							next = 2;
							continue outer;
						case 2:
							target[slot] = decoded;
							target = table;
							slot = 4;
							encoded = "";
							next = 3;
							continue outer;
						case 3:
							target[slot] = decoded;
							target = table;
							slot = 5;
							encoded = "";
							next = 4;
							continue outer;
						case 4:
							target[slot] = decoded;
							target = table;
							slot = 6;
							encoded = "";
							next = 5;
							continue outer;
						case 5:
							target[slot] = decoded;
							target = table;
							slot = 7;
							encoded = "";
							next = 6;
							continue outer;
						case 6:
							target[slot] = decoded;
							target = table;
							slot = 8;
							encoded = "";
							next = 7;
							continue outer;
						case 7:
							target[slot] = decoded;
							target = table;
							slot = 9;
							encoded = "";
							next = 8;
							continue outer;
						case 8:
							target[slot] = decoded;
							target = table;
							slot = 10;
							encoded = "";
							next = 9;
							continue outer;
						case 9:
							target[slot] = decoded;
							target = table;
							slot = 11;
							encoded = "";
							next = 10;
							continue outer;
						case 10:
							target[slot] = decoded;
							target = table;
							slot = 12;
							encoded = "";
							next = 11;
							continue outer;
						case 11:
							target[slot] = decoded;
							STRINGS = table;
							break outer;
						default:
							target[slot] = decoded;
							target = table;
							slot = 1;
							encoded = "";
							next = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}

	public XmpPacketBuilder() {
		
        try {
        	factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed for createElementNS to attach URIs to the built
			// elements.
			factory.setNamespaceAware(true);
			// keep external entities and DTDs out of parsed packets
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			builder = factory.newDocumentBuilder();
			
			document = builder.newDocument();
			// Marks the document standalone so the serializer does not write a standalone
			// attribute into the XML declaration.
			document.setXmlStandalone(true);
		} catch (ParserConfigurationException e) {
			throw new PdfException(STRINGS[12] + e.getMessage());
		}
	}
	
	/**
	 * Add the supplied prefix and URI pairs to the namespace table.
	 */
	public void addNameSpaces(String[][] namespaces) {
		
		// Each row is read as prefix at index 0 and URI at index 1; a repeated prefix replaces the
		// earlier URI, and a row shorter than two entries throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < namespaces.length; i++)
			this.namespaces.put(namespaces[i][0], namespaces[i][1]);
	}
	
	/**
	 * Get the namespace URI associated with the supplied prefix.
	 */
	private String lookupNamespace(String prefix) {
		
		// Yields null for a prefix never registered, which then makes the element have no
		// namespace.
		return namespaces.get(prefix);
	}
	
	/**
	 * Build and return an element node with the supplied element name and associated namespace prefix.
	 */
	public Element buildElement(String elementName, String namespacePrefix) {
		return buildElement(elementName, namespacePrefix, null, null);
	}
	
	/**
	 * Build and return an element node with the supplied element name, namespace prefix and set of 
	 * attributes. Each attribute is added without a value.
	 */
	public Element buildElement(String elementName, String namespacePrefix, String[] attributes) {
		
		return buildElement(elementName, namespacePrefix, attributes, null);
	}
	
	/**
	 * Build and return an element node, with the supplied element name, namespace prefix, set of attributes
	 * and element text.
	 */
	public Element buildElement(String elementName, String namespacePrefix, String[] attributes, String textContent) {
		
		// The qualified name is the prefix joined directly to elementName, while the namespace URI
		// is whatever lookupNamespace holds for that prefix.
		Element el = document.createElementNS(lookupNamespace(namespacePrefix), namespacePrefix + ""
		                                      + elementName);

		// Each attribute name gets the STRINGS[4] text in front of it; createAttribute is not
		// namespace-aware, so the combined text is taken as a plain name.
		if (attributes != null) {

			for (String attribute : attributes)
				el.setAttributeNode(document.createAttribute(STRINGS[4] + attribute));
		}

		// A null text leaves the element empty; any text replaces existing child content.
		if (textContent != null)
			el.setTextContent(textContent);
		
		return el;
	}
	
	/**
	 * Add an attribute to a specified element, with a certain name and optional value.
	 */
	public void addAttribute(Element element, String attributeName, String attributeValue) {

		// A null value leaves the attribute's value empty; an existing attribute of the same name
		// on the element is replaced.
		Attr attr = document.createAttribute(attributeName);
		if (attributeValue != null)
			attr.setValue(attributeValue);
		element.setAttributeNode(attr);		
	}
	
	/**
	 * Load the document from a stream.
	 */
	public void loadDocumentFromStream(InputStream inputStream) throws SAXException, IOException {

		// Replaces the current document, so elements built before this call cannot be appended to
		// the new one without a DOM error.
		document = builder.parse(inputStream);
	}
	
	/**
	 * Build an XMP meta-data packet, centered around a specific Node object.
	 */
	public void buildPacketFromBaseNodeBaseNode(Node node) {
		
		// Appends opening instruction, node, closing instruction to the document root in that
		// order. The node must come from this document, and because a DOM document holds only one
		// element child, a second call fails with a DOMException.
		ProcessingInstruction packetStart = 
			document.createProcessingInstruction(STRINGS[0], STRINGS[1]);
		document.appendChild(packetStart);
		document.appendChild(node);
		ProcessingInstruction packetEnd = document.createProcessingInstruction(STRINGS[2], STRINGS[3]);
		document.appendChild(packetEnd);
	}
	
	/**
	 * Serialize the XMP document already constructed by this instance into a stream.
	 */
    public ImageInputStream constructXMPStream() throws IOException {
		
        ByteArrayOutputStream boas;
        try {
        	
	        // set up transform to transform metadata document appropriately
	        Transformer transformer = TransformerFactory.newInstance().newTransformer();
	
	        // Three output properties are set from STRINGS pairs before transforming; each pair is
	        // a property name followed by its value.
	        transformer.setOutputProperty(STRINGS[9], STRINGS[6]);
	        transformer.setOutputProperty(STRINGS[8], STRINGS[5]);
	        transformer.setOutputProperty(STRINGS[11], STRINGS[10]);
	
	        // transform document to stream
	        DOMSource xmlSource = new DOMSource(document);
	        boas = new ByteArrayOutputStream();
	        StreamResult streamResult = new StreamResult(boas);
	        transformer.transform(xmlSource, streamResult);
     
        } catch (TransformerException e) {
        	// Transformation errors are reported as a PdfException carrying the original message;
        	// nothing partial is returned.
        	throw new PdfException(STRINGS[7] + e.getMessage());
        }
        
        // The whole serialized document is kept in memory and handed out as a readable
        // ImageInputStream.
        return new ByteArrayImageInputStream(boas.toByteArray());
    }
}
