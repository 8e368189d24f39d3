/*
 * Converts between raw file dictionaries and typed Java objects by reflection. propertiesOf finds
 * the annotated getters of a class once, sorts them by key and caches them. Reading runs
 * fromFilePdfDict, then initializeFromFilePdfDict, initializePdfProperties and initializeProperty:
 * it fills each property from its key and keeps every other key in extraEntries. Writing runs
 * toStream, writeDictionary and writeProperties: it writes the properties in key order, skipping
 * values that need not appear, and then the extra entries. The protected methods that return a
 * fixed result or do nothing are hooks that subclasses override.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * The reflective base of the typed dictionaries. A property is a public getter getXxx() marked with @ParamSpec
 * (flags, version, precision, elementClass) and its setter setXxx(); its PDF key is Xxx, and a public static
 * defaultXxx() gives its default. Keys without a property are kept as extra entries.
 */
@AtalaInternal
public class PdfDictionary2 extends PdfSerializer implements Cloneable {

	/** One property of a class: its key, getter, accessor and descriptor. */
	static final class Property {
		/**
		 * The getter name without its leading "get"; it is both the PDF key and the name handed to
		 * PropertyDescriptor.fromName.
		 */
		String key;
		Class<?> type;
		PropertyDescriptor descriptor;
		ParamDescriptor param;
		/**
		 * True when the class has no public one-argument setXxx; initializeProperty then never
		 * sets the property from the file.
		 */
		boolean readOnly;
	}

	/**
	 * Shared by every instance and thread. Two threads may build the same class's list at once;
	 * the last put wins, and both lists are equal.
	 */
	private static final Map<Class<?>, List<Property>> propertyCache = new ConcurrentHashMap<Class<?>, List<Property>>();
	/**
	 * hasOptionalValue compares dates with isEqual, which compares instants, so a value in another
	 * zone that denotes the same instant also counts as "no date".
	 */
	private static final DateTime minimumDate = new DateTime(1, 1, 1, 0, 0, 0, DateTimeZone.UTC);

	/**
	 * Holds file keys that match no property, realized without a target type; keys whose value
	 * realizes to null are not stored.
	 */
	private HashMap<String, Object> extraEntries = new HashMap<String, Object>();
	private boolean delayWriting = false;

	/**
	 * getMethods returns public methods, including inherited ones, in no fixed order. Sorting
	 * makes the write order stable. For example, keys "AA" and "AcroForm" compare 'A' (65) with
	 * 'c' (99) at the second character, so "AA" comes first.
	 */
	static List<Property> propertiesOf(Class<?> type) {
		List<Property> properties = propertyCache.get(type);
		if (properties != null)
			return properties;
		properties = new ArrayList<Property>();
		for (Method getter : type.getMethods()) {
			ParamSpec spec = getter.getAnnotation(ParamSpec.class);
			// Keeps only instance getters named get... that take no arguments and carry
			// @ParamSpec.
			if (spec == null || !getter.getName().startsWith("get") || getter.getParameterCount() != 0
					|| Modifier.isStatic(getter.getModifiers()))
				continue;
			Property p = new Property();
			p.key = getter.getName().substring(3);
			p.type = getter.getReturnType();
			p.descriptor = PropertyDescriptor.fromName(type, p.key);
			// The default comes from a public static defaultXxx(); it is null when that method is
			// missing or is not static.
			p.param = new ParamDescriptor(spec, defaultValue(type, p.key));
			p.readOnly = !hasSetter(type, p.key);
			properties.add(p);
		}
		Collections.sort(properties, new Comparator<Property>() {
			@Override
			public int compare(Property a, Property b) {
				return a.key.compareTo(b.key);
			}
		});
		propertyCache.put(type, properties);
		return properties;
	}

	/**
	 * Matches by name and argument count only; the argument type is not checked against the
	 * getter's type.
	 */
	private static boolean hasSetter(Class<?> type, String key) {
		for (Method m : type.getMethods())
			if (m.getName().equals("set" + key) && m.getParameterCount() == 1)
				return true;
		return false;
	}

	private static Object defaultValue(Class<?> type, String key) {
		try {
			Method m = type.getMethod("default" + key);
			return Modifier.isStatic(m.getModifiers()) ? m.invoke(null) : null;
		}
		catch (ReflectiveOperationException e) {
			// Covers a missing method and also an exception thrown inside defaultXxx, because the
			// reflective call wraps that exception in an InvocationTargetException.
			return null;
		}
	}

	private HashMap<String, RestrictionSet> restrictions() {
		HashMap<String, RestrictionSet> map = new HashMap<String, RestrictionSet>();
		for (Method m : getClass().getMethods()) {
			RestrictionFlags flags = m.getAnnotation(RestrictionFlags.class);
			if (flags != null && m.getName().startsWith("get"))
				map.put(m.getName().substring(3), new RestrictionSet(flags, null));
		}
		return map;
	}

	public final HashMap<String, Object> getExtraEntries() {
		return extraEntries;
	}

	public final boolean getDelayWriting() {
		return delayWriting;
	}

	public final void setDelayWriting(boolean value) {
		delayWriting = value;
	}

	public static ParamDescriptor getEmptyProperty() {
		return new ParamDescriptor();
	}

	/**
	 * The date that stands for "no date".
	 */
	public static DateTime getMinimumDate() {
		return minimumDate;
	}

	// ---- reading

	public static <T> T fromFilePdfDict(PdfDocument2 doc, PdfDictionary dict, Class<T> type, XrefEntry xref) {
		return fromFilePdfDict(doc, dict, type, false, xref);
	}

	/**
	 * Creates an object of the given class (or of the subclass the dictionary's type names) from a file
	 * dictionary. An indirect dictionary is registered with the
	 * document before its entries are read, so that references back to it find the same object.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromFilePdfDict(PdfDocument2 doc, PdfDictionary dict, Class<T> type, boolean delayed, XrefEntry xref) {
		T result;
		// The subclass named by the dictionary is used only if it extends the requested class;
		// otherwise the requested class is created.
		Class<?> concrete = ObjectTypes.objectTypeFromFilePdfDict(doc, dict, type, xref);
		if (type != concrete && type.isAssignableFrom(concrete))
			type = (Class<T>) concrete;
		try {
			// Uses the declared no-argument constructor, which may be private, because
			// setAccessible is called on it.
			Constructor<T> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			result = ctor.newInstance();
		}
		catch (ReflectiveOperationException e) {
			throw new PdfException("Cannot create " + type.getName() + ": " + e);
		}
		// Registered only when the dictionary is the entry's own top-level object (same instance),
		// and before reading, so a reference cycle back to this object resolves to it instead of
		// creating a second instance.
		if (doc != null && xref != null && xref.getObj() == dict)
			doc.registerRealizedObject(xref, result);
		((PdfDictionary2) result).initializeFromFilePdfDict(doc, dict, delayed, xref);
		return result;
	}

	protected void initializeFromFilePdfDict(PdfDocument2 document, PdfDictionary pdfDict, boolean delayed, XrefEntry reference) {
		List<Property> properties = propertiesOf(getClass());
		List<PropertyDescriptor> pdList = new ArrayList<PropertyDescriptor>();
		Set<String> keys = new HashSet<String>();
		for (Property p : properties) {
			pdList.add(p.descriptor);
			keys.add(p.key);
		}
		// Properties are read before the extra entries. The key set then keeps every property key
		// out of extraEntries, even when that property was skipped or failed.
		initializePdfProperties(document, pdList, pdfDict, delayed, reference);
		for (Entry<NameObject, PdfObject> entry : pdfDict.getValue().entrySet()) {
			String key = entry.getKey().getValue();
			if (keys.contains(key))
				continue;
			Object value = fromFilePdfObject(document, entry.getValue(), null, delayed, reference);
			if (value != null)
				extraEntries.put(key, value);
		}
	}

	protected void initializePdfProperties(PdfDocument2 document, List<PropertyDescriptor> pdList, PdfDictionary dict,
			boolean delayed, XrefEntry xref) {
		for (Property p : propertiesOf(getClass())) {
			// pdList lets a caller read only some properties; the base class passes them all.
			if (!pdList.contains(p.descriptor))
				continue;
			PdfObject value = dict.get(p.key);
			if (value == null) {
				// The boolean returned by invalidNullProperty is ignored here, so a missing
				// required key does not stop reading in the base class.
				if ((p.param.getFlags() & ParamFlags.INHERITED) != 0)
					inheritProperty(p);
				else
					invalidNullProperty(document, dict, p.key, p.param, xref);
				continue;
			}
			// A DELAY_PARSE property is left unset here even when its key is present.
			if ((p.param.getFlags() & ParamFlags.DELAY_PARSE) != 0)
				continue;
			initializeProperty(document, p.key, p.descriptor, p.param, value, delayed, dict, xref);
		}
	}

	private void inheritProperty(Property p) {
		// loadParent returns null in the base class, so inheritance does nothing unless a subclass
		// supplies a parent.
		PdfDictionary2 parent = loadParent();
		if (parent == null)
			return;
		PropertyDescriptor pd = PropertyDescriptor.fromName(parent.getClass(), p.key);
		Object value = (pd == null) ? null : pd.getValue(parent);
		// A primitive-typed property takes the parent's value without an isInstance test, because
		// isInstance would reject the boxed value.
		if (value != null && (p.type.isPrimitive() || p.type.isInstance(value)))
			p.descriptor.setValue(this, value);
	}

	/**
	 * Called for a property the dictionary lacks; returns whether the property was required.
	 */
	protected boolean invalidNullProperty(PdfDocument2 doc, PdfDictionary dictionary, String key, ParamDescriptor descriptor, XrefEntry xrefEntry) {
		// A property is required only when it is neither OPTIONAL nor has a default.
		return (descriptor.getFlags() & ParamFlags.OPTIONAL) == 0 && descriptor.getDefaultValue() == null;
	}

	protected void initializeProperty(PdfDocument2 doc, String key, PropertyDescriptor pd, ParamDescriptor pdv,
			PdfObject val, boolean delayed, PdfDictionary dict, XrefEntry xrefEntry) {
		Property property = null;
		for (Property p : propertiesOf(getClass()))
			if (p.key.equals(key))
				property = p;
		// A read-only property is never set, even when its key is present.
		if (property != null && property.readOnly)
			return;
		Class<?> type = getSuggestedType(doc, key, pd, val, dict, xrefEntry);
		if (type == null)
			type = (property != null) ? property.type : null;
		// Object.class here means no element class was given.
		Class<?> elementClass = (pdv.getElementClass() == Object.class) ? null : pdv.getElementClass();
		Object realized;
		try {
			realized = realize(doc, val, type, elementClass, pdv.getFlags(), delayed, xrefEntry);
		}
		catch (RuntimeException e) {
			// A failed realization is rethrown unless reportPropertyProblem accepts it, for
			// example when the property has CAN_FAIL_PARSING; then the property keeps its current
			// value.
			if (!reportPropertyProblem(doc, key, pd, pdv, null, val, xrefEntry))
				throw e;
			return;
		}
		if (initializePropertyFromRealizedObject(doc, key, pd, pdv, realized))
			return;
		// A null result for a primitive-typed property is dropped, so the property keeps its
		// current value instead of receiving null.
		if (realized == null && type != null && type.isPrimitive())
			return;
		pd.setValue(this, realized);
	}

	protected Class<?> getSuggestedType(PdfDocument2 document, String name, PropertyDescriptor info,
			PdfObject containerObject, PdfDictionary containerDocument, XrefEntry sourceObject) {
		return null;
	}

	/**
	 * Lets a subclass take a read value itself; returns true if it did.
	 */
	protected boolean initializePropertyFromRealizedObject(PdfDocument2 doc, String key, PropertyDescriptor pd,
			ParamDescriptor pdv, Object value) {
		return false;
	}

	/**
	 * Reports a property that could not be read; returns true if the problem was dealt with (the caller then goes
	 * on without the property), false if the caller should fail.
	 */
	public boolean reportPropertyProblem(PdfDocument2 doc, String name, PropertyDescriptor pd, ParamDescriptor pdv,
			Object value, PdfObject obj, XrefEntry xref) {
		return (pdv.getFlags() & ParamFlags.CAN_FAIL_PARSING) != 0;
	}

	protected PdfDictionary2 loadParent() {
		return null;
	}

	// ---- writing

	@Override
	public void toStream(XrefEntry xref, PdfDocumentWriter writer) {
		try {
			// Runs before anything is written, so subclasses can fill values that the writing
			// below reads.
			solidifyInitialValues();
			boolean referenced = writer.hasReference(this);
			if (referenced) {
				// When the writer already holds a reference to this object, its entry replaces the
				// given one and the dictionary is wrapped in an indirect-object definition.
				xref = writer.getReference(this);
				writeReferenceDefinitionBegin(this, xref, writer);
			}
			writeDictionary(xref, writer);
			if (referenced)
				writeReferenceDefinitionEnd(this, xref, writer);
		}
		catch (IOException e) {
			// Turns the checked IOException into the unchecked PdfException that toStream's
			// signature allows.
			throw new PdfException(e.getMessage());
		}
	}

	void writeDictionary(XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		IndentedWriter out = writer.getWriter();
		out.indent();
		out.println("<<");
		writeProperties(xref, writer);
		out.exdent();
		out.print(">>");
	}

	protected void solidifyInitialValues() {
	}

	protected void writeProperties(XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		// Computed once per write and passed to every writeCustomProperty and writeProperty call.
		HashMap<String, RestrictionSet> restrictions = restrictions();
		for (Property p : propertiesOf(getClass())) {
			Object value = p.descriptor.getValue(this);
			if (hasOptionalValue(p.key, value, p.param))
				continue;
			// The version check runs only for values that will be written, so an unset property
			// from a newer version never triggers it.
			writer.conditionallyThrowOnBadVersion(p.param.getVersion());
			if (isPropertyCustomStreamed(p.key, p.param)) {
				// For a custom-streamed property the hook's result is ignored; writeProperty is
				// never used as a fallback.
				writeCustomProperty(p.key, value, p.param, restrictions, xref, writer);
				continue;
			}
			if (!writeCustomProperty(p.key, value, p.param, restrictions, xref, writer))
				writeProperty(p.key, value, p.param, restrictions, xref, writer);
		}
		// Extra entries come after the properties, in HashMap order, and are written with no
		// ParamDescriptor.
		for (Entry<String, Object> entry : extraEntries.entrySet()) {
			writeName(entry.getKey(), xref, writer);
			writeObject(entry.getValue(), xref, writer, null);
			writer.getWriter().println();
		}
	}

	/**
	 * Writes a property as its key and value; returns true (it was written).
	 */
	protected boolean writeProperty(String key, Object value, ParamDescriptor pd,
			HashMap<String, RestrictionSet> restrictions, XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		writeName(key, xref, writer);
		writeObject(value, xref, writer, pd);
		writer.getWriter().println();
		return true;
	}

	/**
	 * Tells whether a value need not be written: none, the default, an enum's NONE where that signals absence, or
	 * the minimum date.
	 */
	protected boolean hasOptionalValue(String key, Object value, ParamDescriptor pd) {
		// A null is always skipped. The enum NONE rule applies even without OPTIONAL; the date,
		// empty-list and default rules below need OPTIONAL.
		if (value == null)
			return true;
		int flags = pd.getFlags();
		if ((flags & ParamFlags.ENUM_NONE_SIGNALS_OPTIONAL) != 0 && value instanceof Enum
				&& ((Enum<?>) value).name().equals("NONE"))
			return true;
		if ((flags & ParamFlags.OPTIONAL) == 0)
			return false;
		if (value instanceof DateTime && ((DateTime) value).isEqual(minimumDate))
			return true;
		if (value instanceof PdfObjectList && ((PdfObjectList) value).isEmpty())
			return true;
		// For example, an OPTIONAL property whose default is Boolean.FALSE and whose value is
		// FALSE is skipped, while the same value without OPTIONAL is written. A null default never
		// matches.
		return value.equals(pd.getDefaultValue());
	}

	protected boolean isPropertyCustomStreamed(String key, ParamDescriptor pd) {
		return (pd.getFlags() & ParamFlags.CUSTOM_STREAMED) != 0;
	}

	/**
	 * Lets a subclass write a property itself; returns true if it did.
	 */
	protected boolean writeCustomProperty(String key, Object value, ParamDescriptor pd,
			HashMap<String, RestrictionSet> restrictions, XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		return false;
	}

	// ---- cloning

	@Override
	public Object clone() {
		try {
			PdfDictionary2 copy = (PdfDictionary2) super.clone();
			// The copy gets its own extra-entry map, so adding or removing keys on it leaves the
			// original alone; the values themselves are shared.
			copy.extraEntries = new HashMap<String, Object>(extraEntries);
			return copy;
		}
		catch (CloneNotSupportedException e) {
			throw new PdfException(e.getMessage());
		}
	}

	/**
	 * Clones the dictionary for another document; subclasses clone some properties themselves.
	 */
	public PdfDictionary2 clone(ObjectRegistry registry) {
		PdfDictionary2 copy = (PdfDictionary2) clone();
		// The mapping is registered before the per-property hooks and onEndClone run, so those
		// hooks can already find this object in the registry.
		registry.registerMapping(this, copy);
		for (Property p : propertiesOf(getClass()))
			if (isCustomCloned(registry, p.key))
				customCloneProperty(registry, p.key, copy);
		onEndClone(registry, this, copy);
		return copy;
	}

	protected boolean isCustomCloned(ObjectRegistry registry, String name) {
		return false;
	}

	protected void customCloneProperty(ObjectRegistry registry, String name, PdfDictionary2 clone) {
	}

	protected void onEndClone(ObjectRegistry registry, PdfDictionary2 source, PdfDictionary2 clone) {
	}
}
