/*
 * Represents one lexical token of PDF syntax together with the offset where it starts. The
 * constructor classifies the raw text by its leading chars and then, for names only, decodes #xx
 * hex escapes. getText therefore returns decoded text for NAME tokens and the raw text for all
 * other types. Nothing in the class changes the type, text or offset after construction.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class PdfToken 
{
	/**
	 * Decoded text with the leading '/' kept for NAME tokens; the raw text for all other types.
	 */
	private String _text;
    long _offset;
    TokenType _tokenType;

    public PdfToken(long offset, String value)
    {
        _offset = offset;
        // Classification runs first because decodeName depends on the type.
        _tokenType = classifyToken(value);
        _text = decodeName(_tokenType, value);
    }

    /**
     * Each '#' whose next two chars hexToByte accepts is replaced by one char holding that byte
     * value. A '#' in the last two positions, or one for which hexToByte returns null, is kept
     * literally and the chars after it are processed normally.
     */
    private static String decodeName(TokenType type, String value) {
        if (type != TokenType.NAME)
            return value;
        
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '#') {
                if (i >= value.length() - 2) {
                    s.append('#');
                    continue;
                }
                Byte b = HexDecoder.hexToByte(value.charAt(i + 1), value.charAt(i + 2));

                if (b == null)
                    s.append('#');
                else {
                    // Skips the two hex digits just consumed.
                    i += 2;
                    // The mask maps negative byte values to 128 to 255 instead of sign-extending
                    // them.
                    s.append((char)(b & 0xff));
                }
            }
            else {
                s.append(c);
            }
        }
        return s.toString();
    }

    /**
     * Only the leading chars are inspected, and an empty value throws
     * StringIndexOutOfBoundsException at charAt(0).
     */
    private static TokenType classifyToken(String value) {
        char c0 = value.charAt(0);
        if (c0 == '%')
            // comment
            return TokenType.COMMENT;
        
        if (c0 == '(')
            return TokenType.STRING;
        
        // A value equal to hexArrayMarker is HEX_ARRAY and a lone '<' is L_ANGLE. Any other
        // two-char value, or one whose third char is '<', is DICT_BEGIN, and longer text such as
        // <48AB> is HEX_ARRAY.
        if (c0 == '<')
            if (value.equals(hexArrayMarker))
                return TokenType.HEX_ARRAY;
            else {
                // left angle
                if (value.length() == 1)
                    return TokenType.L_ANGLE;

                // dictionary begin
                if (value.length() == 2 || value.charAt(2) == '<')
                    return TokenType.DICT_BEGIN;

                // anything else is treated as a hex string
                return TokenType.HEX_ARRAY;
            }
        
        if (c0 == '/')
            return TokenType.NAME;
        
        if (c0 == '[')
            return TokenType.L_BRACKET;
        
        if (c0 == ']')
            return TokenType.R_BRACKET;
        
        if (c0 == '{')
            return TokenType.L_BRACE;
        
        if (c0 == '}')
            return TokenType.R_BRACE;
        
        // ">" is R_ANGLE and ">>" is DICT_END; any other text starting with '>' falls through to
        // WORD.
        if (c0 == '>') {
            if (value.length() == 1)
                return TokenType.R_ANGLE;

            if (value.length() == 2 && value.charAt(1) == '>')
                return TokenType.DICT_END;
        }
        
        // numbers, including signed or leading-dot forms such as "-.5"
        if (Character.isDigit(c0)
            || ((c0 == '.' || c0 == '+' || c0 == '-')
                && ((value.length() > 1 && Character.isDigit(value.charAt(1)))
                    || (value.length() > 2 && c0 != '.' && value.charAt(1) == '.' && Character
                            .isDigit(value.charAt(2)))))) {
            // Accepts a leading digit, a sign or dot followed by a digit, or a sign then a dot
            // then a digit. So 12, -3, .5 and -.5 are NUMBER, while -, . and -. are WORD; later
            // chars are not checked, so 1x also counts as NUMBER.
            return TokenType.NUMBER;
        }
       
        // Everything else, for example obj or true, is a WORD.
        return TokenType.WORD;
    }

    public final String getText() { return _text; }

    public final long getOffset() { return _offset; }

    public final TokenType getTokenType() { return _tokenType; }

	@Override
	public String toString() {
		return _text;
	}
	
	/**
	 * Compared against the whole token text in classifyToken; built at class load by a five-key
	 * positional XOR.
	 */
	private static final String hexArrayMarker;
	static
	{
		String beyond = "\36#";
		
		char[] key = beyond.toCharArray();
		for (int i = 0, n = key.length; i < n; i++) {
			char current = key[i];
			
			switch (i % 5) {
				case 0: current ^= 0x22; break;
				case 1: current ^= 0x1d; break;
				case 2: current ^= 0x26; break;
				case 3: current ^= 0x3; break;
				default: current ^= 0x61; break;
			}
			
			key[i] = current;
		}
		
		hexArrayMarker = new String(key).intern();
	}
}
