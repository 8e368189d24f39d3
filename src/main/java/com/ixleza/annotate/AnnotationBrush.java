package com.ixleza.annotate;

import com.ixleza.imaging.Color;
import com.ixleza.products.imaging.ImagingProduct;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Brush can be changed at runtime.  This class keeps a color for a brush.
 */
public class AnnotationBrush implements Serializable {

	private static final long serialVersionUID = 1L;
	private Color color;
		
	public AnnotationBrush(Color color) {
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
	
	@Override
	public AnnotationBrush clone() {
		AnnotationBrush brush = new AnnotationBrush(this.color);
		
		brush.setColor(this.color);
			
		return brush;
    }

	@Override
	public int hashCode() {
		return this.color.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		AnnotationBrush brush = (AnnotationBrush)o;
		
		if (brush == null) return false;
		if (!this.color.equals(brush.color)) return false;
		
		return true;

	}
	
	private static final String nodeName;
	static {
		nodeName = unmask("\u0010&=+\u0017");
	}

	// Stored strings are XOR-masked with a repeating five-value key.
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 83;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 101;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static AnnotationBrush readBrush(Node node) {
		NodeList childNodes = node.getChildNodes();
		String argb = "";
		
		for (int i=0;i<childNodes.getLength();i++){
			if (NodeDeserializer.isWhiteSpace(childNodes.item(i))) continue;			
			Node child = childNodes.item(i);

			if (nodeName.equalsIgnoreCase(child.getNodeName())){
				argb = NodeDeserializer.getTextContentWithNoWhiteSpace(childNodes.item(i));
			}
		}
		com.ixleza.imaging.Color col = Color.FromARGB(Integer.parseInt(argb));
		return new AnnotationBrush(col);
	}
	
	static Object readBrushValue(Node node){

		if(node == null){
			return null;
		}
		
		if(XmpFormatterFactory.isDotImage(node)){
			return readBrush(node);
		}
		
		String brush = NodeDeserializer.getTextContentWithNoWhiteSpace(node);
		int stI = 1;
		int enI = brush.indexOf(unmask("\u000e"));
		
		String[] bStr = brush.substring(stI, enI).split(unmask("\u007f"));
		int a = Integer.parseInt(bStr[0]);
		int r = Integer.parseInt(bStr[1]);
		int g = Integer.parseInt(bStr[2]);
		int b = Integer.parseInt(bStr[3]);

		return new AnnotationBrush(new Color(a, r, g, b));
	}
}
