/*
 * Holds the properties of a widget-annotation form field, each tagged with ParamSpec metadata, and
 * customizes how one property is read and written. The flag set is filtered against getLegalFlags
 * on every set, so subclasses narrow the allowed flags by overriding that method. A value is held
 * as a string or as a stream, and each setter clears the other form. The full field name is built
 * by walking the parent fields and joining partial names with dots.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;

@AtalaInternal
public/* internal */class FormField2 extends Annotation
{
	private WidgetAppearanceCharacteristics mk;

	@ParamSpec(flags = 4)
	public final WidgetAppearanceCharacteristics getMK() {
		return this.mk;
	}

	public final void setMK(WidgetAppearanceCharacteristics value) {
		this.mk = value;
	}

	private FieldType ft;

	@ParamSpec(flags = 40)
	public final FieldType getFT() {
		return this.ft;
	}

	public final void setFT(FieldType value) {
		this.ft = value;
	}

	private FilterKind h = defaultH();

	@ParamSpec(flags = 12)
	public final FilterKind getH() {
		return this.h;
	}

	public final void setH(FilterKind value) {
		this.h = value;
	}

	public static FilterKind defaultH() {
		return FilterKind.I;
	}

	@Override
	public PdfDictionary2 loadParent() {
		return getParent();
	}

	private PdfDictionary2 parent;

	@ParamSpec(flags = 5)
	public final PdfDictionary2 getParent() {
		return this.parent;
	}

	public final void setParent(PdfDictionary2 value) {
		this.parent = value;
	}

	private String t;

	@ParamSpec(flags = 4)
	public final String getT() {
		return this.t;
	}

	public final void setT(String value) {
		this.t = value;
	}

	private String tu;

	@ParamSpec(flags = 4, version = 1.3)
	public final String getTU() {
		return this.tu;
	}

	public final void setTU(String value) {
		this.tu = value;
	}

	private String tm;

	@ParamSpec(flags = 4, version = 1.3)
	public final String getTM() {
		return this.tm;
	}

	public final void setTM(String value) {
		this.tm = value;
	}

	private EnumSet<FieldFlag> ff = defaultFf();

	@ParamSpec(flags = 548, elementClass = FieldFlag.class)
	public final EnumSet<FieldFlag> getFf() {
		return this.ff;
	}

	/**
	 * A null argument resets to the empty default. Otherwise the input is copied, so the caller's
	 * set is not changed, and flags outside getLegalFlags are removed: with legal flags {A, B},
	 * input {A, C} is stored as {A}.
	 */
	public final void setFf(EnumSet<FieldFlag> value) {
		if (value == null) {
			this.ff = defaultFf();
		}
		else {
			// keep only the flags that are legal for this kind of field
			EnumSet<FieldFlag> buf = EnumSet.copyOf(value);
			buf.removeAll(
				EnumSet.complementOf(
				this.getLegalFlags()));

			this.ff = buf;
		}
	}

	public static EnumSet<FieldFlag> defaultFf() {
		return EnumSet.noneOf(FieldFlag.class);
	}

	/**
	 * Widest allowed set for setFf; subclasses override it to narrow what setFf keeps.
	 */
	protected EnumSet<FieldFlag> getLegalFlags() {
		return FieldFlag.all();
	}

	private String da;

	@ParamSpec(flags = 36)
	public final String getDA() {
		return this.da;
	}

	public final void setDA(String value) {
		this.da = value;
	}

	private String ds;

	@ParamSpec(flags = 4, version = 1.5)
	public final String getDS() {
		return this.ds;
	}

	public final void setDS(String value) {
		this.ds = value;
	}

	private Quadding q;

	@ParamSpec(flags = 516)
	public final Quadding getQ() {
		return this.q;
	}

	public final void setQ(Quadding value) {
		this.q = value;
	}

	/**
	 * q is not initialized from this, so getQ returns null until setQ is called.
	 */
	public static Quadding defaultQ() {
		return Quadding.LEFT_JUSTIFIED;
	}

	private String rv;

	@ParamSpec(flags = 6, version = 1.5)
	public final String getRV() {
		return this.rv;
	}

	public final void setRV(String value) {
		this.rv = value;
		// A non-null string drops any stream so only one form is held; passing null leaves the
		// stream in place.
		if (value != null && this.rvStream != null) {
			this.rvStream = null;
		}
	}

	private PdfStream rvStream;

	public final PdfStream getRVStream() {
		return this.rvStream;
	}

	public final void setRVStream(PdfStream value) {
		this.rvStream = value;
		if (value != null && this.rv != null) {
			this.rv = null;
		}
	}

	/**
	 * Builds the dotted full name of this field from its partial name (T)
	 * and the partial names of its parent fields.
	 */
	public String getFieldFullName() {
		return FormField2.buildFullName(this);
	}

	private static String buildFullName(FormField2 field) {
		StringBuilder path = new StringBuilder();
		FormField2.appendFieldName(field, path);
		return (path.toString());
	}

	private static void appendFieldName(FormField2 field, StringBuilder path) {
		if (field.getT() != null && field.getT().length() > 0) {
			path.append(field.getT());
		}
		// The parent chain is followed only when ObjectCasts.as yields a non-null FormField for
		// the parent dictionary.
		FormField parent = com.ixleza.internals.reflection.ObjectCasts.as(
			field.getParent(),
			FormField.class);
		if (parent != null) {
			FormField2.appendParentName(parent, path);
		}
	}

	/**
	 * Prepends a dot, then the parent's T, then recurses upward, so the name reads root-first:
	 * "city" under "addr" under "form" goes "city", "addr.city", "form.addr.city". The dot is
	 * added whenever path is non-empty, even if this parent's T is empty, so "x" under an unnamed
	 * parent gives ".x".
	 */
	private static void appendParentName(FormField parent, StringBuilder path) {
		if (path.length() > 0) {
			path.insert(0, '.');
		}
		if (parent.getT() != null && parent.getT().length() > 0) {
			path.insert(0, parent.getT());
		}
		FormField grandParent = com.ixleza.internals.reflection.ObjectCasts.as(
			parent.getParent(),
			FormField.class);
		if (grandParent != null) {
			FormField2.appendParentName(grandParent, path);
		}
	}

	public FormField2() {
		this.setAnnotSubType(AnnotationSubtype.WIDGET);
		this.setH(defaultH());
	}

	/**
	 * For the property named by strings[2], v goes to PdfSerializer.setStringOrStreamProperty with
	 * the descriptors looked up from strings[3] and strings[1] on the runtime class. Every other
	 * property uses the superclass handling.
	 */
	@Override
	protected boolean initializePropertyFromRealizedObject(PdfDocument2 realizedObject, String propertyName, com.ixleza.internals.reflection.PropertyDescriptor mInfo, ParamDescriptor attr, Object v) {
		Class typ = getClass();
		if (propertyName.equals(strings[2])) {
			return (PdfSerializer.setStringOrStreamProperty(com.ixleza.internals.reflection.PropertyDescriptor.fromName(typ, strings[3]),
				com.ixleza.internals.reflection.PropertyDescriptor.fromName(typ, strings[1]),
				this,
				v));
		}
		return (super.initializePropertyFromRealizedObject(
			realizedObject,
			propertyName,
			mInfo,
			attr,
			v));
	}

	// strings are stored XOR-encoded and decoded on class load
	private static final String[] strings = {
		decode("\006Z"),
		decode("\006Z)eK1m\027"),
		decode("\006Z"),
		decode("\006Z")
	};

	/**
	 * XORs each char with a key that repeats every five positions, so positions 0, 5 and 10 share
	 * one key; the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 17;
					break;
				default:
					key = 57;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Only the property named by strings[0] is handled here; the labeled break sends other names
	 * to the superclass. If both string and stream are null, it returns false and writes nothing.
	 * Otherwise it writes the name, passes any stream to writeCtx.getReference, then writes the
	 * string if present, else the stream.
	 */
	@Override
	protected boolean writeCustomProperty(String name, Object value, ParamDescriptor attr, HashMap<String, RestrictionSet> restrictionSets, XrefEntry cryptoContextNumber, PdfDocumentWriter writeCtx) throws IOException {
		bail:
		{
			if (!name.equals(strings[0])) {
				break bail;
			}
			// the value is held either as a string or as a stream
			if (this.getRV() == null) {
				if (this.getRVStream() == null) {
					return (false);
				}
			}

			PdfSerializer.writeName(name, cryptoContextNumber, writeCtx);
			if (this.getRVStream() != null) {
				writeCtx.getReference(this.getRVStream());
			}

			Object val = this.getRV();
			if (val == null) {
				val = this.getRVStream();
			}
			PdfSerializer.writeObject(val, cryptoContextNumber, writeCtx, attr);

			return (true);
		}
		return (super.writeCustomProperty(name, value, attr,
			restrictionSets, cryptoContextNumber, writeCtx));
	}
}
