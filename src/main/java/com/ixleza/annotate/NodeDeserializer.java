package com.ixleza.annotate;

import com.ixleza.pdfdoc.midlevel.NameMapper;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Turns the nodes of an annotation XMP packet into AnnotationData objects. The subclasses read the layouts
 * the different products write; XmpFormatterFactory picks the one for a document.
 */
public abstract class NodeDeserializer {

	private static final String TYPE_ATTRIBUTE = "type";

	public abstract AnnotationData DeserializeNode(Node node) throws Exception;

	/**
	 * Adds the annotations the node holds to the collection.
	 */
	abstract void collectNodes(Collection<AnnotationData> created, Node currentNode) throws Exception;

	/**
	 * Reads a list: each child node is a value of the type its type attribute names.
	 */
	protected ArrayList<?> ParseArrayList(Node node) throws ClassNotFoundException, Exception {
		ArrayList<Object> list = new ArrayList<Object>();
		NodeList children = node.getChildNodes();
		// Blank text and comments between elements are skipped. Any other child whose type cannot
		// be resolved throws, and the whole list is lost.
		for (int i = 0; i < children.getLength(); i++) {
			if (!isWhiteSpace(children.item(i)))
				list.add(ParseValue(children.item(i), classFromNode(children.item(i))));
		}
		return list;
	}

	/**
	 * Reads the value of a node as the given type; answers null for a type it cannot read.
	 */
	protected Object ParseValue(Node node, Class<?> type) throws Exception {
		// Structured types are tested first, since they read child nodes; everything after them
		// reads only the node's trimmed text.
		if (type == AnnotationBrush.class)
			return AnnotationBrush.readBrushValue(node);
		if (type == AnnotationPen.class)
			return AnnotationPen.readPen(node);
		if (type == AnnotationFont.class)
			return AnnotationFont.readFont(node);
		if (List.class.isAssignableFrom(type))
			return ParseArrayList(node);
		if (AnnotationData.class.isAssignableFrom(type))
			return DeserializeNode(node);
		String text = getTextContentWithNoWhiteSpace(node);
		if (type == String.class)
			return text;
		// The text is "x,y": "12.5,40" gives (12.5, 40.0). Without a comma this throws
		// ArrayIndexOutOfBoundsException; a non-number throws NumberFormatException.
		if (type == Point2D.Double.class) {
			String[] xy = text.split(",");
			return new Point2D.Double(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]));
		}
		if (type == float.class)
			return Float.parseFloat(text);
		if (type == double.class)
			return Double.parseDouble(text);
		if (type == int.class)
			return Integer.parseInt(text);
		// Never throws: any text but "true", in any case, reads as false.
		if (type == boolean.class)
			return Boolean.parseBoolean(text);
		// For any other type, such as long, the answer is null. ParseArrayList keeps that null in
		// its list, while SetProperties skips the setter.
		return null;
	}

	/**
	 * The type name a node carries in its type attribute, or "" if it has none.
	 */
	protected String checkForType(Node node) {
		// Nodes other than elements, text nodes for example, have no attribute map, so
		// getAttributes() is null.
		Node type = node.getAttributes() == null ? null : node.getAttributes().getNamedItem(TYPE_ATTRIBUTE);
		return type == null ? "" : type.getNodeValue();
	}

	protected Class<?> classFromNode(Node node) throws ClassNotFoundException {
		return getClass(checkForType(node));
	}

	/**
	 * The class of a type name, primitive types (and "integer") included.
	 */
	static Class<?> getClass(String name) throws ClassNotFoundException {
		// Class.forName cannot load primitives, so they are mapped here; "integer" is taken as
		// int.
		switch (name) {
			case "float":
				return float.class;
			case "double":
				return double.class;
			case "int":
			case "integer":
				return int.class;
			case "boolean":
				return boolean.class;
			default:
				return Class.forName(NameMapper.mapClassName(name));
		}
	}

	/**
	 * Whether a node carries nothing: blank text between elements, or a comment.
	 */
	static boolean isWhiteSpace(Node node) {
		// Only text nodes are checked for content, so CDATA sections and processing instructions
		// count as content.
		return node.getNodeType() == Node.COMMENT_NODE
				|| node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().trim().isEmpty();
	}

	static String getTextContentWithNoWhiteSpace(Node node) {
		// The text of all descendants, joined, with leading and trailing whitespace removed.
		return node.getTextContent().trim();
	}
}
