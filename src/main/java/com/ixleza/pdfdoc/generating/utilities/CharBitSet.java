package com.ixleza.pdfdoc.generating.utilities;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class CharBitSet {
	private static final int MAX_CHAR = 65535;
	private static final int BITS_PER_WORD = 32;
	private int[] words;
	private static final String[] ERROR_MESSAGES = {
		decode("Vt3\u0007"),
		decode("Vt3\u0007")
	};

	public CharBitSet() {
		words = new int[(MAX_CHAR + 1) / BITS_PER_WORD];
	}

	// Stored messages are XOR-masked with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 53;
					break;
				case 1:
					mask = 17;
					break;
				case 2:
					mask = 95;
					break;
				case 3:
					mask = 107;
					break;
				default:
					mask = 57;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public void add(char c) {
		int i = wordIndex(c);
		int j = bitIndex(c);
		words[i] |= 1 << j;
	}

	public void remove(char c) {
		int i = wordIndex(c);
		int j = bitIndex(c);
		words[i] &= ~(1 << j);
	}
	
	public boolean contains(char c) {
		int i = wordIndex(c);
		int j = bitIndex(c);
		return (words[i] & (1 << j)) != 0;
	}
	
	public void unionIntoThis(CharBitSet bs) {
		int min = Math.min(words.length, bs.words.length);
		for (int i=0; i<min; i++) {
			words[i] |= bs.words[i];
		}
	}
	
	private static int wordIndex(char c) {
		return c / BITS_PER_WORD;
	}
	
	private static int bitIndex(char c) {
		return c % BITS_PER_WORD;
	}

	public char first() {
		for (int wi=0; wi < words.length; wi++) {
			if (words[wi] != 0) {
				return (char) (wi * BITS_PER_WORD + lowestBit(words[wi]));
			}
		}
		return 65535;
	}
	
	public char last() {
		for (int wi=words.length - 1; wi >= 0; wi--) {
			if (words[wi] != 0) {
				return (char) (wi * BITS_PER_WORD + highestBit(words[wi]));
			}
		}
		return 65535;
	}
	private int highestBit(int word) {
		if (word == 0) {
			throw new IllegalArgumentException(ERROR_MESSAGES[0]);
		}
		int bitn = BITS_PER_WORD - 1;
		int mask = 0x80000000;
		while ((word & mask) == 0) {
			bitn--;
			mask >>>= 1;
		}
		return bitn;
	}
	private int lowestBit(int word) {
		if (word == 0) {
			throw new IllegalArgumentException(ERROR_MESSAGES[1]);
		}
		int bitn = 0;
		while ((word & 1) == 0) {
			bitn++;
			word >>>= 1;
		}
		return bitn;
	}
	
	public static CharBitSet for8BitASCII() {
		CharBitSet result = new CharBitSet();
		for (int i=0; i<256; i++) {
			result.add((char)i);
		}
		return result;
	}
}
