package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.codec.CodecErrorEventListener;
import com.ixleza.imaging.codec.CodecException;
import com.ixleza.imaging.metadata.TiffTagDataType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.stream.ImageInputStream;

/**
 * Reads the header and the image file directories of a TIFF stream.
 */
class TiffReader
{
	private TiffHeader header;
	private final List<Ifd> ifds = new ArrayList<Ifd>();
	private final List<CodecErrorEventListener> listeners = new ArrayList<CodecErrorEventListener>();

	public void addCodecErrorListener(CodecErrorEventListener listener)
	{
		listeners.add(listener);
	}

	public TiffHeader getHeader()
	{
		return header;
	}

	/**
	 * The directories read, one for each page.
	 */
	public List<Ifd> getIFDList()
	{
		return ifds;
	}

	/**
	 * Reads the directories of all pages.
	 */
	public void readTiff(ImageInputStream stream) throws IOException
	{
		TiffStreamReader reader = new TiffStreamReader(stream);
		header = TiffHeader.read(reader);
		reader.setByteOrder(header.getByteOrder());
		// The byte order must be set before any directory is read, because entry counts and next
		// offsets depend on it.
		for (long offset : directoryOffsets(reader, header.getFirstIfdOffset(), Integer.MAX_VALUE))
			ifds.add(readIfd(reader, offset));
	}

	/**
	 * Reads the directory of one page.
	 */
	public void readTiff(ImageInputStream stream, int index) throws IOException
	{
		TiffStreamReader reader = new TiffStreamReader(stream);
		header = TiffHeader.read(reader);
		reader.setByteOrder(header.getByteOrder());
		// Walks at most index+1 directories, so a request for an early page does not follow the
		// whole chain.
		List<Long> offsets = directoryOffsets(reader, header.getFirstIfdOffset(), index + 1);
		if (index < 0 || index >= offsets.size())
			throw new CodecException("page " + index + " of " + offsets.size());
		ifds.add(readIfd(reader, offsets.get(index)));
	}

	/**
	 * The number of directories (pages) in a TIFF stream.
	 */
	public static int countPages(ImageInputStream stream) throws IOException
	{
		TiffStreamReader reader = new TiffStreamReader(stream);
		TiffHeader header = TiffHeader.read(reader);
		reader.setByteOrder(header.getByteOrder());
		return directoryOffsets(reader, header.getFirstIfdOffset(), Integer.MAX_VALUE).size();
	}

	private Ifd readIfd(TiffStreamReader reader, long offset) throws IOException
	{
		// Listeners are attached before readEntries, so errors found while reading reach them.
		ImageFileDirectory ifd = new ImageFileDirectory(new UShort(0));
		for (CodecErrorEventListener listener : listeners)
			ifd.addCodecErrorListener(listener);
		reader.getStream().seek(offset);
		ifd.readEntries(reader);
		return ifd;
	}

	/**
	 * Follows the chain of directories from the first, up to max of them; a chain that comes back to a
	 * directory ends there.
	 */
	private static List<Long> directoryOffsets(TiffStreamReader reader, long first, int max) throws IOException
	{
		List<Long> offsets = new ArrayList<Long>();
		Set<Long> seen = new HashSet<Long>();
		UShort entries = new UShort();
		// Read unsigned, so next offsets up to 2^32-1 are followed.
		UInt next = new UInt();
		// An offset of 0 ends the chain. seen.add returns false for an offset already visited,
		// which stops a chain that loops back.
		for (long offset = first; offset != 0 && offsets.size() < max && seen.add(offset); offset = next.longValue())
		{
			offsets.add(offset);
			reader.getStream().seek(offset);
			TiffStreamReader.throwOnEOF(reader.read(entries));
			// The next offset follows the 2-byte count and the 12-byte entries. Example: 10
			// entries at offset 8 put it at 8+2+120=130. 12L keeps the sum in long.
			reader.getStream().seek(offset + 2 + 12L * entries.intValue());
			TiffStreamReader.throwOnEOF(reader.read(next));
		}
		return offsets;
	}

	/**
	 * Reads the four value bytes of a directory entry that holds at most one value, and gives the value
	 * as its type stores it (a byte, a short or an int); an entry of no values gives 0.
	 */
	public static int getFourBytes(TiffStreamReader reader, TiffTagDataType type, int count, TiffByteOrder order)
			throws IOException
	{
		UByteArray bytes = new UByteArray(4);
		// All four bytes are always consumed, even for a count of 0, so the stream stays at the
		// start of the next entry.
		TiffStreamReader.throwOnEOF(reader.read(bytes));
		if (count == 0)
			return 0;
		// A null type is read as 4 bytes, and wider types as their first 4 bytes. The value sits
		// at the start of the field in either byte order.
		int size = type == null ? 4 : Math.min(type.getSize(), 4);
		return (int) TiffNumber.decodeValue(new UInt(), bytes.getBytes(), 0, size, order);
	}
}
