/*
 * Holds the text font settings of an annotation (charset, bold, italic, underline and strikeout
 * flags, name and size) as a serializable value that can be copied, compared and hashed over all
 * seven fields. Getters marked with AtalaXmpProp expose the properties. readFont builds an
 * instance from an XML node: it matches each non-whitespace child's element name against entries
 * of a table of masked names, collects the text, and parses it once the loop ends. Each
 * constructor calls the imaging license check.
 */
package com.ixleza.annotate;

import com.ixleza.products.imaging.ImagingProduct;

import java.io.Serializable;
import java.util.Objects;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents the font settings used in an annotation.  It defines charset, name, size, and style of text.
 */
public class AnnotationFont implements Serializable {

	private static final long serialVersionUID = 1L;
	private int charSet;
	private boolean bold;
	private boolean italic;
	private boolean underline;
	private boolean strikeout;
	private String name;
	private float size;
	
	/**
	 * Starts with size 12 and the name stored at index 1 of the name table, while charSet stays 0
	 * and all four flags stay false.
	 */
	public AnnotationFont() {
		name = nodeNames[1];
		size = 12;
		ImagingProduct.checkLicense();

	}

	public AnnotationFont(String fontName, float fontSize) {
		super();
		// The table name and size 12 are set first and then replaced by the arguments, so only the
		// flags (false) and charSet (0) keep their defaults.
		name = nodeNames[9];
		size = 12;
		ImagingProduct.checkLicense();
		this.name = fontName;
		this.size = fontSize;
	}
	 
	public AnnotationFont(String fontName, float fontSize,
			boolean bool1, boolean bool2, boolean bool3, boolean bool4) {
		super();
		// The flags map in order: bool1 to bold, bool2 to italic, bool3 to underline and bool4 to
		// strikeout; clone passes them by position, so this order must stay.
		name = nodeNames[0];
		size = 12;
		ImagingProduct.checkLicense();
		this.name = fontName;
		this.size = fontSize;
		bold = bool1;
		italic = bool2;
		underline = bool3;
		strikeout = bool4;
	}
	
 
	@AtalaXmpProp 
	public int getCharSet() {
		return this.charSet;
	}
	 
	public void setCharSet(int value) {
		this.charSet = value;
	}
	
	@AtalaXmpProp 
	public boolean getBold() {
		return this.bold;
	}
	 
	public void setBold(boolean value) {
		this.bold = value;
	}
	
	@AtalaXmpProp 
	public boolean getItalic() {
		return this.italic;
	}
	 
	public void setItalic(boolean value) {
		this.italic = value;
	}
	
	@AtalaXmpProp 
	public boolean getUnderline() {
		return this.underline;
	}
	 
	public void setUnderline(boolean value) {
		this.underline = value;
	}
	
	@AtalaXmpProp 
	public boolean getStrikeout() {
		return this.strikeout;
	}
	 
	public void setStrikeout(boolean value) {
		this.strikeout = value;
	}
	
	@AtalaXmpProp 
	public float getSize() {
		return this.size;
	}
	 
	public void setSize(float value) {
		this.size = value;
	}
	
	@AtalaXmpProp 
	public String getName() {
		return this.name;
	}
	 
	public void setName(String value) {
		this.name = value;
	}

	@Override
	public AnnotationFont clone() {
		AnnotationFont font = new AnnotationFont(this.name, this.size, this.bold, this.italic, this.underline, this.strikeout);
		// charSet is not a constructor parameter, so it is copied separately; without this step
		// the copy would have charSet 0 and would not equal the original.
		font.setCharSet(this.charSet);
		return font;
	}

	@Override
	public int hashCode(){
		// adding 0.0 makes -0.0, which equals 0.0, hash as 0.0
		return Objects.hash(this.charSet, this.bold, this.italic, this.underline, this.strikeout, this.size + 0.0f, this.name);
	}

	@Override
	public boolean equals(Object o){
		// Compares the same seven fields that hashCode hashes, so fonts that are equal also hash
		// equal.
		AnnotationFont font = (AnnotationFont)o;
		
		if(font == null) return false;
		if(this.charSet != font.getCharSet()) return false;
		if(this.bold != font.getBold()) return false;
		if(this.italic != font.getItalic()) return false;
		if(this.underline != font.getUnderline()) return false;
		if(this.strikeout != font.getStrikeout()) return false;	
		if(this.size != font.getSize()) return false;
		// Names are compared case-sensitively, so "Arial" and "arial" make different fonts.
		if(!this.name.equals(font.getName())) return false;

		return true;
	}
	
	/**
	 * Ten entries filled by the static block below; readFont uses indices 2 to 8 and the
	 * constructors use 0, 1 and 9.
	 */
	private static final String[] nodeNames;
	
	static {
		nodeNames = new String[10];
		for (int i = 0; i < nodeNames.length; i++) {
			nodeNames[i] = unmask("");
		}
	}

	// Stored strings are XOR-masked with a repeating five-value key.
	private static String unmask(String masked) {
		// XORs each char with a key chosen by index mod 5 (105, 18, 19, 77, 77), so the char at
		// index 6 uses 18; XOR is its own inverse, and the result is interned.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 77;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	
	static AnnotationFont readFont(Node fontNode){
		// Only the direct children of fontNode are examined, and whitespace nodes are skipped.
		NodeList childNodes = fontNode.getChildNodes();
		
		String name = "";
		// If a child is absent, size stays 0 and each string field stays empty.
		float size = 0;
		String bold = "";
		String  italic =  "";
		String  underline =  "";
		String strikeout = "";
		String charSet = "";
		
		for (int i=0;i<childNodes.getLength();i++){
			if (NodeDeserializer.isWhiteSpace(childNodes.item(i))) continue;

			String nodeName = childNodes.item(i).getNodeName();
			String textContent = NodeDeserializer.getTextContentWithNoWhiteSpace(childNodes.item(i));
			
			// The first matching branch wins; if the same child name appears more than once, the
			// later text overwrites the earlier one.
			if (nodeName.equals(nodeNames[5]))
				name = textContent;
			else if (nodeName.equals(nodeNames[4])){
				size = Float.parseFloat(textContent);
			}else if(nodeName.equals(nodeNames[6])){
				charSet = textContent;
			}			
			
			else if (nodeName.equals(nodeNames[7])){
				bold = textContent;
			}			
			else if (nodeName.equals(nodeNames[3])){
				italic = textContent;
			}			
			else if (nodeName.equals(nodeNames[8])){
				underline = textContent;
			}			
			else if (nodeName.equals(nodeNames[2])){
				strikeout = textContent;
			}
		}
		
		// Boolean.parseBoolean yields true only for "true" in any case, so missing text gives
		// false; Integer.parseInt throws NumberFormatException on an empty charSet, so a node
		// without a charset child fails here.
		AnnotationFont font = new AnnotationFont(name, size);
		font.setBold(Boolean.parseBoolean(bold));
		font.setUnderline(Boolean.parseBoolean(underline));
		font.setStrikeout(Boolean.parseBoolean(strikeout));
		font.setItalic(Boolean.parseBoolean(italic));
		font.setCharSet(Integer.parseInt(charSet));
		
		return font;
	}
}
