/*
 * Checks that a PDF form widget converts to a JSON-ready map and back. A BaseWidgetField is built
 * from a text widget on a letter page, turned into JSON text, parsed, and rebuilt from the parsed
 * map. ImportInto then writes the map's values onto another widget. The document, page and form
 * are made for each test instance, and widgets get their parent page before a field is built from
 * them.
 */
package com.ixleza.imaging.webcontrols.formfields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.imaging.webcontrols.JSON;
import com.ixleza.pdfdoc.actions.PdfJavaScriptAction;
import com.ixleza.pdfdoc.generating.PdfDefaultPages;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.annotations.TextWidgetAnnotation;
import com.ixleza.pdfdoc.generating.color.PdfCmykColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.generating.forms.TextFormField;
import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.geometry.PdfBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class FormFieldJsonTest {
	/**
	 * JUnit makes a new instance for each test, so every test starts from an empty document with
	 * one page.
	 */
	private final PdfGeneratedDocument doc = new PdfGeneratedDocument();
	private final PdfGeneratedPage page = PdfDefaultPages.letter();

	/**
	 * The page and an empty form are attached here because the fields below are built against
	 * doc.getForm().
	 */
	FormFieldJsonTest() {
		doc.getPages().add(page);
		doc.setForm(new PdfForm());
	}

	private TextWidgetAnnotation widget(String name) {
		TextWidgetAnnotation widget = new TextWidgetAnnotation();
		widget.setFieldName(name);
		// Bounds in PDF points are left 72, bottom 648, width 144 and height 18; the JSON geometry
		// checks below are derived from these.
		widget.setBounds(new PdfBounds(72, 648, 144, 18));
		widget.setParentPage(page);
		return widget;
	}

	/** The field read back from its JSON text. */
	private static BaseWidgetField roundTrip(BaseWidgetField field) {
		// Stringifies the field, parses the text into a JSON object and builds a fresh field from
		// its map, so anything lost in the text form shows up as a difference.
		return new BaseWidgetField(((JSON.JsonObject) JSON.parse(JSON.stringify(field))).getHashMap()) { };
	}

	@Test
	void aWidgetFieldTurnsToJsonAndBackWithAllItsKeys() throws IOException {
		TextWidgetAnnotation widget = widget("city");
		widget.setIsFieldRequired(true);
		widget.setColor(PdfColorFactory.fromCmyk(0, 1, 1, 0));
		widget.setBackgroundColor(PdfColorFactory.fromRgb(1, 1, 0));
		widget.setBorderColor(PdfColorFactory.fromRgb(0, 0, 1));
		widget.getBorderStyle().setWidth(2);
		widget.getBorderStyle().setDashPattern(new double[] { 3, 2 });
		widget.setDefaultTextAppearance(new PdfTextAppearance("Helvetica", 12));
		widget.setHidden(true);
		widget.getAdditionalActions().getOnFieldValueChanging().add(new PdfJavaScriptAction("app.alert( 'a \"b' );"));
		BaseWidgetField field = new BaseWidgetField(doc.getForm(), doc.getResources(), widget) { };
		BaseWidgetField read = roundTrip(field);
		// The round trip must keep every entry, so the rebuilt field equals the original.
		assertEquals(field, read);
		assertEquals("[backgroundColor, border, cmykBackgroundColor, cmykColor, color, events, height, hidden, left, "
				+ "locked, name, readonly, required, rotation, text, top, width]", new TreeSet<String>(read.keySet()).toString());
		// Geometry is in units of 96 per inch, with top measured down from the top of the page:
		// left 72 × 96/72 = 96, width 144 → 192, height 18 → 24, and top (792 − 648 − 18) × 96/72
		// = 168 on the 792-point-tall letter page.
		assertEquals("[96.0, 168.0, 192.0, 24.0]", Arrays.asList(Math.round(read.getDouble("left")) * 1.0, Math.round(read.getDouble("top")) * 1.0,
				Math.round(read.getDouble("width")) * 1.0, Math.round(read.getDouble("height")) * 1.0).toString());
		// The value-changing action is stored under onValueChange, with the spaces inside the
		// call's parentheses gone and the double quote inside the single-quoted string kept.
		assertEquals("{onValueChange=[app.alert('a \"b');]}", read.get("events").toString(), "a quote inside a string of the other quote");

		TextWidgetAnnotation copy = new TextWidgetAnnotation();
		// The copy starts with a different colour, so the import must overwrite it.
		copy.setColor(PdfColorFactory.fromCmyk(0, 0, 0, 1));
		read.ImportInto(doc.getForm(), copy, doc.getResources());
		assertEquals("city", copy.getFieldName());
		assertTrue(copy.getIsFieldRequired() && copy.getHidden() && !copy.getLocked());
		// The CMYK colour comes back as CMYK, written as four comma-separated components.
		assertEquals("0.0,1.0,1.0,0.0", BasePdfHashtable.CmykColorToString((PdfCmykColor) copy.getColor()));
		assertEquals("#ffff00", BasePdfHashtable.ColorToString(copy.getBackgroundColor()));
		assertEquals("#0000ff", BasePdfHashtable.ColorToString(copy.getBorderColor()));
		List<Double> dashes = new ArrayList<Double>();
		copy.getBorderStyle().getDashPattern().forEach(dashes::add);
		// Border width and dash pattern both survive the import.
		assertEquals("2.0 [3.0, 2.0]", copy.getBorderStyle().getWidth() + " " + dashes);
		assertEquals("Helvetica 12.0", copy.getDefaultTextAppearance().getFontName() + " " + copy.getDefaultTextAppearance().getFontSize());
	}

	@Test
	void anUnnamedKidGetsAGeneratedNameThatReadingTakesOffAndAFieldWithoutAppearanceHasNoText() throws IOException {
		TextFormField parent = new TextFormField();
		parent.setFieldName("address");
		TextWidgetAnnotation first = widget("street");
		// The second kid has no name, so the field must generate one.
		TextWidgetAnnotation second = widget(null);
		for (TextWidgetAnnotation kid : Arrays.asList(first, second)) {
			parent.getChildFields().add(kid);
			kid.setParentField(parent);
		}
		BaseWidgetField read = roundTrip(new BaseWidgetField(doc.getForm(), doc.getResources(), second) { });
		// The generated name is the parent's name, a dot, "#" and the kid's index among the
		// parent's children, here 1.
		assertEquals("address.#1", read.getString("name"));
		// A widget without a default text appearance writes an empty text map.
		assertTrue(((Map<?, ?>) read.get("text")).isEmpty(), "no text appearance");
		TextWidgetAnnotation copy = widget("old");
		copy.setParentField(parent);
		// Imported with no form; the generated name is taken off, leaving the copy's name null
		// instead of "old".
		read.ImportInto(null, copy, doc.getResources());
		assertNull(copy.getFieldName());
		// The empty text map and the missing colour clear the copy's text appearance and colour.
		assertNull(copy.getDefaultTextAppearance());
		assertNull(copy.getColor());
		// Truncated JSON text is refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> JSON.parse("{\"name\": "));
	}
}
