/*
 * Checks that the generating-layer annotation enums and value types convert to and from their
 * mid-level PDF values. Null input maps to each type's default, and a subtype outside a type's
 * range is refused. A second test checks that BorderStyle validation reports a bad width and a bad
 * dash pattern and repairs both.
 */
package com.ixleza.pdfdoc.generating.annotations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixleza.pdfdoc.midlevel.AnnotationSubtype;
import com.ixleza.pdfdoc.midlevel.IntentType;
import com.ixleza.pdfdoc.midlevel.LineStyleDictionary;
import com.ixleza.pdfdoc.midlevel.PdfOptionS;
import com.ixleza.validation.BaseProblem;
import com.ixleza.validation.ProblemList;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AnnotationKindsTest {
	@Test
	void annotationKindsConvertToAndFromTheirPdfValues() {
		// Every markup kind must survive a round trip through its mid-level subtype.
		for (TextMarkupKind kind : TextMarkupKind.values())
			assertEquals(kind, TextMarkupKind.fromMLAnnotSubType(kind.toMLAnnotSubType()));
		// A link subtype has no markup kind, so it is refused.
		assertThrows(IllegalArgumentException.class, () -> TextMarkupKind.fromMLAnnotSubType(AnnotationSubtype.LINK));
		assertEquals(LineUsageKind.ARROW, LineUsageKind.fromMLAnnotIntent(IntentType.LINE_ARROW));
		assertEquals(LineUsageKind.DIMENSION, LineUsageKind.fromMLAnnotIntent(LineUsageKind.DIMENSION.toMLAnnotIntent()));
		// A null intent or highlight mode maps to the default value: LINE, NONE and INVERT.
		assertEquals(LineUsageKind.LINE, LineUsageKind.fromMLAnnotIntent(null));
		assertEquals(AnnotationIntent.NONE, AnnotationIntent.fromMLAnnotIntent(null));
		assertEquals(LinkHighlightAppearance.PUSH, LinkHighlightAppearance.fromMLAnnotationHighlightMode("P"));
		assertEquals(LinkHighlightAppearance.INVERT, LinkHighlightAppearance.fromMLAnnotationHighlightMode(null));
		assertEquals("Draft", RubberStampKind.DRAFT.toString());
		// A style dictionary that does not describe a cloud yields no border effect.
		assertNull(BorderEffect.fromMLBorderEffect(new LineStyleDictionary(PdfOptionS.S, 1)), "no cloud");
		// The intensity must survive a round trip through the mid-level value.
		assertEquals(1.5, BorderEffect.fromMLBorderEffect(new BorderEffect(1.5).toMLBorderEffect()).getIntensity());
	}

	@Test
	void aBorderWithABadDashPatternOrWidthIsRepaired() {
		BorderStyle style = new BorderStyle();
		style.setWidth(-2);
		// Each bad value, the negative width and the negative dash length, must be reported as its
		// own problem, which makes two.
		style.setDashPattern(new double[] { 3, -1 });
		ProblemList problems = new ProblemList();
		// Validation only collects problems; nothing changes until repair is called on each one.
		style.validate(problems, style.makeRepairContext(null));
		assertEquals(2, problems.size());
		for (BaseProblem problem : problems)
			problem.repair();
		assertEquals(0, style.getWidth());
		List<Double> dashes = new ArrayList<Double>();
		style.getDashPattern().forEach(dashes::add);
		List<Double> defaults = new ArrayList<Double>();
		BorderStyle.getDefaultDashPattern().forEach(defaults::add);
		// Repair replaces the whole dash pattern with the default rather than fixing only the
		// negative entry.
		assertEquals(defaults, dashes);
	}
}
