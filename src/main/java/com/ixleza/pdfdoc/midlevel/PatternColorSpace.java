/*
 * Describes a pattern colour space whose only state is an underlying colour-space type, which is
 * DEVICE_RGB unless given. It reports PATTERN as its own space, takes its component count from the
 * underlying type, and bases equality and hashing on that type alone. toStream writes the
 * definition directly, wrapped in reference markers when the writer already knows this object;
 * loading from a dictionary changes nothing.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

@AtalaInternal
public class PatternColorSpace extends PdfDictionary2 implements ColorSpaceDescriptor {

	/**
	 * The one-argument constructor and the setter accept null, but then hashCode throws
	 * NullPointerException.
	 */
	private ColorSpaceType underlyingColorSpace;

	private static final String[] strings;

	/**
	 * Other dictionary state is ignored: instances match when their underlying types are the same
	 * object by ==, and a subclass instance can equal a base instance.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (
		!(obj instanceof PatternColorSpace)) {
			return false;
		}
		PatternColorSpace cs = (PatternColorSpace) obj;
		return underlyingColorSpace == cs.underlyingColorSpace;
	}

	@Override
	public int hashCode() {
		return underlyingColorSpace.value();
	}

	/**
	 * Any count of zero or less from ColorSpaces becomes a PdfException, so callers only ever see
	 * a positive number.
	 */
	@Override
	public int getComponents() {
		int val = ColorSpaces.getComponents(underlyingColorSpace);
		if (val <= 0) {
			throw new PdfException(strings[0]);
		}
		return val;
	}

	@Override
	public ColorSpaceType getColorSpace() {
		return ColorSpaceType.PATTERN;
	}

	/**
	 * Always PATTERN, like getColorSpace, whatever the underlying type.
	 */
	@ParamSpec(flags=12)
	public final ColorSpaceType getAtalCS() {
		return ColorSpaceType.PATTERN;
	}

	public PatternColorSpace() {
		underlyingColorSpace = ColorSpaceType.DEVICE_RGB;
	}

	public PatternColorSpace(ColorSpaceType colorSpace) {
		underlyingColorSpace = colorSpace;
	}

	public final ColorSpaceType getUnderlyingColorSpace() {
		return underlyingColorSpace;
	}

	public final void setUnderlyingColorSpace(ColorSpaceType value) {
		underlyingColorSpace = value;
	}

	/**
	 * Left empty, so a parsed dictionary never changes underlyingColorSpace.
	 */
	@Override
	public void initializeFromPdfDictionary(PdfDictionary2 pdfDictionary) {
	}

	/**
	 * When the writer already holds a reference for this object, that reference replaces the
	 * passed xRef and brackets the output with begin and end markers; otherwise the body is
	 * written inline. The body is strings[1], then name strings[3], then the underlying type's
	 * toString() as a name. An IOException becomes a PdfException with its message appended to
	 * strings[2].
	 */
	@Override
	public void toStream(XrefEntry xRef, PdfDocumentWriter documentWriter) {
		try {
			if (documentWriter.hasReference(this)) {
				xRef = documentWriter.getReference(this);
				PdfSerializer.writeReferenceDefinitionBegin(this, xRef, documentWriter);
			}
			documentWriter.getWriter().print(strings[1]);
			PdfSerializer.writeName(strings[3], xRef, documentWriter);
			PdfSerializer.writeName(underlyingColorSpace.toString(), xRef, documentWriter);
			documentWriter.getWriter().print("");
			if (documentWriter.hasReference(this)) {
				PdfSerializer.writeReferenceDefinitionEnd(this, xRef, documentWriter);
			}
		}
		catch (IOException ex) {
			throw new PdfException(strings[2] + ex.getMessage());
		}
	}

	// Decodes the class's string table.
	static {
		// Same four-slot state machine as OutlineItem's table, with its own five-key XOR cycle.
		String[] result = new String[4];
		String[] target = result;
		int index = 0;
		String encoded = "";
		int nextState = -1;
		decode: while (true) {
			int state = nextState;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length == 1) {
				phase = 0;
			}
			else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = position;
					while (true) {
						char c = work[at];
						int key;
						switch (position % 5) {
							case 0:
								key = 37;
								break;
							case 1:
								key = 63;
								break;
							case 2:
								key = 29;
								break;
							case 3:
								key = 58;
								break;
							default:
								key = 106;
								break;
						}
						work[at] = (char) (c ^ key);
						position++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= position) {
					String value = new String(buffer).intern();
					switch (state) {
						case 0:
							target[index] = value;
							target = result;
							index = 2;
							encoded = "";
							nextState = 1;
							continue decode;
						case 1:
							target[index] = value;
							target = result;
							index = 3;
							encoded = "";
							nextState = 2;
							continue decode;
						case 2:
							target[index] = value;
							strings = result;
							break decode;
						default:
							target[index] = value;
							target = result;
							index = 1;
							encoded = "";
							nextState = 0;
							continue decode;
					}
				}
				phase = 0;
			}
		}
	}
}
