/*
 * Gives switch statements over PathAction a table from each constant's ordinal to a case number
 * from 1 to 4. Slots not assigned stay 0. Each assignment catches NoSuchFieldError, so a missing
 * constant leaves its slot at 0 and does not break class initialization.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.generating.rendering.PathAction;

class PathActionSwitchMap {
	static final int[] pathActionOrdinals = new int[PathAction.values().length];
	static {
		try
		{
			pathActionOrdinals[PathAction.CLOSE.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
			// Do nothing
		}
		try
		{
			pathActionOrdinals[PathAction.MOVE.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
			// Do nothing
		}
		try
		{
			pathActionOrdinals[PathAction.LINE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
			// Do nothing
		}
		try
		{
			pathActionOrdinals[PathAction.CURVE.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
			// Do nothing
		}
	}
}
