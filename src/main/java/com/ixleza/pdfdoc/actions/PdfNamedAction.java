/*
 * Models a PDF action that runs a named action and converts it to and from the mid-level
 * NamedAction. fromMLPdfNamedAction appends the converted action to the caller's list. It then
 * walks the Next chain and hands each Action to PdfAction.FromMLPdfAction, so a chain of actions
 * ends up flattened into the list in order. toMLPdfAction writes back only the name.
 */
package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.midlevel.Action;
import com.ixleza.pdfdoc.midlevel.NamedAction;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.products.AtalaInternal;

public class PdfNamedAction extends PdfAction
{
	// Names recognised by isStandardName
	private static String[] standardNames = {
		decode("hlJ?<GnW"),
		decode("v{W=<GnW"),
		decode("``@8\030vhU."),
		decode("jhA?<GnW")
	};
	private static final String nullNameMessage = decode("");

	// One of the standard names, or even a custom one
	private String name;

	public PdfNamedAction()
	{
		// With no argument, the first entry of standardNames is used.
		this(standardNames[0]);
	}

	public PdfNamedAction(String name)
	{
		// Only the constructor rejects null; setName stores any value, null included.
		if (name == null)
			throw new IllegalArgumentException(nullNameMessage);

		setName(name);
	}

	@Override
    public PdfActionType getActionType()
	{
		return PdfActionType.PERFORM_NAMED_ACTION;
	}

	@AtalaInternal
	public static void fromMLPdfNamedAction(PdfDocument2 document, NamedAction action, PdfActionList actions)
	{
		if (action == null)
			return;

		// A missing N falls back to the first standard name, so the constructor's null check can't
		// throw here.
		String name = action.getN() == null ? standardNames[0] : action.getN();

		PdfNamedAction namedAction = new PdfNamedAction(name);
		actions.add(namedAction);

		if (action.getNext() != null)
		{
			for (Object o : action.getNext())
			{
				if (o instanceof Action)
					PdfAction.FromMLPdfAction(document, (Action)o, actions);
			}
		}
	}

	@Override
	@AtalaInternal
	public Action toMLPdfAction(PdfDocument3 document, PdfDocumentWriter writer)
	{
		NamedAction action = new NamedAction();
		action.setN(getName());
		return action;
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String value)
	{
		name = value;
	}

	public static boolean isStandardName(String name)
	{
		for (String standardName : standardNames)
		{
			// The match is exact and case-sensitive, and name must not be null because equals is
			// called on it.
			if (name.equals(standardName))
				return true;
		}
		return false;
	}

	// Decodes an obfuscated string literal
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 38;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 50;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 108;
					break;
			}
			// Each char is XORed with a key picked by its position mod 5, so index 7 uses case 2,
			// key 50.
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
}
