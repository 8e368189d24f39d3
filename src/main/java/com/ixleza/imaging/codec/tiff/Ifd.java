package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.codec.CodecErrorEvent;
import com.ixleza.imaging.codec.CodecErrorEventListener;
import com.ixleza.imaging.metadata.TiffTagDataType;

import java.io.IOException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.event.EventListenerList;

/**
 * An image file directory: its entries, the directories it points to, and whether it ends with the
 * offset of a next directory.
 */
abstract class Ifd
{
	/**
	 * _subIFDList and _tiffDECollection are filled by reading. _numNextIfdOffset decides whether
	 * four next-directory bytes follow the entries.
	 */
	protected List<ImageFileDirectory> _subIFDList;
	protected DirectoryEntryList _tiffDECollection;
	protected boolean _numNextIfdOffset;

	private final EventListenerList listeners = new EventListenerList();

	public final void addCodecErrorListener(CodecErrorEventListener listener)
	{
		listeners.add(CodecErrorEventListener.class, listener);
	}

	protected void fireCodecError(CodecErrorEvent evt)
	{
		for (CodecErrorEventListener listener : listeners.getListeners(CodecErrorEventListener.class))
			listener.codecErrorEventOccurred(evt);
	}

	/**
	 * Writes the directory at the stream's position in the stream's byte order: its entries, the next
	 * directory offset (0), the values kept outside the entries (copied from the source the directory
	 * was read from) and the sub directories. Entries that point to directories that were not read
	 * (Exif, GPS) are left out, as their offsets would no longer hold.
	 *
	 * @param stream the stream to write to
	 * @param source the stream the directory was read from
	 */
	public void writeToStream(ImageOutputStream stream, ImageInputStream source) throws IOException
	{
		TiffByteOrder order = stream.getByteOrder() == ByteOrder.BIG_ENDIAN ? TiffByteOrder.MAC : TiffByteOrder.PC;
		TiffWriter writer = new TiffWriter(stream, order);
		List<DirectoryEntry> entries = new ArrayList<DirectoryEntry>();
		// Exif and GPS entries are dropped, because no sub directory was read for them. Other
		// directory entries are kept only when a sub directory with their tag exists.
		for (DirectoryEntry entry : _tiffDECollection)
			if (!pointsToDirectory(entry) || subIfd(entry.getTagID().intValue()) != null)
				entries.add(entry);
		long start = stream.getStreamPosition();
		// Values start after the 2-byte count, 12 bytes per entry and the optional 4-byte next
		// offset. For example, 5 entries starting at 100 give 100 + 2 + 60 + 4 = 166.
		long valuePosition = start + 2 + 12L * entries.size() + (_numNextIfdOffset ? 4 : 0);
		writer.write(new UShort(entries.size()));
		for (DirectoryEntry entry : entries)
		{
			writer.write(entry.getTagID());
			writer.write(entry.getType());
			writer.write(new SInt(entry.getCount()));
			if (entry.hasOffsetValue())
			{
				// Offsets are handed out in entry order. The value loop below must write the same
				// entries, in the same order and with the same sizes.
				writer.write(new SInt((int) valuePosition));
				valuePosition += entry.getOffsetValueSize();
			}
			else
			{
				// the value as the source stored it, in its byte order
				byte[] raw = new byte[4];
				// Several values fill all four bytes. A single value takes its type's size, capped
				// at 4.
				int size = entry.getCount() > 1 ? 4 : Math.min(entry.getDataType().getSize(), 4);
				TiffNumber.putBits(raw, 0, ((TiffNumber) entry.getOffset()).longValue(), size, entry.getByteOrder());
				stream.write(reorder(raw, entry, order));
			}
		}
		if (_numNextIfdOffset)
			writer.write(new SInt(0));
		// Runs in the same order as the entry loop, so each block lands at the offset written for
		// it.
		for (DirectoryEntry entry : entries)
		{
			if (!entry.hasOffsetValue())
				continue;
			byte[] values = new byte[entry.getOffsetValueSize()];
			source.seek(((TiffNumber) entry.getOffset()).longValue());
			source.readFully(values);
			stream.write(reorder(values, entry, order));
		}
		for (ImageFileDirectory subIfd : _subIFDList)
		{
			// Each sub directory follows the values, and its entry's 4-byte slot is patched once
			// its start is known.
			long subStart = stream.getStreamPosition();
			subIfd.writeToStream(stream, source);
			long end = stream.getStreamPosition();
			// The slot sits 8 bytes into the entry, past the tag, type and count. The stream then
			// returns to the end so the next sub directory follows.
			stream.seek(start + 2 + 12L * entries.indexOf(entryOf(entries, subIfd.getReferenceTagId())) + 8);
			writer.write(new SInt((int) subStart));
			stream.seek(end);
		}
	}

	private static boolean pointsToDirectory(DirectoryEntry entry)
	{
		return entry.getType().intValue() == TiffTagDataType.IFD.getValue()
				|| ImageFileDirectory.isSubIfdTag(entry.getTagID());
	}

	private ImageFileDirectory subIfd(int tagId)
	{
		for (ImageFileDirectory subIfd : _subIFDList)
			if (subIfd.getReferenceTagId() == tagId)
				return subIfd;
		return null;
	}

	private static DirectoryEntry entryOf(List<DirectoryEntry> entries, int tagId)
	{
		for (DirectoryEntry entry : entries)
			if (entry.getTagID().intValue() == tagId)
				return entry;
		return null;
	}

	/**
	 * Turns values read in the entry's byte order into the given one: each number's bytes (each half
	 * of a rational's) are reversed when the orders differ.
	 */
	private static byte[] reorder(byte[] values, DirectoryEntry entry, TiffByteOrder order)
	{
		// A rational is two 4-byte numbers, and each one is swapped separately.
		int unit = entry.getDataType() == TiffTagDataType.RATIONAL || entry.getDataType() == TiffTagDataType.SRATIONAL
				? 4 : entry.getDataType().getSize();
		// Single-byte types have nothing to swap. Otherwise the array passed in is reversed in
		// place and returned.
		if (entry.getByteOrder().equals(order) || unit == 1)
			return values;
		for (int i = 0; i + unit <= values.length; i += unit)
			for (int j = 0; j < unit / 2; j++)
			{
				byte b = values[i + j];
				values[i + j] = values[i + unit - 1 - j];
				values[i + unit - 1 - j] = b;
			}
		return values;
	}
}
