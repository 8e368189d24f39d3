/*
 * Deferred task that drives a SubmitFormPatch during writing. Page-begin events retry filling the
 * submit action's field references. At document end, any reference still unfilled raises
 * PdfException, while other events leave the task in place.
 */
package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.midlevel.DeferredEvent;
import com.ixleza.pdfdoc.midlevel.DeferredTask;
import com.ixleza.pdfdoc.midlevel.EventType;
import com.ixleza.pdfdoc.midlevel.ObjectRegistry;

class SubmitFormPatchTask implements DeferredTask<SubmitFormPatch>
{

	final PdfSubmitFormAction action;

	private SubmitFormPatchTask(PdfSubmitFormAction parent)
	{
		this.action = parent;
	}

	SubmitFormPatchTask(PdfSubmitFormAction action, SubmitFormActionHolder holder)
	{
		this(action);
	}

	@Override
	public boolean task(ObjectRegistry registry,
			DeferredEvent<SubmitFormPatch> event)
	{
		try
		{
			// Returning the patch result lets the task finish as soon as all fields are linked, or
			// stay registered when some pages are not yet available.
			if (event.eventType == EventType.BEGIN_WRITE_PAGE)
			{
				return event.memo.patch();
			}
		}
		catch (PdfException e)
		{
			throw e;
		}

		if (event.eventType == EventType.END_DOCUMENT)
		{
			// Final attempt. A patch still incomplete now is treated as a failure rather than
			// retried later.
			boolean completedPatch = event.memo.patch();
			
			try
			{
				if (completedPatch)
				{
					return true;
				}
			}
			catch (PdfException e)
			{
				throw e;
			}

			// we are done and couldn't locate the stuff we needed
			throw new PdfException(errorMessage);
		}

		// this task is still OK to run next round
		return false;
	}

	private static final String errorMessage;
	
	/**
	 * Sets the message at class load by XOR-ing each character with a key chosen from five values
	 * by index mod 5, then interning the result.
	 */
	static
	{
		char[] charArray = "".toCharArray();
		int length = charArray.length;
		int index = 0;
		// strings of at most one character are decoded before the length check
		boolean decodeNext = length == 1;
		while (true)
		{
			if (decodeNext)
			{
				int key;
				switch (index % 5)
				{
					case 0:
						key = 127;
						break;
					case 1:
						key = 90;
						break;
					case 2:
						key = 125;
						break;
					case 3:
						key = 97;
						break;
					default:
						key = 69;
						break;
				}
				charArray[index] = (char) (charArray[index] ^ key);
				index++;
				decodeNext = false;
				continue;
			}
			if (length <= index)
			{
				errorMessage = new String(charArray).intern();
				break;
			}
			decodeNext = true;
		}
	}

}
