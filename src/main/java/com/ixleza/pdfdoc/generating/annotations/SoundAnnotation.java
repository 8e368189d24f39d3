/*
 * Models a sound annotation of a generated page and converts it to and from the mid-level
 * annotation. initializeFromMLAnnot reads the sound of an annotation read from a file, and
 * projectProperties writes the sound into the annotation that makeFinalAnnot makes. Validation
 * reports a missing sound with a repair. The sound is held in one field, and every setting goes
 * through setSound and so through throwIfReadOnly.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.multimedia.Sound;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;

/**
 * A sound that plays when the annotation is opened.
 */
public class SoundAnnotation extends BaseAnnotation {
	private static final long serialVersionUID = 1L;
	private Sound sound;

	public SoundAnnotation() {
	}

	/**
	 * Sets the bounds and the sound through their setters, so the same read-only check applies
	 * here as for later changes.
	 */
	public SoundAnnotation(PdfBounds bounds, Sound sound) {
		setBounds(bounds);
		setSound(sound);
	}

	@AtalaInternal
	@Override
	public Annotation makeFinalAnnot() {
		return new com.ixleza.pdfdoc.midlevel.SoundAnnotation();
	}

	@AtalaInternal
	@Override
	public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources resources, PdfDocument2 mlDocument,
			PdfPage mlPage, Annotation mlAnnotation, ImportedObjectManager importManager) {
		// The type check runs before the base initialization and the cast, so a wrong annotation
		// fails before any property is copied.
		throwOnIncorrectAnnotationType(mlAnnotation, com.ixleza.pdfdoc.midlevel.SoundAnnotation.class);
		super.initializeFromMLAnnot(page, resources, mlDocument, mlPage, mlAnnotation, importManager);
		com.ixleza.pdfdoc.midlevel.SoundAnnotation ml = ObjectCasts.as(mlAnnotation,
				com.ixleza.pdfdoc.midlevel.SoundAnnotation.class);
		// A missing sound stays null rather than being converted; validateProperties reports it
		// later.
		setSound(ml.getSound() == null ? null : Sound.fromMLPdfSoundStream(ml.getSound()));
	}

	@AtalaInternal
	@Override
	public void projectProperties(Annotation mlAnnotation, PdfPageRenderer renderer, RenderingContext context) {
		throwOnIncorrectAnnotationType(mlAnnotation, com.ixleza.pdfdoc.midlevel.SoundAnnotation.class);
		super.projectProperties(mlAnnotation, renderer, context);
		// A null sound is written as no sound stream at all.
		ObjectCasts.as(mlAnnotation, com.ixleza.pdfdoc.midlevel.SoundAnnotation.class)
				.setSound(getSound() == null ? null : getSound().toMLPdfSoundStream());
	}

	/**
	 * A sound annotation without a sound gets a silent one; the sound's own problems are reported too.
	 */
	@Override
	protected void validateProperties(ProblemList problems, PageRepairContext context) {
		super.validateProperties(problems, context);
		// Only a missing sound gets the repair; a present sound validates itself into the same
		// problem list.
		if (getSound() == null)
			problems.add(new AnnotationPropertyProblem<SoundAnnotation>(this, "Sound", "the annotation has no sound",
					PdfRepairConsequences.serious("a silent sound is played"), context, new SoundDataRepair(this)));
		else
			getSound().validate(problems, context);
	}

	public final Sound getSound() {
		return sound;
	}

	public final void setSound(Sound value) {
		sound = throwIfReadOnly(value);
	}
}
