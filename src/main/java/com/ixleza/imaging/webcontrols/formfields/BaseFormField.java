package com.ixleza.imaging.webcontrols.formfields;

import com.ixleza.pdfdoc.generating.forms.FormElement;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class to represent form fields.
 * Abstract - should not be instantiated
 */
abstract class BaseFormField extends BasePdfHashtable
{
	private static final long serialVersionUID = 1L;
	public static String TypeField;
	public static String FieldFullNameField;
	public static String RequiredField;
	public static String ReadonlyField;
	public static String ChildrenField;
	public static String ChildIndexField;
	public static String GroupField;

	/**
	 * Key names are decoded once, when the class is initialised. This decode uses a different key
	 * from BaseWidgetField's, so literals cannot be moved between the two classes.
	 */
	static
	{
		TypeField = decode("$\010X\004");
		FieldFullNameField = decode(">\020E\004");
		RequiredField = decode("\"\024Y\024o\"\024L");
		ReadonlyField = decode("\"\024I\005i>\035Q");
		ChildrenField = decode("3\031A\015b\"\024F");
		ChildIndexField = decode("3\031A\015b\031\037L\004~");
		GroupField = decode("7\003G\024v");
	}

	/**
	 * Decodes a key name stored XOR-encoded with a repeating five-value key.
	 */
	private static String decode(String encoded)
	{
		// XOR is its own inverse, so the same loop turns a plain name into its literal.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 80;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 97;
					break;
				default:
					key = 6;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructor
	 * @param form The form object that owns this field
	 * @param resources The object that knows about forms and resources
	 * @param element The form element that this represents
	 */
	protected BaseFormField(PdfForm form, GlobalResources resources, FormElement element)
	{
		// An unnamed field gets a name from its index among its parent's children, e.g. the third
		// child of "a" becomes "a.#2". Without a parent it is "#0".
		if (element.getFieldName() == null)
		{
			int index = 0;
			FormElement parent = element.getParentField();
			if (parent != null)
				index = parent.getChildFields().indexOf(element);
			String fullname = (parent != null ? parent.getFieldFullName() + "." : "") + PdfNameGenerator.GenerateName(element
					.getFieldName(), index);
			put(FieldFullNameField, fullname);
		}
		else
			put(FieldFullNameField, element.getFieldFullName());
		put(RequiredField, element.getIsFieldRequired());
		put(ReadonlyField, element.getIsFieldReadOnly());
	}
	
	/**
	 * Constructor
	 */
	protected BaseFormField(HashMap hash) 
	{ }

	/**
	 * Import and convert the information in this field into the form element
	 * @param form The PdfForm object that will own this element if not null
	 * @param owner An element to import into
	 */
	public void ImportInto(PdfForm form, FormElement owner, GlobalResources resources) throws IOException
	{
		if (owner != null)
		{
			AtomicInteger nIndex = new AtomicInteger();
			// A generated last part gives null here, so the field is unnamed again.
			owner.setFieldName(PdfNameGenerator.StripGeneratedName(getString(FieldFullNameField),
					nIndex));
			String parentName = "";
			if (owner.getParentField() != null)
				parentName = owner.getParentField().getFieldFullName() + ".";
			try
			{
				// the full name adds nothing to the parent's, so the field has no name of its own
				if (parentName.equals(owner.getFieldFullName()))
				{
					owner.setFieldName(null);
				}
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			// A missing or non-Boolean value counts as false.
			owner.setIsFieldRequired(getBoolean(RequiredField));
			owner.setIsFieldReadOnly(getBoolean(ReadonlyField));

			// Children are matched to the owner's child fields by position. The list needs at
			// least as many entries as the owner has children. Entries that are not form fields
			// are skipped but still use up their position.
			if (get(ChildrenField) != null)
			{
				int ii = 0;
				ArrayList children = (ArrayList)get(ChildrenField);
				Iterator<FormElement> childIter = ((List<FormElement>)(List)owner.getChildFields()).listIterator();
				while(childIter.hasNext())
				{
					FormElement e = childIter.next();
					BaseFormField f = com.ixleza.internals.reflection.ObjectCasts.as(children.get(ii++), BaseFormField.class);
					try
					{
						if (f != null)
							f.ImportInto(form, e, resources);
					}
					catch (IOException ex)
					{
						throw ex;
					}
				}
			}
		}
	}

}
