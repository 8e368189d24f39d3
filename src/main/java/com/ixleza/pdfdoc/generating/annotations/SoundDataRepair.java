/*
 * Repair step that gives the sound annotation stored at construction a new Sound backed by an
 * eight-byte in-memory data stream.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.generating.multimedia.Sound;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class SoundDataRepair extends ReparationMechanism<SoundAnnotation, PageRepairContext> {
	final SoundAnnotation annotation;
	
	SoundDataRepair(SoundAnnotation annotation) {
		this.annotation = annotation;
	}
	
	public void task(Problem<SoundAnnotation, PageRepairContext> problem, PageRepairContext context) {
		// Acts on the stored annotation rather than problem.getSource(), replacing any existing
		// sound.
		annotation.setSound(new Sound());
		annotation.getSound().setDataStream(new ByteArrayImageInputStream(new byte[8]));
	}
}
