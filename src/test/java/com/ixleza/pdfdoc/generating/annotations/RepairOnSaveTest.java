/*
 * Checks how saving a generated document reacts to annotations that break rules. Each save builds
 * a fresh letter page and registers listeners on the document's repair options. The listeners
 * record the simple class name of each problem's source. The document is then written to memory
 * and read back with PDFBox. One summary string per configuration lets the default options, a
 * lowered maximum severity and a custom repair selector each be seen deciding which problems are
 * repaired and which are skipped.
 */
package com.ixleza.pdfdoc.generating.annotations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixleza.pdfdoc.generating.PdfDefaultPages;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.validation.Severity;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.repair.RepairAction;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ProblemEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.jupiter.api.Test;

class RepairOnSaveTest {
	/**
	 * Problem events expose their problem untyped, so it is cast to Problem to reach its source;
	 * the simple class name keeps the recorded lists short, e.g. LineAnnotation for the line or
	 * BorderStyle for the widget's border.
	 */
	private static String sourceOf(ProblemEvent event) {
		return ((Problem<?, ?>) event.getProblem()).getSource().getClass().getSimpleName();
	}

	/**
	 * Saves a page with a line whose leader lines have an extension but no length and a widget whose border has a
	 * negative dash; returns the saved leader line length, the dash pattern after saving and the problems repaired
	 * and skipped.
	 */
	private static String save(PdfGeneratedDocument doc) throws IOException {
		PdfGeneratedPage page = PdfDefaultPages.letter();
		doc.getPages().add(page);
		LineAnnotation line = new LineAnnotation(new PdfPoint(50, 50), new PdfPoint(200, 80));
		line.setLeaderLineExtensionLength(6);
		TextWidgetAnnotation widget = new TextWidgetAnnotation();
		widget.setBounds(new PdfBounds(72, 500, 200, 20));
		widget.getBorderStyle().setDashPattern(Arrays.asList(3.0, -1.0));
		page.getAnnotations().add(line);
		page.getAnnotations().add(widget);
		List<String> repaired = new ArrayList<String>();
		List<String> skipped = new ArrayList<String>();
		// Listeners must be added before save because the repair decisions are made during save;
		// each lambda appends to the lists of this call, so separate documents do not mix their
		// results.
		doc.getRepairOptions().addProblemRepairedListener(e -> repaired.add(sourceOf(e)));
		doc.getRepairOptions().addProblemSkippedListener(e -> skipped.add(sourceOf(e)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		List<Double> dashes = new ArrayList<Double>();
		// Read after saving, so the list shows whether the repair changed the widget's own border
		// style: [3.0] once the negative dash is dropped, [3.0, -1.0] when the problem is skipped.
		widget.getBorderStyle().getDashPattern().forEach(dashes::add);
		try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
			// The line was added first, so annotation 0 of page 0 is the line; LL is read with a
			// default of 0, which shows as 0.0 when no leader line length was written.
			return pdf.getPage(0).getAnnotations().get(0).getCOSObject().getFloat("LL", 0) + " "
					+ dashes + " repaired " + repaired + " skipped " + skipped;
		}
	}

	@Test
	void aBrokenLeaderLineAndDashPatternAreRepairedOnSaveWhenTheOptionsAllowIt() throws IOException {
		// With default options both problems are repaired: the leader line gets length 6 from its
		// extension, and the dash pattern loses its -1.
		assertEquals("6.0 [3.0] repaired [LineAnnotation, BorderStyle] skipped []", save(new PdfGeneratedDocument()));
		PdfGeneratedDocument strict = new PdfGeneratedDocument();
		// With the severity ceiling lowered to MINOR neither problem is repaired, so both reach
		// the skipped listener in the order the annotations were added.
		strict.getRepairOptions().setMaximumAllowableSeverity(Severity.MINOR);
		assertEquals("0.0 [3.0, -1.0] repaired [] skipped [LineAnnotation, BorderStyle]", save(strict));
		PdfGeneratedDocument chosen = new PdfGeneratedDocument();
		// The selector decides per problem: only a BorderStyleProblem gets REPAIR, so the line
		// stays at 0.0 and is reported as skipped.
		chosen.getRepairOptions().setRepairSelector((document, problem) ->
				problem instanceof BorderStyleProblem ? RepairAction.REPAIR : RepairAction.SKIP);
		assertEquals("0.0 [3.0] repaired [BorderStyle] skipped [LineAnnotation]", save(chosen));
	}

	/** A sound annotation without a sound: saved as it stands by default (skipped), with a silent sound when repaired. */
	private static String saveSound(PdfGeneratedDocument doc) throws IOException {
		PdfGeneratedPage page = PdfDefaultPages.letter();
		doc.getPages().add(page);
		// The null sound is what raises the SoundAnnotation problem on save.
		page.getAnnotations().add(new SoundAnnotation(new PdfBounds(72, 500, 20, 20), null));
		List<String> skipped = new ArrayList<String>();
		doc.getRepairOptions().addProblemSkippedListener(e -> skipped.add(sourceOf(e)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
			PDAnnotation sound = pdf.getPage(0).getAnnotations().get(0);
			// containsKey shows whether a Sound entry was written at all, independent of its
			// content.
			return sound.getSubtype() + " sound " + sound.getCOSObject().containsKey("Sound") + " skipped " + skipped;
		}
	}

	@Test
	void aSoundAnnotationWithoutASoundIsSavedWithoutOneWhenTheProblemIsSkipped() throws IOException {
		// By default this problem is skipped rather than repaired, so the annotation is saved with
		// no Sound key.
		assertEquals("Sound sound false skipped [SoundAnnotation]", saveSound(new PdfGeneratedDocument()));
		PdfGeneratedDocument chosen = new PdfGeneratedDocument();
		// A selector that answers REPAIR for any problem makes the save insert a silent sound and
		// leaves nothing skipped.
		chosen.getRepairOptions().setRepairSelector((document, problem) -> RepairAction.REPAIR);
		assertEquals("Sound sound true skipped []", saveSound(chosen));
	}
}
