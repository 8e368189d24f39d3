/*
 * Holds a PDF dictionary that always reports type GROUP, with a subtype, isolated and knockout
 * flags, and a colour space kept either as a named ColorSpaceType or as a list of objects. While a
 * file is read, initializeProperty fills the colour space, resolving indirect references
 * recursively and choosing the named or list form from the value's shape. setCS and setCSArray
 * record which form is active in usesNamedColorSpace, and writeCustomProperty uses that flag to
 * decide what to write. Property names are looked up in a strings table that is built when the
 * class loads.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.internals.PdfObjectList;

import java.io.IOException;
import java.util.HashMap;

public class MLPdfGroupAttributes extends PdfDictionary2
{
	// Property-name strings are stored XOR-encoded and decoded once on class load.
	static
	{
		String[] encoded = new String[] { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			decoded[index] = decode(encoded[index]);
		}
		strings = decoded;
	}

	/**
	 * Each character is XORed with a key picked by its index modulo 5, so the key sequence repeats
	 * every five characters, and the result is interned.
	 */
	private static String decode(String value)
	{
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 38;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 48;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected boolean writeCustomProperty(String propertyName, Object value, ParamDescriptor descriptor, HashMap<String, RestrictionSet> dictionaryProperties, XrefEntry xrefEntry, PdfDocumentWriter writer) throws IOException
	{
		// Only the property matched by strings[0] is written from the colour-space fields, and the
		// last setter called decides which form is used.
		if (propertyName.equals(MLPdfGroupAttributes.strings[0]))
		{
			if (this.usesNamedColorSpace)
			{
				// A named colour space left at NONE returns false without writing anything.
				if (this.colorSpace == ColorSpaceType.NONE)
				{
					return false;
				}
				PdfSerializer.writeName(MLPdfGroupAttributes.strings[2], xrefEntry, writer);
				PdfSerializer.writeObject(this.colorSpace, xrefEntry, writer, descriptor);
				return true;
			}
			else
			{
				// In the list form, a null list likewise returns false without writing.
				if (this.colorSpaceArray == null)
				{
					return false;
				}
				// getReference is called on the list, and then on any dictionary found at index 1
				// or at index 1 of a nested Object[] held there, all before the list itself is
				// written.
				writer.getReference(this.colorSpaceArray);
				if (this.colorSpaceArray.size() > 1)
				{
					if (this.colorSpaceArray.get(1) instanceof PdfDictionary2)
					{
						writer.getReference(this.colorSpaceArray.get(1));
					}
					else if (this.colorSpaceArray.get(1) instanceof Object[])
					{
						Object[] cs = ObjectCasts.as(this.colorSpaceArray.get(1), Object[].class);
						if (cs.length >= 2)
						{
							if (cs[1] instanceof PdfDictionary2)
							{
								writer.getReference(cs[1]);
							}
						}
					}
				}
				PdfSerializer.writeName(MLPdfGroupAttributes.strings[1], xrefEntry, writer);
				PdfSerializer.writeReferencedObject(this.colorSpaceArray, xrefEntry, writer);
				return true;
			}
		}
		else
		{
			return super.writeCustomProperty(propertyName, value, descriptor, dictionaryProperties, xrefEntry, writer);
		}
	}

	@ParamSpec(flags = 8)
	public final DictionaryType getType()
	{
		return DictionaryType.GROUP;
	}

	@ParamSpec(flags = 8)
	public final String getS()
	{
		return this.subtype;
	}

	public final void setS(String subtype)
	{
		this.subtype = subtype;
	}

	@ParamSpec(flags = 4)
	public final boolean getI()
	{
		return this.isolated;
	}

	public final void setI(boolean isolated)
	{
		this.isolated = isolated;
	}

	@ParamSpec(flags = 4)
	public final boolean getK()
	{
		return this.knockout;
	}

	public final void setK(boolean knockout)
	{
		this.knockout = knockout;
	}

	@ParamSpec(flags = 30)
	public final ColorSpaceType getCS()
	{
		return this.colorSpace;
	}

	/**
	 * Switches to the named form; a later setCSArray call switches back.
	 */
	public final void setCS(ColorSpaceType colorSpace)
	{
		this.colorSpace = colorSpace;
		this.usesNamedColorSpace = true;
	}

	public final PdfObjectList getCSArray()
	{
		return this.colorSpaceArray;
	}

	/**
	 * Switches to the list form, so writeCustomProperty ignores colorSpace until setCS is called
	 * again.
	 */
	public final void setCSArray(PdfObjectList colorSpaceArray)
	{
		this.colorSpaceArray = colorSpaceArray;
		this.usesNamedColorSpace = false;
	}

	public MLPdfGroupAttributes()
	{
		this.colorSpace = ColorSpaceType.NONE;
		this.usesNamedColorSpace = true;
		this.setS(MLPdfGroupAttributes.strings[4]);
	}

	@Override
	protected void initializeProperty(PdfDocument2 doc, String propertyName, PropertyDescriptor propertyDescriptor, ParamDescriptor parameterDescriptor, PdfObject value, boolean fromObjectStream, PdfDictionary containerDict, XrefEntry xref)
	{
		int i = 0;
		if (propertyName.equals(MLPdfGroupAttributes.strings[3]))
		{
			// An indirect reference is resolved through the document, and the method calls itself
			// with the resolved object and that object's own xref entry.
			if (value.getType() == ObjectType.OBJECT_DEF)
			{
				ObjectReference r = ObjectCasts.as(value, ObjectReference.class);
				PdfObject cs = doc.getFileObject(r.getId(), r.getGeneration());
				XrefEntry colorSpaceXref = doc.getXrefFromFilePdfObject(cs);
				this.initializeProperty(doc, propertyName, propertyDescriptor, parameterDescriptor, cs, fromObjectStream, containerDict, colorSpaceXref);
			}
			else if (value.getType() == ObjectType.NAME)
			{
				NameObject colorSpaceName = ObjectCasts.as(value, NameObject.class);
				// valueof is called through the DEVICE_RGB constant to find the constant matching
				// the name.
				ColorSpaceType type = (ColorSpaceType)ColorSpaceType.DEVICE_RGB.valueof(colorSpaceName.getValue());
				this.setCS(type);
			}
			else if (value.getType() == ObjectType.ARRAY)
			{
				ObjectArray csArray = (ObjectArray)value;
				PdfObject csNameObj = csArray.get(0);
				PdfObject csSpace = (csArray.length() > 1 ? csArray.get(1) : null);
				// The first element is cast to NameObject, so a first element of any other type
				// makes the cast throw.
				NameObject csType = (NameObject)csNameObj;
				// newList holds the colour-space name at index 0 and the converted second element
				// at index 1, which is the layout writeCustomProperty inspects.
				PdfObjectList newList = new PdfObjectList();
				newList.add(ColorSpaceNames.fromString(csType.getValue()));
				if (csSpace != null)
				{
					newList.add(PdfSerializer.fromFilePdfObject(doc, csSpace, ColorSpaceNames.getColorSpaceType(csType.getValue()), true, xref));
					this.setCSArray(newList);
				}
				else if (csType != null)
				{
					ColorSpaceType csRawType = ColorSpaceType.valueOf(csType.getValue());
					this.setCS(csRawType);
				}
				// Elements from index 2 onward are added after setCSArray has stored newList, and
				// they still reach the stored list because it is the same object.
				for (i = 2; i < csArray.length(); i++)
				{
					newList.add(PdfSerializer.fromFilePdfObject(doc, csArray.get(i), true, xref));
				}
				PdfImage.correctStringInIndexedColorspace(newList);
			}
		}
		else
		{
			super.initializeProperty(doc, propertyName, propertyDescriptor, parameterDescriptor, value, fromObjectStream, containerDict, xref);
		}
	}

	private static final String[] strings;

	private String subtype;

	private boolean isolated;

	private boolean knockout;

	private ColorSpaceType colorSpace = ColorSpaceType.NONE;

	private PdfObjectList colorSpaceArray;

	/**
	 * True while colorSpace is the active form and false while colorSpaceArray is; it is set by
	 * the constructor, setCS and setCSArray.
	 */
	private boolean usesNamedColorSpace = true;
}
