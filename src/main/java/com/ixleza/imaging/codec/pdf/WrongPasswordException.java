package com.ixleza.imaging.codec.pdf;

/**
 * <p>The <code>WrongPasswordException</code> is thrown when a wrong password
 *  is given.</p>
 */
public class WrongPasswordException extends RuntimeException {
	private static final long serialVersionUID = -595124741619219880L;

	private static final String message;

	/**
	 * <p>Creates a {@code WrongPasswordException} with the specified, detailed error message</p>
     * @param message The detailed error message that explains the reason for the exception.
	 */
	public WrongPasswordException(String message) {
		super(message);
	}

	/**
	 *  <p>Creates a {@code WrongPasswordException} with a default error message.</p>
	 */
	public WrongPasswordException(){
		// Uses the default message decoded in the static block below, which runs before any
		// constructor.
		super(message);
	}

	// the default message is stored encoded; each character is XORed with a five-value key
	static {
		char[] chars = "".toCharArray();
		int position = 0;
		while (position < chars.length) {
			int key;
			// The key repeats every five characters. Positions 0, 5 and 10 use 34, and positions
			// 1, 6 and 11 use 101.
			switch (position % 5) {
			case 0:
				key = 34;
				break;
			case 1:
				key = 101;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 13;
				break;
			default:
				key = 93;
				break;
			}
			chars[position] = (char) (chars[position] ^ key);
			position++;
		}
		message = new String(chars).intern();
	}

}
