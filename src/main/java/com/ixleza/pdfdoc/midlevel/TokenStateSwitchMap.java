/*
 * Gives each TokenState constant a fixed case number, 1 to 7, that a switch over TokenState can
 * use in place of the ordinal. The table is filled once when the class is initialized. Any
 * constant not listed keeps the default value 0.
 */
package com.ixleza.pdfdoc.midlevel;

/* synthetic class */
class TokenStateSwitchMap
{

	/**
	 * Sized by the current number of TokenState constants, so every ordinal has a slot.
	 */
	static final int[] $SwitchMap$com$ixleza$pdfdoc$midlevel$TokenState = new int[TokenState.values().length];

	static
	{
		// Each assignment has its own NoSuchFieldError catch, so a missing constant leaves only
		// its own slot at 0 and class initialization still completes.
		try {
			$SwitchMap$com$ixleza$pdfdoc$midlevel$TokenState[TokenState.START.ordinal()] = 1;
		} catch (NoSuchFieldError localNoSuchFieldError1)
		{
		}

		try {
			$SwitchMap$com$ixleza$pdfdoc$midlevel$TokenState[TokenState.COMMENT.ordinal()] = 2;
		} catch (NoSuchFieldError localNoSuchFieldError2)
		{
		}

		try {
			$SwitchMap$com$ixleza$pdfdoc$midlevel$TokenState[TokenState.STRING.ordinal()] = 3;
		} catch (NoSuchFieldError localNoSuchFieldError3)
		{
		}

		try {
			$SwitchMap$com$ixleza$pdfdoc$midlevel$TokenState[TokenState.HEX_ARRAY.ordinal()] = 4;
		}
		catch (NoSuchFieldError localNoSuchFieldError4)
		{
		}

		try {
			$SwitchMap$com$ixleza$pdfdoc$midlevel$TokenState[TokenState.TOKEN.ordinal()] = 5;
		}
		catch (NoSuchFieldError localNoSuchFieldError5)
		{
		}

		try {
			$SwitchMap$com$ixleza$pdfdoc$midlevel$TokenState[TokenState.DICT_END.ordinal()] = 6;
		}
		catch (NoSuchFieldError localNoSuchFieldError6)
		{
		}

		try {
			$SwitchMap$com$ixleza$pdfdoc$midlevel$TokenState[TokenState.DONE.ordinal()] = 7;
		}
		catch (NoSuchFieldError localNoSuchFieldError7)
		{
		}
	}
}
