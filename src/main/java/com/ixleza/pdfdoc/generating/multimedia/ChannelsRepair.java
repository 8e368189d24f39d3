package com.ixleza.pdfdoc.generating.multimedia;

import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

/**
 * Resets the channel count of the problem's sound to one.
 */
class ChannelsRepair extends ReparationMechanism<Sound, RepairContext> {
	final Sound sound;

	ChannelsRepair(Sound sound) {
		this.sound = sound;		
	}

	public void task(Problem<Sound, RepairContext> problem, RepairContext context) {
		// One channel is a new Sound's default and passes validate's positive-value check.
		problem.getSource().setChannels(1);			
	}
}
