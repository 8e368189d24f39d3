package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.digitalsignatures.FieldDisallowChangeAction;

/**
 * Ordinal lookup table for switching on FieldDisallowChangeAction.
 */
class DisallowChangeActionSwitchMap {
	/**
	 * Indexed by FieldDisallowChangeAction ordinal: include all is 1, include some is 2 and
	 * exclude some is 3. Unlisted actions stay 0.
	 */
	static final int[] actionMap = new int[FieldDisallowChangeAction.values().length];
	static {
		try {
			actionMap[FieldDisallowChangeAction.INCLUDE_ALL.ordinal()] = 1;
		} 
		catch (NoSuchFieldError ex) {
			// don't care
		}
		try {
			actionMap[FieldDisallowChangeAction.INCLUDE_SOME.ordinal()] = 2;
		}
		catch (NoSuchFieldError ex) { 
			// not a problem
		}
		try {
			actionMap[FieldDisallowChangeAction.EXCLUDE_SOME.ordinal()] = 3;
		}
		catch (NoSuchFieldError ex) { 
			// not a problem
		}
	}

}
