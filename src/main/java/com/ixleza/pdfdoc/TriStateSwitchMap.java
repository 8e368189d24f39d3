/*
 * Gives switch statements over TrapSettingValue a table from ordinals to case numbers, with FALSE,
 * TRUE, NONE and UNKNOWN mapped to 1 through 4. Unlisted ordinals stay 0. A NoSuchFieldError for a
 * missing constant is swallowed and leaves its slot at 0.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.TrapSettingValue;

class TriStateSwitchMap {
	static final int[] triStateOrdinals = new int[TrapSettingValue.values().length];
	static {
		try
		{
			triStateOrdinals[TrapSettingValue.FALSE.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
			// Do nothing
		}
		try
		{
			triStateOrdinals[TrapSettingValue.TRUE.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
			// Do nothing
		}
		try
		{
			triStateOrdinals[TrapSettingValue.NONE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
			// Do nothing
		}
		try
		{
			triStateOrdinals[TrapSettingValue.UNKNOWN.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
			// Do nothing
		}
	}
}
