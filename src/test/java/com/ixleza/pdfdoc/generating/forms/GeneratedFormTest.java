/*
 * Builds a one-page form with a text field, a checkbox, a two-widget radio group, a popup choice
 * and a push button, then saves it. The result is checked three ways. PDFBox reports the field
 * types and values and the default appearance strings, and must be able to render the page. The
 * bytes are then reloaded into a generated document, saved again, and must list the same fields.
 * The helpers wire fields to widgets and create checkbox-style widgets with named appearance
 * states. They also flatten field values into strings so whole maps can be compared.
 */
package com.ixleza.pdfdoc.generating.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.generating.PdfDefaultPages;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.annotations.BaseWidgetAnnotation;
import com.ixleza.pdfdoc.generating.annotations.CheckboxWidgetAnnotation;
import com.ixleza.pdfdoc.generating.annotations.ChoicePair;
import com.ixleza.pdfdoc.generating.annotations.ChoiceWidgetAnnotation;
import com.ixleza.pdfdoc.generating.annotations.ChoiceWidgetKind;
import com.ixleza.pdfdoc.generating.annotations.DefaultWidgetTemplates;
import com.ixleza.pdfdoc.generating.annotations.TextWidgetAnnotation;
import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.geometry.PdfBounds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.jupiter.api.Test;

class GeneratedFormTest {
	/**
	 * Links a widget to a field in both directions and puts it on the page. The field is added to
	 * the form only while it has no name yet. A second call for the same field, as the radio group
	 * makes, therefore attaches another widget without listing the field twice. For the same
	 * reason the name must be set here and not beforehand.
	 */
	private static void place(PdfGeneratedDocument doc, PdfGeneratedPage page, BaseFormField field, String name,
			BaseWidgetAnnotation widget, double y) {
		if (field.getFieldName() == null)
			doc.getForm().getFields().add(field);
		field.setFieldName(name);
		widget.setBounds(new PdfBounds(72, y, 200, 20));
		field.getChildFields().add(widget);
		widget.setParentField(field);
		page.getAnnotations().add(widget);
	}

	/**
	 * Builds a widget whose normal appearance maps the on state and the cleared value to
	 * appearance names, with state as the one shown at first.
	 */
	private static CheckboxWidgetAnnotation button(String on, String checked, String cleared, String state) {
		CheckboxWidgetAnnotation widget = new CheckboxWidgetAnnotation();
		widget.getAppearance().getNormal().put(on, checked);
		widget.getAppearance().getNormal().put(CheckboxFormField.getClearedValue(), cleared);
		widget.setDefaultAppearanceState(state);
		return widget;
	}

	/**
	 * Picks the value getter per field class. A choice widget is listed in the form directly, so
	 * its selected indexes are shown. Any other element, such as the push button, is summarised by
	 * its widget count, e.g. "1 widget".
	 */
	private static String value(FormElement element) {
		if (element instanceof TextFormField)
			return ((TextFormField) element).getTextValue();
		if (element instanceof CheckboxFormField)
			return ((CheckboxFormField) element).getValue();
		if (element instanceof RadioButtonFormField)
			return ((RadioButtonFormField) element).getValue();
		if (element instanceof ChoiceWidgetAnnotation)
			return ((ChoiceWidgetAnnotation) element).getCurrentSelection().toString();
		return element.getChildFields().size() + " widget";
	}

	/**
	 * LinkedHashMap keeps the AcroForm order, so the string can be compared against a fixed
	 * listing.
	 */
	private static String fields(PDDocument pdf) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (PDField field : pdf.getDocumentCatalog().getAcroForm().getFields())
			fields.put(field.getFullyQualifiedName(), field.getFieldType() + "=" + field.getValueAsString());
		return fields.toString();
	}

	@Test
	void formFieldsAreSavedWithTheirValues() throws IOException {
		PdfGeneratedDocument doc = new PdfGeneratedDocument();
		PdfGeneratedPage page = PdfDefaultPages.letter();
		doc.getPages().add(page);
		// The appearance templates are installed into the document resources before any checkbox
		// refers to their names.
		DefaultWidgetTemplates.installDefaultAppearances(doc.getResources(), false);
		doc.setForm(new PdfForm());
		doc.getForm().setDefaultAppearance(new PdfTextAppearance("Helv", 9));
		TextFormField name = new TextFormField();
		name.setTextValue("Ann");
		TextWidgetAnnotation text = new TextWidgetAnnotation();
		text.setDefaultTextAppearance(new PdfTextAppearance("Helvetica", 10));
		place(doc, page, name, "name", text, 500);
		CheckboxFormField agree = new CheckboxFormField();
		agree.setValue(CheckboxFormField.getCheckedValue());
		place(doc, page, agree, "agree", button("Yes", DefaultWidgetTemplates.getCheckboxCheckedNormalName(),
				DefaultWidgetTemplates.getCheckboxClearedNormalName(), "Yes"), 450);
		RadioButtonFormField size = new RadioButtonFormField();
		size.setValue("L");
		// Both radio widgets share the y of 400; only L starts in its on state and S starts Off,
		// matching the field value L.
		for (String state : new String[] { "S", "L" })
			place(doc, page, size, "size", button(state, DefaultWidgetTemplates.getRadioButtonCheckedNormalName(),
					DefaultWidgetTemplates.getRadioButtonClearedNormalName(), state.equals("L") ? "L" : "Off"), 400);
		ChoiceWidgetAnnotation colour = new ChoiceWidgetAnnotation();
		colour.setFieldName("colour");
		colour.setKind(ChoiceWidgetKind.POPUP_SELECTION);
		colour.getChoices().add(new ChoicePair("red"));
		colour.getChoices().add(new ChoicePair("Blue", "b"));
		// Index 1 selects the Blue pair, whose export value b is what PDFBox reports as [b].
		colour.getCurrentSelection().add(1);
		colour.setBounds(new PdfBounds(72, 350, 200, 20));
		page.getAnnotations().add(colour);
		// The choice widget serves as its own field, so it is added to the form directly rather
		// than through place.
		doc.getForm().getFields().add(colour);
		CheckboxWidgetAnnotation send = new CheckboxWidgetAnnotation();
		send.setCaption("Send");
		// The push button field gets no value, so PDFBox lists it as Btn with an empty value.
		place(doc, page, new PushButtonFormField(), "send", send, 300);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		String listed = "{name=Tx=Ann, agree=Btn=Yes, size=Btn=L, colour=Ch=[b], send=Btn=}";
		try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
			assertEquals(listed, fields(pdf));
			// Annotation 0 is the text widget. Its Helvetica appearance is written under the
			// resource name F0, while the form-wide Helv name is kept as given.
			assertEquals("0 g\n/F0 10 Tf\n", pdf.getPage(0).getAnnotations().get(0).getCOSObject().getString(COSName.DA));
			assertEquals("0 g\n/Helv 9 Tf\n", pdf.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.ACRO_FORM).getString(COSName.DA));
			assertTrue(((PDCheckBox) pdf.getDocumentCatalog().getAcroForm().getField("agree")).isChecked());
			assertEquals("[S, L]", ((PDRadioButton) pdf.getDocumentCatalog().getAcroForm().getField("size")).getOnValues().toString());
			// Rendering is checked only for completing without an exception.
			new PDFRenderer(pdf).renderImageWithDPI(0, 72);
		}
		// Reading the saved bytes back exercises the import of each field kind.
		PdfGeneratedDocument back = new PdfGeneratedDocument(new ByteArrayImageInputStream(out.toByteArray()));
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (FormElement element : back.getForm().getFields())
			fields.put(element.getFieldFullName(), element.getClass().getSimpleName() + "=" + value(element));
		assertEquals("{name=TextFormField=Ann, agree=CheckboxFormField=Yes, size=RadioButtonFormField=L, "
				+ "colour=ChoiceWidgetAnnotation=[1], send=PushButtonFormField=1 widget}", fields.toString());
		// Field index 3 is the colour choice, following the order in which the fields were added.
		assertEquals(ChoiceWidgetKind.POPUP_SELECTION, ((ChoiceWidgetAnnotation) back.getForm().getFields().get(3)).getKind());
		// The stream is reset so the second save replaces the first bytes rather than appending to
		// them.
		out.reset();
		back.save(out);
		try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
			assertEquals(listed, fields(pdf));
		}
	}
}
