/*
 * Decodes the body of a PDF literal string one input char at a time and appends the decoded chars
 * to a caller's StringBuilder. The caller feeds chars to addChar as if the opening paren had
 * already been read, and checks getIsDone after each call; getIsError and getError report whether
 * input ran out. Unescaped parens change a nesting depth that starts at 1, and the string ends
 * when the depth returns to 0. Backslash escapes map known letters, fold up to three octal digits
 * into one char and drop escaped line breaks. After an escape with an unknown letter, a raw line
 * break also ends the string.
 */
package com.ixleza.pdfdoc.midlevel;

class PdfStringParser
{
	/**
	 * The caller's builder, extended in place; when the string closes, it ends with the final ')'.
	 */
	private StringBuilder _buffer;
	/**
	 * An unescaped '(' adds one and an unescaped ')' subtracts one; reaching 0 marks the string
	 * done.
	 */
	private int _parenDepth;
	/**
	 * Number of digits in the current octal escape, from 0 to 3.
	 */
	private int _octalCount = 0;
	private boolean _escaped;
	/**
	 * Count of escapes with an unmapped letter seen so far; once this is positive, a raw CR or LF
	 * ends the string.
	 */
	private int _pendingEscapes = 0;
	
	public PdfStringParser(StringBuilder existingString)
	{
		_buffer = existingString;
		// The depth begins at 1, so one ')' without a matching '(' closes the string.
		_parenDepth++;
	}
	
    private boolean _isDone;

    private boolean _isError;
    
    private String _error;
	
	public final boolean getIsDone() { return _isDone; }
	
	private final void setIsDone(boolean value) { _isDone = value; }

    /// <summary>
    /// True if the parse failed.
    /// </summary>
    public final boolean getIsError()
    {
        return _isError;
    }

    private final void setIsError(boolean value)
    {
        _isError = value;
    }

    /// <summary>
    /// A message describing the parse error.
    /// </summary>
    public final String getError()
    {
        return _error;
    }

    public final void setError(String value)
    {
        _error = value;
    }

    /**
     * Takes an int so that a negative value can signal the end of input.
     */
    public void addChar(int value) {
        // Running out of data marks the parse as both done and failed, with errorText as the
        // message.
        if (value < 0) {
            // we ran out of data
            setIsDone(true);
            setIsError(true);
            setError(errorText);
        }
        char c = (char)value;
        if (!_escaped) {
            if (c == ')' || c == '(')
                appendParenthesis(c);
            else if (c == '\\')
            	_escaped = true;
            else if (c == '\r' || c == '\n')
                handleLineBreak(c);
            else
                _buffer.append(c);
        }
        else {
            // have 3 octal digits already
            if (_octalCount == 3) {
            	// A fourth char ends the escape and is then processed again as ordinary input; for
            	// example, \1011 gives 'A' followed by '1'.
            	_escaped = false;
                _octalCount = 0;
                addChar(c);
                return;
            }

            // octal digit of an escape sequence
            if (PdfCharacters.pdfIsOctalDigit(c)) {
                appendOctalDigit(c);
            }
            else {
            	_escaped = false;
                // A non-digit after one or two octal digits closes the escape and is then handled
                // as normal input, so \7x gives char 7 followed by 'x'.
                if (_octalCount > 0) {
                    _octalCount = 0;
                    addChar(c);
                    return;
                }
                
                // escaped char, do we map it?
                switch (c) {
                // handle apps that produce a cr/lf
                    case '\n':
                    // A backslash before CR or LF continues the line and adds nothing. For CR LF,
                    // only the CR is swallowed, and the LF then goes through handleLineBreak.
                    case '\r':
                        return;
                    case 'n':
                        c = '\n';
                        break;
                    case 'r':
                        c = '\r';
                        break;
                    case 't':
                        c = '\t';
                        break;
                    case 'f':
                        c = '\f';
                        break;
                    case 'b':
                        c = '\b';
                        break;
                    // the escapes that stand for themselves
                    case '(':
                    case ')':
                    case '\\':
                        break;
                    default:
                        // An unknown letter drops the backslash and keeps the letter, so \q gives
                        // 'q'.
                        _pendingEscapes++;
                        break;
                }
                _buffer.append(c);
            }
        }
    }

    /**
     * The first digit opens a new char with value 0, and each digit shifts it left three bits and
     * adds itself. The digits 1, 0, 1 give 1, then 8, then 65.
     */
    private void appendOctalDigit(char value) {
        if (_octalCount == 0) {
            _buffer.append((char)0);
        }
        int n = (_buffer.charAt(_buffer.length() - 1) << 3) + (value - '0');
        _buffer.setCharAt(_buffer.length() - 1, (char)n);
        _octalCount++;
    }

    /**
     * The paren is appended before the depth check, so the closing ')' stays in the buffer.
     */
    private void appendParenthesis(char c) {
        _buffer.append(c);
        _parenDepth += (c == ')')? -1: 1;
        
        // Once the parentheses balance, the string is complete.
        if (_parenDepth == 0)
            setIsDone(true);
    }

    /**
     * With no pending unmapped escapes, CR or LF is kept exactly as read and CR LF is not
     * normalised. Otherwise the line break ends the string and a trailing ')' is removed from the
     * buffer.
     */
    private void handleLineBreak(char c)
    {
        // After any unmapped escaped char, a line break ends the string.
        if (_pendingEscapes > 0) {
            // remove the trailing paren
            if (_buffer.length() > 0 && _buffer.charAt(_buffer.length() - 1) == ')')
                _buffer.deleteCharAt(_buffer.length() - 1);

            setIsDone(true);
        }
        else {
            // treat the newline as an actual newline
            _buffer.append(c);
        }
    }
	
	/**
	 * Message that addChar stores when input runs out; it is built at class load by the same
	 * five-key positional XOR.
	 */
	private static final String errorText;
	static
	{
		String beyond = "";
		
		char[] key = beyond.toCharArray();
		for (int i = 0, n = key.length; i < n; i++) {
			char current = key[i];
			
			switch (i % 5) {
				case 0: current ^= 0x19; break;
				case 1: current ^= 0x48; break;
				case 2: current ^= 0x55; break;
				case 3: current ^= 0x7e; break;
				default: current ^= 0x33; break;
			}
			
			key[i] = current;
		}
		
		errorText = new String(key).intern();
	}


}
