package com.ixleza.pdfdoc.generating.multimedia;

import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

/**
 * Resets the bits per sample of the problem's sound to eight.
 */
class BitsPerSampleRepair extends ReparationMechanism<Sound, RepairContext> {
	/**
	 * The repair changes the problem's source, not this stored sound.
	 */
	final Sound sound;

	BitsPerSampleRepair(Sound sound) {
		this.sound = sound;		
	}

	public void task(Problem<Sound, RepairContext> problem, RepairContext context) {
		// Eight is the value a new Sound gets, so validate's positive-value check passes
		// afterwards.
		problem.getSource().setBitsPerSample(8);	
	}
}
