package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.stream.ImageInputStream;

/**
 * This caches the documents is uses, so that streams that are rendered multiple times do not get re-parsed
 * each time.
 */
@AtalaInternal
public class DocumentCache
{
	public DocumentCache()
	{
		documents = new HashMap<ImageInputStream, PdfDocument2>();
	}
	
	/**
	 * Find the cached document for this stream, parsing and caching if necessary
	 * @param input The stream to look for in the cache
	 * @param preferredTextExtraction The preferred text extraction setting
	 * @param preferredImageExtraction The preferred image extraction setting
	 * @param repairOptions The current settings to use for auto-repair
	 * @return The document or null if this is not a document
	 */
	public PdfDocument2 getDocument(AtomicReference<ImageInputStream> input, String preferredTextExtraction, String preferredImageExtraction, RepairOptions repairOptions)
	{
		PdfDocument2 document;
		ImageInputStream stream=input.get();
		if (!documents.containsKey(stream))
		{
			// On failure the result is null and nothing is cached, so a later call parses again.
			document=null;
			
			try
			{
				document=PdfDocument2.createMLPdfDocument(preferredTextExtraction, preferredImageExtraction, repairOptions, input);
				// The document is cached under whatever stream the reference holds after creation,
				// which may differ from the stream looked up above.
				stream=input.get();
				
				// This might be null, garbage, for example
				if (document!=null)
				{
					documents.put(stream, document);
				}
			}
			catch (PdfException ioex)
			{
				// If we got an exception, leave document as null and no stream in the cache so we can try again with another stream
			}
		}
		else
		{
			document=documents.get(stream);
		}
		
		return document;
	}
	
	/**
	 * Remove this document from the cache if present, returning it
	 * @param input The stream reference used to reference this document
	 * @return The document or null if not in the cache
	 */
	public PdfDocument2 remove(ImageInputStream input)
	{
		// Returns null for a stream that is not cached; removal happens only when a document is
		// present.
		PdfDocument2 document=documents.get(input);
		
		if (document!=null)
		{
			documents.remove(input);
		}
		
		return document;
	}
	
	private HashMap<ImageInputStream, PdfDocument2> documents;
};
