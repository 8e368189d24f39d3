/*
 * Repairs a sound whose data stream is missing or empty, as found by Sound.validate; task swaps
 * the problem source's stream for a one-byte in-memory stream.
 */
package com.ixleza.pdfdoc.generating.multimedia;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

/**
 * Gives the problem's sound a one-byte data stream.
 */
class DataStreamRepair extends ReparationMechanism<Sound, RepairContext> {
	final Sound sound;

	DataStreamRepair(Sound sound) {
		this.sound = sound;
	}

	public void task(Problem<Sound, RepairContext> problem, RepairContext context)
	{
		// Acts on the problem's source rather than the stored sound, giving it non-empty data.
		problem.getSource().setDataStream(
				new ByteArrayImageInputStream(new byte[]{0x08}));
	}
}
