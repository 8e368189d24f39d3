/*
 * Shares one parsed PdfDocument2 among all pages that read from the same input stream. The
 * constructor counts pages per stream. Each call to getDocumentAndMarkUse parses the document on
 * first need and uses up one count. When the last count is used, the entry's reference is dropped.
 * Callers must therefore fetch each page no more times than it was counted.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
class DocumentCache {
	private HashMap<ImageInputStream, CacheEntry> documentsByStream = new HashMap<ImageInputStream, CacheEntry>();

	/**
	 * Pages whose streams are equal map keys share one entry, so three pages on stream A and one
	 * on stream B give use counts of 3 and 1.
	 */
	public DocumentCache(List<PdfPage> pages) {
		for (PdfPage page : pages) {
			CacheEntry entry = documentsByStream.get(page.getStream());
			if (entry != null) {
				entry.uses++;
			} else {
				entry = new CacheEntry(this, null);
				entry.uses = 1;
				documentsByStream.put(page.getStream(), entry);
			}
		}
	}

	/**
	 * Throws a PdfException with the first stored message for a stream the constructor never saw,
	 * and with the second stored message once that stream's count is used up.
	 */
	public PdfDocument2 getDocumentAndMarkUse(PdfPage page) throws IOException {
		CacheEntry entry = documentsByStream.get(page.getStream());
		if (entry == null) {
			throw new PdfException(strings[0]);
		}
		if (entry.uses == 0) {
			throw new PdfException(strings[1]);
		}
		if (entry.doc == null) {
			// Passwords and repair options come from the page's parent when it has one; otherwise
			// null is passed for each.
			String user, owner;
			user = page.getParent() == null ? null : page.getParent().getUserPassword();
			owner = page.getParent() == null ? null : page.getParent().getOwnerPassword();
			RepairOptions repairOptions = page.getParent() == null ? null : page.getParent().getRepairOptions();
			// The reference lets createMLPdfDocument supply a replacement stream, and whatever it
			// holds afterwards is written back to the page.
			AtomicReference<ImageInputStream> streamReference = new AtomicReference<ImageInputStream>(page.getStream());
			entry.doc = PdfDocument2.createMLPdfDocument(user, owner, repairOptions, streamReference);
			page.setStream(streamReference.get());
		}
		entry.uses--;
		PdfDocument2 doc = entry.doc;
		// With uses 3, the third call returns the document and clears the entry, so a fourth call
		// fails the uses == 0 check instead of reparsing.
		if (entry.uses == 0) {
			entry.doc = null;
		}
		return doc;
	}

	private static final String[] strings;
	static
	{
		// Decodes the masked string literals with a repeating five-value XOR key.
		String[] woahman = new String[2];
		int amaze = 0;
		int fantastic = -1;
		// The loop fills exactly two slots: the first pass takes the default branch and stores
		// index 0, then the state 0 pass stores index 1 and exits.
		whileamaze:
		while (true) {
			String areasome = "";
			char bro = 0;
			char[] crazy = areasome.toCharArray();
			int soo;
			for (soo = 0; crazy.length > soo; soo++) {
				switch (soo % 5)
				{
				case 0:
					bro = 121;
					break;
				case 1:
					bro = 13;
					break;
				case 2:
					bro = 75;
					break;
				case 3:
					bro = 73;
					break;
				default:
					bro = 117;
					break;
				}
				crazy[soo] = (char)(crazy[soo] ^ bro);
			}
			String cool = new String(crazy).intern();
			switch (fantastic)
			{
			case 0:
				woahman[amaze] = cool;
				break whileamaze;
			default:
				woahman[amaze] = cool;
				amaze++;
				fantastic = 0;
				continue whileamaze;
			}
		}
		strings = woahman;
	}
}
