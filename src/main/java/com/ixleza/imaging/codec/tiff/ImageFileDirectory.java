package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.codec.CodecErrorEvent;
import com.ixleza.imaging.codec.CodecException;
import com.ixleza.imaging.codec.ErrorLevel;
import com.ixleza.imaging.metadata.TiffTagDataType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * A directory read from a TIFF stream, together with the sub directories its entries point to.
 */
class ImageFileDirectory extends Ifd
{
	@SuppressWarnings("all")
	public ImageFileDirectory(UShort referenceTagId)
	{
		this.referenceTagId = referenceTagId.intValue();
		_subIFDList = new ArrayList<ImageFileDirectory>();
		_tiffDECollection = new DirectoryEntryList();
		// Directories built here always expect four next-directory bytes after their entries.
		_numNextIfdOffset = true;
	}

	/// <summary>
	/// Specifies in short form the tag id of the field 
	/// in the TIFF file that this object refers to.
	/// </summary>
	@SuppressWarnings("all")
	public final int getReferenceTagId() { return referenceTagId; }
	@SuppressWarnings("all")
	public final void setReferenceTagId(int value)
	{
		// Tag ids are unsigned 16-bit values. An out-of-range id reports an error and stores 0
		// instead of throwing.
		if (value < 0 || value > 65535)
		{
			fireCodecError(new CodecErrorEvent(this,  ImageFileDirectory.strings[4], ErrorLevel.ERROR));
			value = 0;
		}
		this.referenceTagId = value;
	}
	private int referenceTagId;
	/// <summary>
	/// The offset, or where in a stream, the image file directory
	/// referenced by the current instance was found.
	/// </summary>
	@SuppressWarnings("all")
	public final int getOffsetBackward() { return offsetBackward; }
	@SuppressWarnings("all")
	public final void setOffsetBackward(int value)
	{
		// Negative offsets are rejected and reset to zero.
		if (value < 0)
		{
			fireCodecError(new CodecErrorEvent(this, ImageFileDirectory.strings[0], ErrorLevel.ERROR));
			value = 0;
		}
		this.offsetBackward = value;
	}
	/// <summary>
	/// The offset, or where in a stream, the image file directory
	/// referenced by the current instance was found.
	/// </summary>
	private int offsetBackward;
	
	@Override
	public void writeToStream(ImageOutputStream stream, ImageInputStream outputStream) throws IOException
	{
		// Directories referenced by tag 37500, the maker note tag, skip the generic path;
		// writeMakerNote always throws.
		if (this.referenceTagId == 37500)
		{
			this.writeMakerNote(stream);
		}
		else
		{
			super.writeToStream(stream, outputStream);
		}
	}
	
	/**
	 * Counts every entry and, recursively, every sub directory. For example, two entries, one with
	 * 20 bytes at an offset, give 24 + 20 + 6 = 50.
	 */
	@SuppressWarnings("all")
	public final int sizeOfValueStorage()
	{
		int sum = 0;
		for (DirectoryEntry tiffDE : _tiffDECollection)
		{
			// 12 = 2 + 2 + 4 for tag id, data type, and count plus
			// 4 bytes for the value or the storage offset
			sum += 12;
			// Entries whose data is stored at an offset need the
			// extra storage for that data.
			if (tiffDE.hasOffsetValue()) sum += tiffDE.getOffsetValueSize();
		}
		// Add six for the entry count and the next IFD offset
		sum += 6;
		for (ImageFileDirectory sifd : _subIFDList)
		{
			sum += sifd.sizeOfValueStorage();
		}
		return sum;
	}
	
	/// <summary> Gets whether the tag is one that should be considered a
	/// sub Ifd.</summary>
	/// <param name="tagId"> The id of the tag</param>
	/// <returns> True if the tag refers to a sub IFD</returns>
	@SuppressWarnings("all")
	static boolean isSubIfdTag(UShort tagId)
	{
		// 330 is SubIFDs, 34665 Exif, 34853 GPS, 37500 MakerNote and 40965 Interoperability.
		switch (tagId.intValue())
		{
			case 330:
			case 34665:
			case 34853:
			case 37500:
			case 40965:
				return true;
			default:
				return false;
		}
	}

	final void read(ImageInputStream stream, TiffByteOrder byteOrder) throws IOException
	{
		TiffStreamReader reader = new TiffStreamReader(stream, byteOrder);
		readEntries(reader);
	}

	final void readEntries(TiffStreamReader reader) throws IOException
	{
		// Each top-level read starts with its own set of visited offsets.
		readEntries(reader, new HashSet<Long>());
	}

	private void readEntries(TiffStreamReader reader, Set<Long> visitedOffsets) throws IOException
	{
		// Records this directory's own offset, so an entry pointing back to it or to an ancestor
		// is not read again and cannot recurse forever.
		visitedOffsets.add(reader.getStream().getStreamPosition());
		UShort ushort = new UShort();
		TiffStreamReader.throwOnEOF(reader.read(ushort));
		for (int i = 0; i < ushort.intValue(); i++)
		{
			DirectoryEntry entry = readEntry(reader);
			// Stop at an invalid entry
			if (entry.invalid)
			{
				fireCodecError(new CodecErrorEvent(this, ImageFileDirectory.strings[2], ErrorLevel.ERROR));
				// Entries read so far are kept, and the rest of this directory's entries are not
				// read.
				break;
			}
			_tiffDECollection.add(entry);
			UShort tagID = entry.getTagID();
			// Check if it is pointing to a sub-ifd? If so, save position,
			// create new Ifd, seek to offset, populate, and reset.
			if (entry.getType().intValue() == TiffTagDataType.IFD.getValue() || 
					isSubIfdTag(tagID))
			{
				// Is it an exif directory?
				if (tagID.intValue() == 34665)
				{
					// Exif directories are not read as sub IFDs here.
				}
					// is it a gps directory?
				else if (tagID.intValue() == 34853)
				{
					// GPS directories are not read as sub IFDs here.
				}
				else
				{
					// Saves the position after this entry, so the loop resumes with the next entry
					// once the sub directory has been read.
					long curPos = reader.getStream().getStreamPosition();
					// Create a new sub IFD and read it from the stream
					ImageFileDirectory subIfd =
							new ImageFileDirectory(entry.getTagID());
					// The offset must be a TiffNumber.
					if (!(entry.getOffset() instanceof TiffNumber))
					{
						throw new CodecException(ImageFileDirectory.strings[1]);
					}
					TiffNumber number = TiffNumber.class.cast(entry.getOffset());
					long subOffset = number.longValue();
					// Each directory is read only once
					if (!visitedOffsets.add(subOffset))
					{
						fireCodecError(new CodecErrorEvent(this, ImageFileDirectory.strings[2], ErrorLevel.ERROR));
						continue;
					}
					reader.getStream().seek(subOffset);
					subIfd.readEntries(reader, visitedOffsets);
					// Add the sub IFD
					_subIFDList.add(subIfd);
					// Reset position
					reader.getStream().seek(curPos);
				}
			}
		}
		// Read the four pointer bytes
		SInt tempNextIfdPtr = new SInt();
		// The next-directory offset is read only to advance the stream. Its value is discarded, so
		// following directories are not reached from here.
		TiffStreamReader.throwOnEOF(reader.read(tempNextIfdPtr));
	}

	private void writeMakerNote(ImageOutputStream stream)
	{
		throw new RuntimeException(ImageFileDirectory.strings[3]);
	}

	private DirectoryEntry readEntry(TiffStreamReader reader) throws IOException
	{
		UShort tagID = new UShort();
		UShort type = new UShort();
		SInt count = new SInt();
		TiffStreamReader.throwOnEOF(reader.read(tagID));
		TiffStreamReader.throwOnEOF(reader.read(type));
		TiffStreamReader.throwOnEOF(reader.read(count));
		SInt offsetOrValue = new SInt();
		// The value or offset must be read in order to move to the
		// next field in the directory properly.
		if (count.intValue() > 1)
			TiffStreamReader.throwOnEOF(reader.read(offsetOrValue));
		else
		{
			// A single value is read according to its data type.
			offsetOrValue.setValue(TiffReader.getFourBytes(reader, TiffTagDataType.fromTiffNumber(type),
					count.intValue(), reader.getByteOrder()));
		}
		// Records the reader's byte order, so values can be reordered when written in another
		// order.
		return new DirectoryEntry(tagID, type, count,
				offsetOrValue.intValue(),
				new UShort(reader.getByteOrder().getValue()));
	}
	// Strings table
    private static final String strings[];
    static {
        String encoded[] = { "", "", "", "", "" };
        String decoded[] = new String[5];
        for (int idx = 0; idx < encoded.length; idx++) {
            char[] data = encoded[idx].toCharArray();
            int start = 0;
            // Every character is decoded, starting with the first one
            while (start < data.length) {
                int key;
                switch (start % 5) {
                    case 0: key = 39; break;
                    case 1: key = 7; break;
                    case 2: key = 28; break;
                    case 3: key = 102; break;
                    default: key = 7; break;
                }
                data[start] = (char) (data[start] ^ key);
                start++;
            }
            decoded[idx] = new String(data).intern();
        }
        strings = decoded;
    }
}
