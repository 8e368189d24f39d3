/*
 * Checks both outputs of StructuredTextWriter: an XML tree of tagged content built in a DOM
 * document, and a map from marked-content id to the text under it.
 */
package org.jpedal.objects.structuredtext;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jpedal.objects.raw.PdfObject;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class StructuredTextWriterTest {

    /**
     * Key under which the marked-content id is stored on an object with setInt.
     */
    private static final int MCID = 487790868;

    @Test
    void buildsTheXmlOfTaggedContent() throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        StructuredTextWriter writer = new StructuredTextWriter(document);
        // The leading slash of the tag name and the leading space of the text are dropped, and
        // this paragraph gets no coordinate attributes.
        writer.enterTag("/P");
        writer.appendText(new StringBuffer(" Hello"), 10, 700, 60, 690);
        writer.closeTag();

        writer.enterTag("H1");
        PdfObject marked = new PdfObject();
        marked.getAttributes().put("Lang", "en");
        // The pushed object's Lang attribute lands on H1 together with the text's corners, named
        // x1, y1, x2, y2 in the order appendText received them, while the text itself goes into a
        // Span child.
        writer.pushObject(marked);
        writer.appendText(new StringBuffer("World"), 10, 680, 50, 670);
        // Each enterTag and pushObject is closed once, innermost first.
        writer.closeTag();
        writer.closeTag();

        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // Without the declaration the output starts at the root element, so the whole string can
        // be compared.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter xml = new StringWriter();
        transformer.transform(new DOMSource(document), new StreamResult(xml));
        assertEquals("<TaggedPDF-doc><P>Hello</P>"
                + "<H1 Lang=\"en\" x1=\"10\" x2=\"50\" y1=\"680\" y2=\"670\"><Span>World</Span></H1></TaggedPDF-doc>",
                xml.toString());
    }

    @Test
    void mapsTheTextOfEachMarkedContentIdToItsId() {
        Map<String, String> values = new HashMap<>();
        StructuredTextWriter writer = new StructuredTextWriter(values);
        PdfObject field = new PdfObject(), unmarked = new PdfObject();
        field.setInt(MCID, 3);
        writer.pushObject(field);
        // Text under an object that carries id 3 is stored under the key "3"; the unmarked
        // object's text below is not stored at all.
        writer.appendText(new StringBuffer("Total"), 0, 0, 0, 0);
        writer.closeTag();
        writer.pushObject(unmarked);
        writer.appendText(new StringBuffer("skipped"), 0, 0, 0, 0);
        writer.closeTag();
        assertEquals(Map.of("3", "Total"), values);
    }
}
