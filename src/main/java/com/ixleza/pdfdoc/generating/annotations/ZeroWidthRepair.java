/*
 * Repair action that resets a flagged border style's width to zero when validation reports a
 * negative or unserializable width.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

class ZeroWidthRepair extends ReparationMechanism<BorderStyle, RepairContext>
{
	final BorderStyle target;
	
	ZeroWidthRepair(BorderStyle target)
	{
		this.target = target;
	}

	@Override
	public void task(Problem<BorderStyle, RepairContext> cause, RepairContext context)
	{
		// Acts on the problem's source border style, not on the stored target field.
		cause.getSource().setWidth(0);		
	}
	
}
