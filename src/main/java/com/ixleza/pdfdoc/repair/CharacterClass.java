package com.ixleza.pdfdoc.repair;

/**
 * Meta information about a character's content.
 */
public class CharacterClass {

	/** No interesting content. */
    public static final int NONE       = 0x00;

	/** Content that separates other tokens. */
    public static final int WHITESPACE = 0x01;

    public static final int END        = 0x02;

    public static final int ANY        = 0x03;


    public static int[] allValues = { NONE, WHITESPACE, END, ANY };

}
