/*
 * Runs a repair step that reparses the whole file held in the shared stream reference into a fresh
 * stored stream, collecting the pages it meets on the way. The output then replaces the input in
 * that reference, so later steps read the rebuilt data. The structure options supply the
 * stored-stream provider, hold the found-pages list (cleared before each parse) and receive the
 * repaired stream.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.resourcehandling.images.StoredStream;
import com.ixleza.pdfdoc.repair.DocumentParser;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.pdfdoc.repair.StructureRepairOptions;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * Rebuilds the cross-reference table of the file of the reference into a stored stream of the structure options
 * (noting the pages found on the way), which the reference then holds.
 */
final class XrefRebuildTask extends ReparationMechanism<PdfDocument2, PdfRepairContext> {
	final RepairOptions options;
	/**
	 * Shared with the caller: read as the parser's input, then replaced with the rebuilt output.
	 */
	final AtomicReference<ImageInputStream> stream;

	XrefRebuildTask(RepairOptions options, AtomicReference<ImageInputStream> stream) {
		this.options = options;
		this.stream = stream;
	}

	@Override
	public void task(Problem<PdfDocument2, PdfRepairContext> problem, PdfRepairContext context) {
		StructureRepairOptions structure = options.getStructureOptions();
		StoredStream stored = structure.getStoredStreamProvider().makeStream();
		try {
			ImageOutputStream out = stored.acquire();
			structure.getPagesFound().clear();
			new DocumentParser().parseDocument(stream.get(), out, new PagesFoundCollector(options), null);
			// Rewinds the output so the next reader of the swapped-in stream starts at its
			// beginning.
			out.seek(0);
			structure.setRepairedStoredStream(stored);
			stream.set(out);
		}
		catch (IOException e) {
			// An I/O failure becomes an unchecked PdfException carrying the cause's message.
			throw new PdfException("The cross-reference table cannot be rebuilt: " + e.getMessage());
		}
	}
}
