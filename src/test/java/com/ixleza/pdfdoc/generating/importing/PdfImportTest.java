/*
 * Checks that a PDF written by PDFBox can be imported into a PdfGeneratedDocument, given new
 * pages, saved, and read back by PDFBox. Each test follows the same path: source bytes are wrapped
 * in a ByteArrayImageInputStream and imported, then the document is changed and saved to a
 * ByteArrayOutputStream. PDFBox then reloads the saved bytes so the test can assert on pages,
 * annotations, form fields, rotation, colours and insets. The helper original builds the source
 * PDF in memory. It can also add pages that fail to decode, to test how a failed page import is
 * handled.
 */
package com.ixleza.pdfdoc.generating.importing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.PdfPageRotation;
import com.ixleza.pdfdoc.generating.ImportFailurePage;
import com.ixleza.pdfdoc.generating.PdfDefaultPages;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.annotations.RectangleAnnotation;
import com.ixleza.pdfdoc.generating.annotations.TextBoxAnnotation;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.geometry.PdfBounds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

class PdfImportTest {
	/** A PDF made by PDFBox: a page with text, a square annotation and a text field; then broken pages, if any. */
	private static byte[] original(int brokenPages) throws IOException {
		try (PDDocument pdf = new PDDocument()) {
			PDPage page = new PDPage(PDRectangle.LETTER);
			pdf.addPage(page);
			try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
				content.beginText();
				content.setFont(PDType1Font.HELVETICA, 12);
				content.newLineAtOffset(72, 700);
				content.showText("Hello");
				content.endText();
			}
			PDAnnotationSquareCircle square = new PDAnnotationSquareCircle(PDAnnotationSquareCircle.SUB_TYPE_SQUARE);
			square.setRectangle(new PDRectangle(72, 500, 100, 50));
			square.setContents("box");
			page.getAnnotations().add(square);
			PDAcroForm form = new PDAcroForm(pdf);
			pdf.getDocumentCatalog().setAcroForm(form);
			PDResources resources = new PDResources();
			resources.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
			form.setDefaultResources(resources);
			form.setDefaultAppearance("/Helv 10 Tf 0 g");
			PDTextField city = new PDTextField(form);
			PDComboBox colour = new PDComboBox(form);
			colour.setOptions(Arrays.asList("red", "blue"));
			int y = 400;
			for (PDTerminalField field : new PDTerminalField[] { city, colour }) {
				field.setPartialName(field == city ? "city" : "colour");
				PDAnnotationWidget widget = field.getWidgets().get(0);
				// The decrement happens before the rectangle is built, so city's widget sits at y
				// 350 and colour's at y 300.
				widget.setRectangle(new PDRectangle(72, y -= 50, 200, 20));
				widget.setPage(page);
				// The widget must also be added to the page's annotation list; setPage alone does
				// not put it in the page's annotations.
				page.getAnnotations().add(widget);
				form.getFields().add(field);
			}
			// PDFBox builds appearance streams on setValue from the form's default appearance and
			// resources, so those are set before the values.
			city.setValue("Oslo");
			colour.setValue("blue");
			for (int i = 0; i < brokenPages; i++) {
				PDPage broken = new PDPage(PDRectangle.LETTER);
				PDStream stream = new PDStream(pdf);
				// The raw output stream writes the bytes unfiltered. The FlateDecode filter set
				// afterwards makes the content undecodable, and that is what makes this page fail
				// to import.
				try (OutputStream out = stream.getCOSObject().createRawOutputStream()) {
					out.write("not deflated".getBytes(StandardCharsets.ISO_8859_1));
				}
				stream.getCOSObject().setItem(COSName.FILTER, COSName.FLATE_DECODE);
				broken.setContents(stream);
				pdf.addPage(broken);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			pdf.save(out);
			return out.toByteArray();
		}
	}

	@Test
	void pagesOfAnotherProducerAreImportedBesideANewPage() throws IOException {
		// original(0) gives a one-page source, so the added page becomes the second page.
		PdfGeneratedDocument doc = new PdfGeneratedDocument(new ByteArrayImageInputStream(original(0)));
		PdfGeneratedPage added = PdfDefaultPages.letter();
		RectangleAnnotation rectangle = new RectangleAnnotation(new PdfBounds(100, 100, 50, 50));
		rectangle.setContents("new");
		added.getAnnotations().add(rectangle);
		doc.getPages().add(added);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
			assertEquals(2, pdf.getNumberOfPages());
			List<String> annotations = new ArrayList<String>();
			for (PDPage page : pdf.getPages())
				for (PDAnnotation annotation : page.getAnnotations())
					annotations.add(annotation.getSubtype() + ":" + annotation.getContents());
			// Annotations are collected page by page in order: the imported square, the two field
			// widgets (which have no /Contents, hence null), and then the new page's rectangle.
			assertEquals("[Square:box, Widget:null, Widget:null, Square:new]", annotations.toString());
			assertEquals("Tx", pdf.getDocumentCatalog().getAcroForm().getField("city").getFieldType());
			PDField city = pdf.getDocumentCatalog().getAcroForm().getField("city");
			assertEquals("Oslo", city.getValueAsString());
			// The imported text field still has exactly one widget after import and save.
			assertEquals(1, city.getWidgets().size());
			// A combo box value is a list, so its string form is "[blue]".
			assertEquals("[blue]", pdf.getDocumentCatalog().getAcroForm().getField("colour").getValueAsString());
			// After save, the form's default appearance is rewritten as stroke colour, fill colour
			// and font, each on its own line, instead of the source's "/Helv 10 Tf 0 g".
			assertEquals("0 G\n0 g\n/Helv 10 Tf\n", pdf.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.ACRO_FORM)
					.getString(COSName.DA));
			PDFTextStripper text = new PDFTextStripper();
			// Text extraction is limited to the imported first page, so the new blank page adds
			// nothing.
			text.setEndPage(1);
			assertEquals("Hello", text.getText(pdf).trim());
		}
	}

	@Test
	void theRotationOfAnImportedAndOfANewPageIsSaved() throws IOException {
		ByteArrayOutputStream rotated = new ByteArrayOutputStream();
		try (PDDocument pdf = PDDocument.load(original(0))) {
			// The source page's rotation is set through PDFBox before import, so it reaches the
			// import as file data rather than through the generated model.
			pdf.getPage(0).setRotation(90);
			pdf.save(rotated);
		}
		PdfGeneratedDocument doc = new PdfGeneratedDocument(new ByteArrayImageInputStream(rotated.toByteArray()));
		PdfGeneratedPage added = PdfDefaultPages.letter();
		added.setRotation(PdfPageRotation.ROTATE_270);
		doc.getPages().add(added);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
			assertEquals(90, pdf.getPage(0).getRotation());
			assertEquals(270, pdf.getPage(1).getRotation());
		}
	}

	@Test
	void aSquareWithoutInteriorColourIsSavedWithoutOneAndAColourStays() throws IOException {
		PdfGeneratedDocument doc = new PdfGeneratedDocument(new ByteArrayImageInputStream(original(0)));
		PdfGeneratedPage added = PdfDefaultPages.letter();
		RectangleAnnotation red = new RectangleAnnotation(new PdfBounds(100, 100, 50, 50));
		red.setInteriorColor(PdfColorFactory.fromRgb(1, 0, 0));
		added.getAnnotations().add(red);
		doc.getPages().add(added);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		// The saved file is imported and saved a second time, so both assertions cover two
		// import/save rounds.
		PdfGeneratedDocument saved = new PdfGeneratedDocument(new ByteArrayImageInputStream(out.toByteArray()));
		out.reset();
		saved.save(out);
		try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
			// The imported square never had an interior colour, and no /IC entry may appear for
			// it.
			assertFalse(pdf.getPage(0).getAnnotations().get(0).getCOSObject().containsKey(COSName.IC));
			assertArrayEquals(new float[] { 1, 0, 0 },
					((PDAnnotationSquareCircle) pdf.getPage(1).getAnnotations().get(0)).getInteriorColor().getComponents());
		}
	}

	@Test
	void aFreeTextInsetAreaKeepsItsTopAndBottomThroughImportAndSave() throws IOException {
		ByteArrayOutputStream original = new ByteArrayOutputStream();
		try (PDDocument pdf = new PDDocument()) {
			PDPage page = new PDPage(PDRectangle.LETTER);
			pdf.addPage(page);
			page.setResources(new PDResources());
			page.getResources().put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
			PDAnnotationMarkup freeText = new PDAnnotationMarkup();
			freeText.getCOSObject().setName(COSName.SUBTYPE, PDAnnotationMarkup.SUB_TYPE_FREETEXT);
			freeText.setRectangle(new PDRectangle(72, 500, 100, 50));
			freeText.getCOSObject().setString(COSName.DA, "/Helv 10 Tf 0 g");
			COSArray rd = new COSArray();
			// /RD holds the left, top, right and bottom differences. With the rectangle spanning y
			// 500 to 550, the inset top is 550 - 2 = 548 and the inset bottom is 500 + 4 = 504.
			rd.setFloatArray(new float[] { 1, 2, 3, 4 });
			freeText.getCOSObject().setItem(COSName.RD, rd);
			page.getAnnotations().add(freeText);
			pdf.save(original);
		}
		PdfGeneratedDocument doc = new PdfGeneratedDocument(new ByteArrayImageInputStream(original.toByteArray()));
		// getPages can also hold ImportFailurePage entries, so the cast to PdfGeneratedPage is
		// needed here.
		PdfBounds inset = ((TextBoxAnnotation) ((PdfGeneratedPage) doc.getPages().get(0)).getAnnotations().get(0)).getInsetArea();
		assertEquals(548, inset.getTop(), 0.01, "2 below the top");
		assertEquals(504, inset.getBottom(), 0.01, "4 above the bottom");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
			// The /RD array is written back with the same four values it was read with.
			assertArrayEquals(new float[] { 1, 2, 3, 4 },
					((COSArray) pdf.getPage(0).getAnnotations().get(0).getCOSObject().getDictionaryObject(COSName.RD)).toFloatArray());
		}
	}

	@Test
	void aPageThatCannotBeImportedIsKeptAsAnImportFailurePage() throws IOException {
		// original(1) adds one undecodable page after the good one.
		PdfGeneratedDocument doc = new PdfGeneratedDocument(new ByteArrayImageInputStream(original(1)));
		assertEquals(2, doc.getPages().size());
		assertTrue(doc.getPages().get(0) instanceof PdfGeneratedPage);
		ImportFailurePage failed = (ImportFailurePage) doc.getPages().get(1);
		// The failure page records the zero-based index of the source page it stands for.
		assertEquals(1, failed.getPageIndex());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
			assertEquals(2, pdf.getNumberOfPages());
			// The failed page is still saved as a page, with the Letter height of 792 points.
			assertEquals(792, pdf.getPage(1).getMediaBox().getHeight(), 0.01);
		}
		// Two bytes that are not a PDF make the constructor itself throw a PdfException.
		assertThrows(PdfException.class, () -> new PdfGeneratedDocument(new ByteArrayImageInputStream(new byte[] { 'n', 'o' })));
	}
}
