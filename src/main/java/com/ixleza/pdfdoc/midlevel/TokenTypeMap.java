/*
 * Table that maps TokenType ordinals to case numbers 1 to 14 in the listed order. Because the
 * array is sized to values() length, any unlisted token type reads 0.
 */
package com.ixleza.pdfdoc.midlevel;

class TokenTypeMap {
	static final int[] tokenIndices;
	static {
		// Example: tokenIndices[TokenType.DICT_BEGIN.ordinal()] is 7. A listed constant missing at
		// run time throws NoSuchFieldError, and its catch skips only that entry.
		tokenIndices = new int[TokenType.values().length];
		try { tokenIndices[TokenType.COMMENT.ordinal()] = 1; } catch (NoSuchFieldError e) {}
		try { tokenIndices[TokenType.NAME.ordinal()] = 2; } catch (NoSuchFieldError e) {}
		try { tokenIndices[TokenType.NUMBER.ordinal()] = 3; } catch (NoSuchFieldError e) {}
		try { tokenIndices[TokenType.STRING.ordinal()] = 4; } catch (NoSuchFieldError e) {}
		try { tokenIndices[TokenType.HEX_ARRAY.ordinal()] = 5; } catch (NoSuchFieldError e) {}
		try { tokenIndices[TokenType.WORD.ordinal()] = 6; } catch (NoSuchFieldError e) {}
		try { tokenIndices[TokenType.DICT_BEGIN.ordinal()] = 7; } catch (NoSuchFieldError e) {}
		try { tokenIndices[TokenType.DICT_END.ordinal()] = 8; } catch (NoSuchFieldError e) {}
		try { tokenIndices[TokenType.L_ANGLE.ordinal()] = 9; } catch (NoSuchFieldError e) {}
		try { tokenIndices[TokenType.R_ANGLE.ordinal()] = 10; } catch (NoSuchFieldError e) {}
		try { tokenIndices[TokenType.L_BRACE.ordinal()] = 11; } catch (NoSuchFieldError e) {}
		try { tokenIndices[TokenType.R_BRACE.ordinal()] = 12; } catch (NoSuchFieldError e) {}
		try { tokenIndices[TokenType.L_BRACKET.ordinal()] = 13; } catch (NoSuchFieldError e) {}
		try { tokenIndices[TokenType.R_BRACKET.ordinal()] = 14; } catch (NoSuchFieldError e) {}
	}
}
