/*
 * Tests that annotations added to a generated page come back through PDFBox with the subtype,
 * contents, colour and rectangle they were given. They also check type-specific dictionary entries
 * (IC, IT, DA, LE), normal appearance streams and a popup's parent link. The last test checks that
 * an appearance naming an unregistered template, or projecting one annotation kind onto another's
 * final form, throws PdfException.
 */
package com.ixleza.pdfdoc.generating.annotations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.PdfDefaultPages;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.shapes.PdfRectangle;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfPointCollection;
import com.ixleza.pdfdoc.geometry.PdfQuadrilateral;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.jupiter.api.Test;

class GeneratedAnnotationsTest {
	@Test
	void annotationsOnAGeneratedPageAreSavedWithSubtypeRectangleColourAndContents() throws IOException {
		PdfGeneratedDocument doc = new PdfGeneratedDocument();
		PdfGeneratedPage page = PdfDefaultPages.letter();
		doc.getPages().add(page);
		// Later steps reach annotations by position in this list: 5 is the stamp, 9 the ink, 11
		// the text markup and 12 the redaction.
		List<BaseAnnotation> annotations = Arrays.asList(
				new LineAnnotation(new PdfPoint(50, 50), new PdfPoint(200, 80)),
				new PolygonAnnotation(PdfColorFactory.fromRgb(0, 0, 1), 2, null, new PdfPoint(300, 50), new PdfPoint(400, 50), new PdfPoint(350, 120)),
				new EllipseAnnotation(new PdfBounds(50, 200, 100, 60)),
				new RectangleAnnotation(new PdfBounds(200, 200, 100, 60)),
				new TextBoxAnnotation(new PdfBounds(350, 200, 150, 60), "boxed text"),
				new RubberStampAnnotation(RubberStampKind.DRAFT, new PdfBounds(50, 400, 150, 50)),
				new LinkAnnotation(new PdfBounds(250, 400, 100, 20), URI.create("http://example.com/")),
				new CaretAnnotation(new PdfBounds(400, 400, 20, 20)),
				new PolylineAnnotation(PdfColorFactory.fromRgb(0, 0, 1), 2, new PdfPoint(50, 500), new PdfPoint(100, 550), new PdfPoint(150, 500)),
				new InkAnnotation(),
				new CalloutAnnotation(new PdfBounds(350, 500, 150, 40), "callout", new PdfPoint(300, 450)),
				new TextMarkupAnnotation(TextMarkupKind.UNDERLINE),
				new RedactionProposalAnnotation(new PdfBounds(50, 650, 100, 30)));
		PdfPointCollection stroke = new PdfPointCollection();
		stroke.add(new PdfPoint(200, 500));
		stroke.add(new PdfPoint(250, 560));
		((InkAnnotation) annotations.get(9)).getInkList().add(stroke);
		TextMarkupAnnotation markup = (TextMarkupAnnotation) annotations.get(11);
		// The markup's region is a quadrilateral built from its bounds, and the saved rectangle
		// must keep a lower y of 650.
		markup.setBounds(new PdfBounds(200, 650, 100, 12));
		markup.getRegions().add(new PdfQuadrilateral(markup.getBounds()));
		((RedactionProposalAnnotation) annotations.get(12)).setOverlayText("withheld");
		DrawingTemplate drawn = new DrawingTemplate(new PdfBounds(0, 0, 150, 50));
		drawn.getDrawingList().add(new PdfRectangle(new PdfBounds(5, 5, 140, 40), PdfColorFactory.fromRgb(0, 1, 0), 2, null));
		annotations.get(5).setAppearance(new AppearanceSet());
		// The template drawn here, registered under the returned name with the key "", becomes the
		// stamp's normal appearance.
		annotations.get(5).getAppearance().getNormal().put("", doc.getResources().getTemplates().add(drawn));
		for (BaseAnnotation annotation : annotations) {
			annotation.setColor(PdfColorFactory.fromRgb(1, 0, 0));
			// Contents set to the simple class name let the read-back list pair each class with
			// its saved subtype.
			annotation.setContents(annotation.getClass().getSimpleName());
			page.getAnnotations().add(annotation);
		}
		// The popup is added after the loop, so the loop never sets its colour or contents. Its
		// read-back still expects red and "TextMarkupAnnotation", which are the values of the
		// markup it is made with.
		page.getAnnotations().add(new PopupAnnotation(new PdfBounds(400, 650, 150, 80), markup));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
			List<String> seen = new ArrayList<String>();
			for (PDAnnotation a : pdf.getPage(0).getAnnotations()) {
				seen.add(a.getSubtype() + ":" + a.getContents());
				assertEquals(Arrays.asList(1f, 0f, 0f), Arrays.asList(a.getColor().getComponents()[0], a.getColor().getComponents()[1], a.getColor().getComponents()[2]), a.getSubtype());
			}
			// Ellipse saves as Circle, rectangle as Square, text box and callout both as FreeText,
			// and redaction proposal as Redact.
			assertEquals(Arrays.asList("Line:LineAnnotation", "Polygon:PolygonAnnotation", "Circle:EllipseAnnotation",
					"Square:RectangleAnnotation", "FreeText:TextBoxAnnotation", "Stamp:RubberStampAnnotation",
					"Link:LinkAnnotation", "Caret:CaretAnnotation", "PolyLine:PolylineAnnotation", "Ink:InkAnnotation",
					"FreeText:CalloutAnnotation", "Underline:TextMarkupAnnotation", "Redact:RedactionProposalAnnotation",
					"Popup:TextMarkupAnnotation"), seen);
			List<PDAnnotation> saved = pdf.getPage(0).getAnnotations();
			assertNull(saved.get(0).getCOSObject().getDictionaryObject("IC"), "a line without interior colour");
			assertEquals("FreeTextCallout", saved.get(10).getCOSObject().getNameAsString("IT"));
			assertTrue(saved.get(10).getCOSObject().getString("DA").contains("/F0 10 Tf"), "the repaired default appearance");
			assertEquals(650, saved.get(11).getRectangle().getLowerLeftY(), 0.01);
			assertNotNull(saved.get(5).getNormalAppearanceStream());
			assertNotNull(saved.get(12).getNormalAppearanceStream());
			assertEquals(saved.get(11).getCOSObject(), ((PDAnnotationPopup) saved.get(13)).getParent().getCOSObject());
			PDAnnotation square = pdf.getPage(0).getAnnotations().get(3);
			assertEquals(200, square.getRectangle().getLowerLeftX(), 0.01);
			// Bounds (200, 200, 100, 60) give a lower-left x of 200 and an upper y of 200 + 60 =
			// 260.
			assertEquals(260, square.getRectangle().getUpperRightY(), 0.01);
			// Rendering the page has no assertion; it only has to finish without throwing.
			new PDFRenderer(pdf).renderImageWithDPI(0, 72);
		}
	}

	@Test
	void aCalloutMadeWithoutALineEndingIsSavedWithTheDefaultNone() throws IOException {
		PdfGeneratedDocument doc = new PdfGeneratedDocument();
		PdfGeneratedPage page = PdfDefaultPages.letter();
		doc.getPages().add(page);
		// This callout is made without a target point. It must still be saved as FreeTextCallout,
		// with no LE entry.
		page.getAnnotations().add(new CalloutAnnotation(new PdfBounds(350, 500, 150, 40), "callout"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
			PDAnnotation callout = pdf.getPage(0).getAnnotations().get(0);
			assertEquals("FreeTextCallout", callout.getCOSObject().getNameAsString("IT"));
			assertNull(callout.getCOSObject().getDictionaryObject("LE"), "no line ending");
		}
	}

	@Test
	void anAppearanceOfAMissingTemplateOrAMidLevelAnnotationOfAnotherKindIsRefused() {
		PdfGeneratedDocument doc = new PdfGeneratedDocument();
		PdfGeneratedPage page = PdfDefaultPages.letter();
		doc.getPages().add(page);
		CaretAnnotation caret = new CaretAnnotation(new PdfBounds(400, 400, 20, 20));
		caret.setAppearance(new AppearanceSet());
		// "no such template" is registered in no resource collection, so the save must fail.
		caret.getAppearance().getNormal().put("", "no such template");
		page.getAnnotations().add(caret);
		assertThrows(PdfException.class, () -> doc.save(new ByteArrayOutputStream()));
		// Projecting the callout's properties onto the final annotation of a text box is refused,
		// even with null for the other two arguments.
		assertThrows(PdfException.class, () -> new CalloutAnnotation().projectProperties(new TextBoxAnnotation().makeFinalAnnot(), null, null));
	}
}
