/*
 * Loads a PDF as a repair step: when run, it opens the stored path with the stored password,
 * repair options and first stream. It puts the opened document into the first slot of an array the
 * caller supplies, so the caller can read it after the task has run. An IOException from opening
 * is passed to the error helper with the class's log tag and is not rethrown.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfErrorHelper;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.stream.ImageInputStream;

final class DocumentLoadTask
	extends ReparationMechanism<PdfDocument2, PdfRepairContext>
{
	private static final String logTag;

	static
	{
		logTag = "".intern();
	}

	/**
	 * Only index 0 is written, and only when opening succeeds.
	 */
	final PdfDocument2[] documents;
	final String sourcePath;
	final String password;
	final RepairOptions options;
	final ImageInputStream[] streams;

	DocumentLoadTask(
		PdfDocument2[] documents, 
		String sourcePath, 
		String password, 
		RepairOptions options, 
		ImageInputStream[] streams)
	{
		this.documents = documents;
		this.sourcePath = sourcePath;
		this.password = password;
		this.options = options;
		this.streams = streams;
	}

	@Override
	public void task(
		Problem<PdfDocument2, PdfRepairContext> source, 
		PdfRepairContext context)
	{
		AtomicReference recovered = new AtomicReference();

		try
		{
			documents[0] = PdfDocument2.open(
				sourcePath, 
				password, 
				options, 
				streams[0], 
				recovered);
		}
		catch (IOException e)
		{
			PdfErrorHelper.exception(logTag, e);
		}
	}
}
