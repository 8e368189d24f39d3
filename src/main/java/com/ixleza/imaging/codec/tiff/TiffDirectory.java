package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.codec.CodecErrorEventListener;
import com.ixleza.imaging.metadata.TiffTagID;

import java.io.IOException;
import java.nio.ByteOrder;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * One page of a TiffFile: its image file directory and the stream that holds its image data.
 */
public class TiffDirectory
{
	private final ImageInputStream stream;
	private final Ifd ifd;
	/**
	 * Stays -1 until write(TiffWriter, int) has run. write(TiffWriter) does nothing while it is
	 * negative.
	 */
	private long nextIfdOffsetPosition = -1;

	TiffDirectory(TiffStreamReader reader, Ifd ifd)
	{
		this.stream = reader.getStream();
		this.ifd = ifd;
	}

	/**
	 * The stream the directory and its image data are read from.
	 */
	public final ImageInputStream getStream()
	{
		return stream;
	}

	public final void addCodecErrorListener(CodecErrorEventListener listener)
	{
		ifd.addCodecErrorListener(listener);
	}

	/**
	 * Writes the directory and its image data (strips, tiles or a JPEG stream, copied from the source
	 * stream) at the writer's position. In a file of more than one page the directory's next directory
	 * offset is the end of what it wrote, where the next page follows; write(TiffWriter) ends the chain
	 * at the last page.
	 *
	 * @param writer the writer of the file
	 * @param pageCount the number of pages the file gets
	 */
	public final void write(TiffWriter writer, int pageCount) throws IOException
	{
		ImageOutputStream out = writer.getStream();
		// The writer's byte order governs everything below, including the entries relocate and
		// find read back from the output.
		out.setByteOrder(writer.getByteOrder().equals(TiffByteOrder.MAC) ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
		// The offsets that find returns are absolute positions in the output, so this start is
		// needed to find the entries again.
		long start = out.getStreamPosition();
		ifd.writeToStream(out, stream);
		// Each relocate appends its data after the directory and whatever an earlier call
		// appended, so strips come before tiles and tiles before JPEG data.
		relocate(out, start, TiffTagID.STRIP_OFFSETS, TiffTagID.STRIP_BYTE_COUNTS);
		relocate(out, start, TiffTagID.TILE_OFFSETS, TiffTagID.TILE_BYTE_COUNTS);
		relocate(out, start, TiffTagID.JPEG_INTERCHANGE_FORMAT, TiffTagID.JPEG_INTERCHANGE_FORMAT_LENGTH);
		// Pads to an even position, because TIFF directories start on a word boundary and the next
		// page begins at end.
		if ((out.getStreamPosition() & 1) != 0)
			out.write(0);
		long end = out.getStreamPosition();
		out.seek(start);
		// The next directory offset follows the 2-byte entry count and the 12-byte entries. For
		// example, 10 entries at start 8 give 8 + 2 + 120 = 130.
		nextIfdOffsetPosition = start + 2 + 12L * out.readUnsignedShort();
		out.seek(nextIfdOffsetPosition);
		// With one page this already writes 0, so the later write(TiffWriter) only writes 0 again.
		writer.write(new SInt(pageCount > 1 ? (int) end : 0));
		// Leaves the stream at the end so the next page is written after this one.
		out.seek(end);
	}

	/**
	 * Ends the chain of directories at this one, the last written: its next directory offset becomes 0.
	 */
	public final void write(TiffWriter writer) throws IOException
	{
		if (nextIfdOffsetPosition < 0)
			return;
		ImageOutputStream out = writer.getStream();
		long end = out.getStreamPosition();
		// Overwrites the link that write(TiffWriter, int) set, and then restores the position.
		out.seek(nextIfdOffsetPosition);
		writer.write(new SInt(0));
		out.seek(end);
	}

	/**
	 * Copies the image data that the offsets and byte counts of the directory just written at start
	 * point to in the source to the end of the output, and sets the offsets to where it went.
	 */
	private void relocate(ImageOutputStream out, long start, TiffTagID offsetsTag, TiffTagID countsTag) throws IOException
	{
		// This is where the copied data goes: after the directory and any data already relocated.
		long end = out.getStreamPosition();
		long[] offsets = find(out, start, offsetsTag.intValue());
		long[] counts = find(out, start, countsTag.intValue());
		if (offsets != null && counts != null)
		{
			long[] from = read(out, offsets);
			long[] lengths = read(out, counts);
			long[] to = new long[from.length];
			out.seek(end);
			// Stops at the shorter of the two lists, so an entry with no matching count copies
			// nothing.
			for (int i = 0; i < from.length && i < lengths.length; i++)
			{
				// Reads the whole block from the source into memory before writing it out.
				byte[] data = new byte[(int) lengths[i]];
				stream.seek(from[i]);
				stream.readFully(data);
				to[i] = out.getStreamPosition();
				out.write(data);
			}
			end = out.getStreamPosition();
			// Rewrites the offsets in place, at the size the entry already has: 2 bytes for SHORT,
			// otherwise 4.
			out.seek(offsets[0]);
			for (long offset : to)
			{
				if (offsets[1] == 2)
					out.writeShort((int) offset);
				else
					out.writeInt((int) offset);
			}
		}
		// Every path ends at the end of the written data, whether or not both tags were present.
		out.seek(end);
	}

	/**
	 * Finds an entry of a SHORT or LONG type in the directory written at start: the position of its
	 * values, their size and their count; null if there is none.
	 */
	private static long[] find(ImageOutputStream out, long start, int tag) throws IOException
	{
		out.seek(start);
		int entries = out.readUnsignedShort();
		for (int i = 0; i < entries; i++)
		{
			out.seek(start + 2 + 12L * i);
			if (out.readUnsignedShort() != tag)
				continue;
			// Type 3 is SHORT. Every other type is treated as a 4-byte LONG.
			int size = out.readUnsignedShort() == 3 ? 2 : 4;
			long count = out.readInt() & 0xFFFFFFFFL;
			// Values of 4 bytes or fewer sit in the entry itself, right after the count. Larger
			// ones sit at the offset stored there. For example, 2 SHORTs (4 bytes) are inline,
			// while 3 SHORTs (6 bytes) are at an offset.
			long position = size * count > 4 ? out.readInt() & 0xFFFFFFFFL : out.getStreamPosition();
			return new long[] { position, size, count };
		}
		return null;
	}

	private static long[] read(ImageOutputStream out, long[] entry) throws IOException
	{
		// Reads the values back from the output at the position and size that find reported.
		long[] values = new long[(int) entry[2]];
		out.seek(entry[0]);
		for (int i = 0; i < values.length; i++)
			values[i] = entry[1] == 2 ? out.readUnsignedShort() : out.readInt() & 0xFFFFFFFFL;
		return values;
	}
}
