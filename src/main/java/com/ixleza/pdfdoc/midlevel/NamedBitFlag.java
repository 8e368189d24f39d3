package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;

/**
 * A BitFlag enum whose constants have a PDF name and a code: the constant of a name or a code is found among
 * the enum's constants, and a set of flags is the constants whose bits a number has.
 */
@AtalaInternal
public interface NamedBitFlag extends BitFlag {

	@Override
	default BitFlag valueof(int value) {
		// Linear search over the declaring enum's constants, returning the first match or null.
		// getDeclaringClass also resolves constants that have bodies.
		for (Object flag : ((Enum<?>) this).getDeclaringClass().getEnumConstants())
			if (((BitFlag) flag).value() == value)
				return (BitFlag) flag;
		return null;
	}

	@Override
	default BitFlag valueof(String name) {
		for (Object flag : ((Enum<?>) this).getDeclaringClass().getEnumConstants())
			if (((BitFlag) flag).nameString().equals(name))
				return (BitFlag) flag;
		return null;
	}

	@Override
	default boolean canBeInSet() {
		// False by default, so setvalueof returns null unless an enum overrides this.
		return false;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	default EnumSet<?> setvalueof(int value) {
		if (!canBeInSet())
			return null;
		Class type = ((Enum<?>) this).getDeclaringClass();
		EnumSet set = EnumSet.noneOf(type);
		for (Object flag : type.getEnumConstants()) {
			int code = ((BitFlag) flag).value();
			// Code 0 is skipped because every value contains it. A flag joins only if all its bits
			// are set: with codes 2 and 4, value 6 yields both.
			if (code != 0 && (value & code) == code)
				set.add(flag);
		}
		return set;
	}
}
