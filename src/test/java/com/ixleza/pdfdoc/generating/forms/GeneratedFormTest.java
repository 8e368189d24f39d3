package com.ixleza.pdfdoc.generating.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixleza.pdfdoc.generating.PdfDefaultPages;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.annotations.BaseWidgetAnnotation;
import com.ixleza.pdfdoc.generating.annotations.TextWidgetAnnotation;
import com.ixleza.pdfdoc.geometry.PdfBounds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.junit.jupiter.api.Test;

class GeneratedFormTest {
	private static void place(PdfGeneratedPage page, BaseFormField field, String name, BaseWidgetAnnotation widget, double y) {
		field.setFieldName(name);
		widget.setBounds(new PdfBounds(72, y, 200, 20));
		field.getChildFields().add(widget);
		widget.setParentField(field);
		page.getAnnotations().add(widget);
	}

	@Test
	void formFieldsAreSavedWithTheirValues() throws IOException {
		PdfGeneratedDocument doc = new PdfGeneratedDocument();
		PdfGeneratedPage page = PdfDefaultPages.letter();
		doc.getPages().add(page);
		TextFormField name = new TextFormField();
		name.setTextValue("Ann");
		place(page, name, "name", new TextWidgetAnnotation(), 500);
		doc.setForm(new PdfForm());
		doc.getForm().getFields().add(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			for (PDField field : pdf.getDocumentCatalog().getAcroForm().getFields())
				fields.put(field.getFullyQualifiedName(), field.getFieldType() + "=" + field.getValueAsString());
			assertEquals("{name=Tx=Ann}", fields.toString());
			assertEquals(1, pdf.getPage(0).getAnnotations().size());
		}
	}
}
