/*
 * Writes text to an ImageOutputStream one character at a time and inserts indentation after each
 * line break. Each print and println overload formats its value, mostly with a pattern from the
 * messages table, and routes the result through print(String) and writeChars. Every println
 * variant then reaches writeIndent, so the next line starts with indentSize times indentLevel
 * spaces. The padding is written when the previous line ends, so indent and exdent only take
 * effect at the next line break; for that reason printlnExdent lowers the level before breaking.
 * The _atLineStart flag lets printNewlineIfNotPrevious avoid emitting a second break.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;

import javax.imageio.stream.ImageOutputStream;

@AtalaInternal
public class IndentedWriter
{

	/**
	 * Writes count chars starting at start. ImageOutputStream.write(int) keeps only the low eight
	 * bits, so each char becomes exactly one byte.
	 */
	private void writeChars(ImageOutputStream stream, String text,
			int start, int count) throws IOException {
	    while (count-- > 0) {
	        stream.write(text.charAt(start++));
	    }
	}

	/**
	 * Destination for every write; it is package-visible and is also returned by getBaseStream.
	 */
	ImageOutputStream _output;
    /**
     * Number of indent steps. indent adds one and exdent removes one, and each change is applied
     * at the next writeIndent.
     */
    private int _indentLevel = 0;
    /**
     * Spaces per step, so a size of 3 at level 2 pads a new line with 6 spaces.
     */
    private int _indentSize = 3;
    /**
     * Set once a line break and its padding have been written. The typed print overloads clear it,
     * but print(String) leaves it unchanged.
     */
    private boolean _atLineStart = false;

    /**
     * Creates a new IndentedWriter on a stream.
     * @param baseStream The underlying stream.
     */
	public IndentedWriter(ImageOutputStream baseStream)
    {
		_output = baseStream;
    }

    /**
     * Creates a new IndentedWriter on a stream. The encoder is not used.
     * @param baseStream The underlying stream.
     */
	public IndentedWriter(ImageOutputStream baseStream, CharsetEncoder encoder)
    {
		_output = baseStream;
    }

    /**
     * Writes go straight to the stream, so nothing is held here, and the base stream itself is not
     * flushed.
     */
    public void flush() throws IOException {
    }

    /**
     * The format pattern and the texts for true and false all come from the messages table.
     */
    public void print(boolean value) throws IOException {
        print(String.format(messages[4], value ? messages[2] : messages[3]));
        _atLineStart = false;
    }

    public void print(char[] value) throws IOException {
        print(new String(value));
        _atLineStart = false;
    }

    public void print(char value) throws IOException {
        print(String.format(messages[8], value));
        _atLineStart = false;
    }

    public void print(double value) throws IOException {
        print(String.format(messages[1], value));
        _atLineStart = false;
    }

    public void print(float value) throws IOException {
        // Widens the float so it shares the double formatting.
        print((double)value);
        _atLineStart = false;
    }

    /**
     * Formats the caller's pattern and arguments, then writes the result with no indentation
     * handling.
     */
    public void printf(String format, Object... args) throws IOException {
        print(String.format(format, args));
        _atLineStart = false;
    }

    public void print(int value) throws IOException {
        print(String.format(messages[9], value));
        _atLineStart = false;
    }

    public void print(long value) throws IOException {
        print(String.format(messages[12], value));
        _atLineStart = false;
    }

    public void print(Object value) throws IOException {
        print(String.format(messages[13], value.toString()));
        _atLineStart = false;
    }

    /**
     * Emits a break only when the last output did not end a line, so repeated calls produce a
     * single break.
     */
    public void printNewlineIfNotPrevious() throws IOException
    {
        if (_atLineStart)
            return;

        println();
    }
    /**
     * Writes the terminator from messages[0], then pads the next line at the current level.
     */
    public void println() throws IOException {
        print(messages[0]);
        writeIndent();
        _atLineStart = true;
    }

    public void println(boolean value) throws IOException {
        print(String.format(messages[18], value ? messages[17] : messages[16]));
        _atLineStart = true;
        writeIndent();
    }

    public void println(char[] value) throws IOException {
        print(new String(value));
        println();
        _atLineStart = true;
        writeIndent();
    }

    public void println(char value) throws IOException {
        print(String.format(messages[5], value));
        _atLineStart = true;
        writeIndent();
    }

    public void println(double value) throws IOException {
        print(String.format(messages[11], value));
        _atLineStart = true;
        writeIndent();
    }

    public void println(float value) throws IOException {
        // Delegates to the double version, which already writes the padding.
        println((double)value);
        _atLineStart = true;
    }

    public void println(int value) throws IOException {
        print(String.format(messages[15], value));
        writeIndent();
        _atLineStart = true;
    }

    public void println(long value) throws IOException {
        print(String.format(messages[7], value));
        writeIndent();
        _atLineStart = true;
    }

    public void println(Object value) throws IOException {
        print(String.format(messages[6], value.toString()));
        writeIndent();
        _atLineStart = true;
    }

    /**
     * Writes messages[19] as the terminator after the text, then pads the next line.
     */
    public void println(String value) throws IOException {
        print(value);
        print(messages[19]);
        writeIndent();
        _atLineStart = true;
    }
    /**
     * Lowers the level before breaking, so the padding for the next line is already one step
     * shallower. With size 3 at level 2, the new line gets 3 spaces.
     */
    public void printlnExdent() throws IOException
    {
        exdent();
        println();
        _atLineStart = true;
    }

    public void printlnExdent(boolean value) throws IOException
    {
        exdent();
        println(value);
        _atLineStart = true;
    }

    public void printlnExdent(char[] value) throws IOException
    {
        exdent();
        println(value);
        _atLineStart = true;
    }

    public void printlnExdent(char value) throws IOException
    {
        exdent();
        println(value);
        _atLineStart = true;
    }

    public void printlnExdent(double value) throws IOException
    {
        exdent();
        println(value);
        _atLineStart = true;
    }

    public void printlnExdent(float value) throws IOException
    {
        exdent();
        println(value);
        _atLineStart = true;
    }

    public void printlnExdent(int value) throws IOException
    {
        exdent();
        println(value);
        _atLineStart = true;
    }

    public void printlnExdent(long value) throws IOException
    {
        exdent();
        println(value);
        _atLineStart = true;
    }

    public void printlnExdent(Object value) throws IOException
    {
        exdent();
        println(value);
        _atLineStart = true;
    }

    public void printlnExdent(String value) throws IOException
    {
        exdent();
        println(value);
        _atLineStart = true;
    }


    /**
     * All overloads end here. The text is written exactly as given with no indent or line-start
     * handling, and a null value fails at value.length().
     */
    public void print(String value) throws IOException
    {
		writeChars(_output, value, 0, value.length());
    }

    /**
     * Level 0 or size 0 builds an empty string, so nothing is written.
     */
    private void writeIndent() throws IOException {
        StringBuilder s = new StringBuilder(_indentSize * _indentLevel);

        try {
            for (int i = 0; i < _indentSize * _indentLevel; i++) {
                s.append(' ');
            }
            String text = s.toString();
            writeChars(_output, text, 0, text.length());
        } catch (CharacterCodingException ex) {
            // Coding failures are rethrown as PdfException with the same message; other
            // IOExceptions propagate unchanged.
            throw new PdfException(ex.getMessage());
        }
    }

	public void indent()
	{
		_indentLevel++;
	}
	
	/**
	 * Throws PdfException when called at level 0.
	 */
	public void exdent()
	{
		_indentLevel--;
		if (_indentLevel < 0) {
			throw new PdfException(messages[10]);
		}
		
	}
	
	public final int getIndentSize()
	{
		return _indentSize;
	}
	
	public final void setIndentSize(int value)
	{
		// Negative sizes are rejected, while 0 is accepted and turns off padding.
		if (value < 0) {
			throw new IllegalArgumentException(messages[14]);
		}
		_indentSize = value;
	}

	public ImageOutputStream getBaseStream() {
		return _output;
	}
	
	/**
	 * Fixed strings used as terminators, format patterns and error texts, filled once by the
	 * static block below.
	 */
	private static final String[] messages = new String[20];
	static {
	    String[] encoded = {
	        "\5", "*C", "{BtQ", "iQmGx", "*C", "*S\13", "*C\13", "*T\13", "*S", "*T",
	        "", "*C\13", "*T", "*C", "", "*T\13", "iQmGx", "{BtQ", "*C\13", "\5"
	    };
	    for (int index = 0; index < encoded.length; index++) {
	        char[] chars = encoded[index].toCharArray();
	        for (int i = 0, n = chars.length; i < n; i++) {
	            char current = chars[i];
	            
	            // Each char is XORed with one of five keys chosen by its position modulo 5, so the
	            // key cycle restarts every five chars.
	            switch (i % 5) {
	                case 0: current ^= 0xf; break;
	                case 1: current ^= 0x30; break;
	                case 2: current ^= 0x1; break;
	                case 3: current ^= 0x34; break;
	                default: current ^= 0x1d; break;
	            }
	            
	            chars[i] = current;
	        }
	        // Interned so that equal entries share one String instance.
	        messages[index] = new String(chars).intern();
	    }
	}

}
