/*
 * Builds XMP packets around annotation XML and checks how they import. It covers which
 * deserializer the factory picks, the values it reads, the depth-first walk of a layer, licence
 * refusals for brushes and pens, and the exceptions for types that cannot be used. In these tests,
 * packets whose Annotations element carries the DI assembly attribute get
 * ReflectiveNodeDeserializer. Any other packet, even one without the attribute, gets
 * PropertyNodeDeserializer.
 */
package com.ixleza.annotate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixleza.licensing.IxlezaLicenseException;

import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class XmpImportTest {
    /**
     * The trailing space lets it sit in front of further attributes.
     */
    private static final String DI = "assembly=\"DotImage.Annotate\" ";

    /**
     * The factory default is not namespace aware, so the getElementsByTagName lookups below match
     * names as written, prefixes included.
     */
    private static Document parse(String annotations) throws Exception {
        String xmp = "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\"><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">"
                + "<rdf:Description rdf:about=\"\">" + annotations + "</rdf:Description></rdf:RDF></x:xmpmeta>";
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xmp.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Returns the first Annotations element; the cast gives null when there is none.
     */
    private static Element annotations(Document doc) {
        return (Element) doc.getElementsByTagName("Annotations").item(0);
    }

    /**
     * Returns the first element of that name in document order, at any depth.
     */
    private static Node first(Document doc, String tag) {
        return doc.getElementsByTagName(tag).item(0);
    }

    @Test
    void importsDotImageAnnotationsAndWalksTheLayer() throws Exception {
        // The packet mixes in whitespace text, a comment node, an Opacity whose type does not
        // exist and a brush, and the import is expected to get past all of them.
        Document doc = parse("<Annotations " + DI + ">\n"
                + "<RectangleData " + DI + "type=\"com.ixleza.annotate.RectangleData\">\n"
                + "  <Location>10,20</Location> <Size>30,40</Size> <Rotation type=\"System.Single\">45</Rotation>\n"
                + "  <Fill " + DI + "type=\"com.ixleza.annotate.AnnotationBrush\"><Color>-65536</Color></Fill>\n"
                + "  <Opacity type=\"System.NoSuchType\">1</Opacity>\n"
                + "</RectangleData>\n"
                + "<LayerData " + DI + "type=\"com.ixleza.annotate.LayerData\"><Items type=\"System.Collections.ArrayList\">\n"
                + "  <LinesData " + DI + "type=\"com.ixleza.annotate.LinesData\"><!-- a path -->\n"
                + "    <Points type=\"System.Drawing.PointF[]\"><PointString>1,2,3,4</PointString></Points></LinesData>\n"
                + "  <TextData " + DI + "type=\"com.ixleza.annotate.TextData\"><Text type=\"System.String\"> Hello there </Text>"
                + "<SkipRender type=\"System.Boolean\">true</SkipRender></TextData>\n"
                + "</Items></LayerData></Annotations>");
        NodeDeserializer deserializer = XmpFormatterFactory.getFormatterForDocument(doc);
        assertInstanceOf(ReflectiveNodeDeserializer.class, deserializer);

        List<AnnotationData> created = new ArrayList<AnnotationData>();
        // The whole Annotations element is passed at once, unlike the Jolt test, which passes each
        // child separately.
        deserializer.collectNodes(created, annotations(doc));
        // Only the rectangle and the layer are top level; the lines and the text stay inside the
        // layer.
        assertEquals(2, created.size());
        RectangleData rect = (RectangleData) created.get(0);
        // Location 10,20 and Size 30,40 become the x, y, width and height of the bounds.
        assertEquals(new java.awt.geom.Rectangle2D.Double(10, 20, 30, 40), rect.getBounds());
        assertEquals(45f, rect.getRotation());
        assertNull(rect.getFill(), "the brush is refused by the licence check and left out");

        List<AnnotationData> walked = new ArrayList<AnnotationData>();
        // The iterator gives the layer first, then its items in order, three in all.
        for (AnnotationData data : new DFAnnotationDataIterator(created.get(1)))
            walked.add(data);
        assertEquals(3, walked.size());
        assertInstanceOf(LayerData.class, walked.get(0));
        // The PointString 1,2,3,4 is read as the pairs (1, 2) and (3, 4).
        assertEquals(List.of(new Point2D.Double(1, 2), new Point2D.Double(3, 4)), ((LinesData) walked.get(1)).getPoints());
        TextData text = (TextData) walked.get(2);
        // The spaces around the text are trimmed.
        assertEquals("Hello there", text.getText());
        assertEquals(true, text.getSkipRender());
    }

    @Test
    void importsJoltAnnotations() throws Exception {
        // Here types are Java class names, with Point2D$Double in its binary form, and no element
        // carries the DI attribute.
        Document doc = parse("<Annotations assembly=\"Jolt.Annotate\">\n"
                + "<EllipseData type=\"com.ixleza.annotate.EllipseData\">\n"
                + "  <Location type=\"java.awt.geom.Point2D$Double\">5,6</Location>\n"
                + "  <Width type=\"java.lang.Double\">7</Width> <Rotation type=\"java.lang.Float\">90</Rotation>\n"
                + "</EllipseData>\n"
                + "<PolygonData type=\"com.ixleza.annotate.PolygonData\"><Points type=\"java.util.ArrayList\">"
                + "<P type=\"java.awt.geom.Point2D$Double\">1,2</P><P type=\"java.awt.geom.Point2D$Double\">8,9</P>"
                + "</Points></PolygonData></Annotations>");
        NodeDeserializer deserializer = XmpFormatterFactory.getFormatterForDocument(doc);
        assertInstanceOf(PropertyNodeDeserializer.class, deserializer);

        List<AnnotationData> created = new ArrayList<AnnotationData>();
        // Whitespace text between elements is skipped, so only the ellipse and the polygon reach
        // collectNodes.
        for (Node n = annotations(doc).getFirstChild(); n != null; n = n.getNextSibling())
            if (!NodeDeserializer.isWhiteSpace(n))
                deserializer.collectNodes(created, n);
        EllipseData ellipse = (EllipseData) created.get(0);
        assertEquals(new Point2D.Double(5, 6), ellipse.getLocation());
        assertEquals(7, ellipse.getWidth());
        assertEquals(90f, ellipse.getRotation());
        // Each P element of the list becomes one point, in order.
        assertEquals(List.of(new Point2D.Double(1, 2), new Point2D.Double(8, 9)), ((PolygonData) created.get(1)).getPoints());
    }

    @Test
    void packetWithoutAKnownProductFallsBackToTheJoltReader() throws Exception {
        // An empty Annotations element with no assembly attribute still gets the property reader.
        assertInstanceOf(PropertyNodeDeserializer.class, XmpFormatterFactory.getFormatterForDocument(parse("<Annotations/>")));
    }

    @Test
    void brushesAndPensAreReadUpToTheLicenceCheck() throws Exception {
        // These are brush and pen elements in both styles: DI-attributed ones with child values,
        // and ones written as bracketed lists. Every one of them reaches the licence check and
        // throws.
        Document doc = parse("<Fill " + DI + "><Color>-16776961</Color></Fill><Brush>[255,0,0,255]</Brush>"
                + "<Outline " + DI + "><Color>-16777216</Color><Width>2</Width></Outline>"
                + "<Pen><Color>[255,0,0,0]</Color><Width>2.5</Width></Pen>");
        assertThrows(IxlezaLicenseException.class, () -> AnnotationBrush.readBrushValue(first(doc, "Fill")));
        assertThrows(IxlezaLicenseException.class, () -> AnnotationBrush.readBrushValue(first(doc, "Brush")));
        assertThrows(IxlezaLicenseException.class, () -> AnnotationPen.readPen(first(doc, "Outline")));
        assertThrows(IxlezaLicenseException.class, () -> AnnotationPen.readPen(first(doc, "Pen")));

        Document jolt = parse("<Annotations assembly=\"Jolt\"><RectangleData type=\"com.ixleza.annotate.RectangleData\">"
                + "<Fill type=\"com.ixleza.annotate.AnnotationBrush\">[255,0,0,255]</Fill></RectangleData></Annotations>");
        // Through the property reader, a brush inside an annotation makes the whole node throw,
        // whereas the reflective import in the first test left the brush out and went on.
        assertThrows(IxlezaLicenseException.class,
                () -> new PropertyNodeDeserializer().DeserializeNode(first(jolt, "RectangleData")));
    }

    @Test
    void nodesOfUnknownTypesAreRefused() throws Exception {
        // CircleData names a class that does not exist, and Text names a type that is not
        // annotation data.
        Document doc = parse("<Annotations " + DI + "><CircleData " + DI + "type=\"com.ixleza.annotate.CircleData\"/>"
                + "<Text " + DI + "type=\"System.String\">x</Text></Annotations>");
        ReflectiveNodeDeserializer reflective = new ReflectiveNodeDeserializer();
        // Both deserializers report a missing class as ClassNotFoundException.
        assertThrows(ClassNotFoundException.class, () -> reflective.DeserializeNode(first(doc, "CircleData")));
        // A type that resolves but is not annotation data fails its cast.
        assertThrows(ClassCastException.class, () -> reflective.DeserializeNode(first(doc, "Text")));
        assertThrows(ClassNotFoundException.class, () -> new PropertyNodeDeserializer().DeserializeNode(first(doc, "CircleData")));
        // A null node is refused, and the test accepts any exception for it.
        assertThrows(Exception.class, () -> new DotImageXmpNodeData(null));
        // A null root is refused up front with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new DFAnnotationDataIterator(null));
    }
}
