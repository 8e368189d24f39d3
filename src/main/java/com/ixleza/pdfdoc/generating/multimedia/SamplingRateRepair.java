package com.ixleza.pdfdoc.generating.multimedia;

import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

/**
 * Resets the sampling rate of the problem's sound to the default.
 */
class SamplingRateRepair extends ReparationMechanism<Sound, RepairContext> {
	final Sound sound;

	SamplingRateRepair(Sound sound) {
		this.sound = sound;		
	}

	public void task(Problem<Sound, RepairContext> problem, RepairContext context) {
		// 22,050 Hz is the rate a new Sound starts with, and it passes the positive-rate check.
		problem.getSource().setSamplingRate(22050.0);			
	}
}
