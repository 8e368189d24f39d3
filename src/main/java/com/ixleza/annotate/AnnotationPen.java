package com.ixleza.annotate;

import com.ixleza.imaging.Color;
import com.ixleza.products.imaging.ImagingProduct;

import java.io.Serializable;
import java.util.Objects;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A class representing pen properties (color and width) for annotations.
 */
public class AnnotationPen implements Serializable {

	private static final long serialVersionUID = 1L;
	private Color color;
	private float width;
	
	public AnnotationPen(Color color, float width) {
		ImagingProduct.checkLicense();
		this.color = color;
		this.width = width;
	}
	
	public AnnotationPen(Color color) {
		ImagingProduct.checkLicense();
		this.color = color;
	}

	@AtalaXmpProp(format = "")
	public Color getColor() {
		return this.color;
	}
	 
	public void setColor(Color value) {
		this.color = value;
	}
	
	@AtalaXmpProp 
	public float getWidth() {
		return this.width;
	}
	 
	public void setWidth(float value) {
		this.width = value;
	}
	
	@Override
	public AnnotationPen clone() {
		AnnotationPen pen = new AnnotationPen(this.color);
				
	    pen.setWidth(this.width);
	    	
	    return pen;
	}
	
	@Override
	public int hashCode() {
		// adding 0.0 makes -0.0, which equals 0.0, hash as 0.0
		return Objects.hash(this.color, this.width + 0.0f);
	}

	@Override
	public boolean equals(Object o) {
		AnnotationPen pen = (AnnotationPen)o;
		
		if(pen == null) return false;
		if(!this.color.equals(pen.color)) return false;
		if(this.width != pen.width) return false;
		
		return true;

	}
	
	// Node reading
	private static final String[] nodeNames;
	
	static {
		nodeNames = new String[] { unmask("\nH^\u001b\u0011"), unmask("\u001eNV\u0000\u000b") };
	}

	// Stored strings are XOR-masked with a repeating five-value key.
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 50;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Reads pen data for the following values:<br>
	 * width (Float)  <br>
	 * color (Color)  <br>
	 */
	static Object readPen(Node node){
		NodeList childNodes = node.getChildNodes();

		String width = "";
		String color = "";
		// 1 width; 0 color
		for (int i=0;i<childNodes.getLength();i++){
			if (NodeDeserializer.isWhiteSpace(childNodes.item(i))) continue;
			String nodeName = childNodes.item(i).getNodeName();
			String textContent = NodeDeserializer.getTextContentWithNoWhiteSpace(childNodes.item(i));
			
			if (nodeName.equals(nodeNames[1])){		
				width = textContent;
			} else if (nodeName.equals(nodeNames[0])){
				color = textContent;
			}
		}
		
		if(XmpFormatterFactory.isDotImage(node)){
			return readPenFromParts(node, width, color);
		}
		
		int endI = color.indexOf(unmask("\u0014"));
		int stI = 1;
		
		String[] args = color.substring(stI, endI).split(unmask("e"));
		int a = Integer.parseInt(args[0]);
		int r = Integer.parseInt(args[1]);
		int g = Integer.parseInt(args[2]);
		int b = Integer.parseInt(args[3]);
		float wi = Float.parseFloat(width);
		
		return new AnnotationPen(new Color(a, r, g, b), wi);
	}
	
	private static Object readPenFromParts(Node node, String width, String color){
		
		float wi = Float.parseFloat(width);

		com.ixleza.imaging.Color col = Color.FromARGB(Integer.parseInt(color));
		
		return new AnnotationPen(col, wi);
	}
}
