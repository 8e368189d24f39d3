package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.importing.PdfImporter;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.FieldType;
import com.ixleza.pdfdoc.midlevel.PdfStream;
import com.ixleza.pdfdoc.midlevel.PdfTextField;
import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The widget of a text field.
 */
public class TextWidgetAnnotation extends BaseWidgetAnnotation {
	private static final long serialVersionUID = 1L;

	@AtalaInternal
	@Override
	public FieldType getFieldType() {
		return FieldType.TX;
	}

	@AtalaInternal
	@Override
	public Annotation makeFinalAnnot() {
		return new PdfTextField();
	}

	/**
	 * The text of a value given as a string or a stream (a text string of UTF-16 with its byte order mark, or of
	 * single bytes); null for neither.
	 */
	public static String getTextFromStringOrStream(String text, PdfStream stream) {
		if (text != null || stream == null)
			return text;
		byte[] bytes = PdfImporter.decodedContent(stream);
		if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff)
			return new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16BE);
		return new String(bytes, StandardCharsets.ISO_8859_1);
	}

	/**
	 * The rich text (XHTML) of a string or a stream as a document; null for neither.
	 *
	 * @throws PdfException when the text is not well-formed XML
	 */
	public static Document getRichText(String text, PdfStream stream) {
		String xml = getTextFromStringOrStream(text, stream);
		if (xml == null)
			return null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// no external entities or DTDs are fetched, and entity expansion is limited
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		}
		catch (Exception e) {
			throw new PdfException("rich text: " + e.getMessage());
		}
	}
}
