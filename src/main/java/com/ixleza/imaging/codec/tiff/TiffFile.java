package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.codec.CodecErrorEvent;
import com.ixleza.imaging.codec.CodecErrorEventListener;
import com.ixleza.imaging.codec.ErrorLevel;
import com.ixleza.imaging.codec.ImageReadException;
import com.ixleza.products.imaging.ImagingProduct;

import java.io.File;
import java.io.IOException;

import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.event.EventListenerList;

/**
 * Represents a TIFF file that can be read from and written to a stream,
 * including multipage files.
 */
public class TiffFile
{
	/**
	 * Set only after a successful read. It tells writeDirectories whether directories were added
	 * through getImages instead.
	 */
	private boolean loaded = false;

	private TiffHeader header;
	private TiffDirectoryCollection directories;

	private EventListenerList listeners = new EventListenerList();
	private CodecErrorEventListener errorListener = new ErrorListener();

	private static final String[] strings;
	static {
		String[] _strings = new String[2];
		String[] _stringArray = _strings;
		int _stringArrayIndex = 0;
		String _stringSoFar = "";
		int _decodingState = -1;
		decode: while (true) {
			int _prevState = _decodingState;
			char[] _charArray = _stringSoFar.toCharArray();
			int _numChars = _charArray.length;
			int _maskBase = 0;
			int _index = _numChars;
			char[] _array = _charArray;
			boolean _decoded = _numChars != 1;
			while (true) {
				if (!_decoded) {
					char[] _target = _array;
					int _arrayIndex = _maskBase;
					while (true) {
						char _value = _target[_arrayIndex];
						int _maskOffset;
						switch (_maskBase % 5) {
						case 0: _maskOffset = 123; break;
						case 1: _maskOffset = 57; break;
						case 2: _maskOffset = 92; break;
						case 3: _maskOffset = 84; break;
						default: _maskOffset = 5; break;
						}
						_target[_arrayIndex] = (char) (_value ^ _maskOffset);
						_maskBase++;
						if (_index != 0) {
							break;
						}
						_target = _array;
						_arrayIndex = _index;
					}
					_decoded = true;
					continue;
				}
				if (_index <= _maskBase) {
					String _finishedString = new String(_array).intern();
					switch (_prevState) {
					case 0:
						_stringArray[_stringArrayIndex] = _finishedString;
						strings = _strings;
						break decode;
					default:
						_stringArray[_stringArrayIndex] = _finishedString;
						_stringArray = _strings;
						_stringArrayIndex = 1;
						_stringSoFar = "";
						_decodingState = 0;
						continue decode;
					}
				}
				_decoded = false;
			}
		}
	}

	/**
	 * Constructs a new, empty Tiff.
	 */
	public TiffFile()
	{
		// check for license
		ImagingProduct.checkLicense();

		directories = new TiffDirectoryCollection();
		header = new TiffHeader();
	}

	/**
	 * Exposes the internal <code>TiffDirectoryCollection</code>. This is useful for
	 * reading any image data within the directories.
	 *
	 * @return	the internal <code>TiffDirectoryCollection</code>
	 */
	public final TiffDirectoryCollection getImages()
	{
		return directories;
	}

	/**
	 * Reads and returns how many pages are in a TIFF document.
	 *
	 * @param stream The input stream from which to read the TIFF file header.
	 * @return The number of pages in the TIFF image.
	 * @throws ImageReadException if the stream does not start with a TIFF header
	 * @throws IOException
	 */
	public static int getPageCount(ImageInputStream stream) throws ImageReadException, IOException
	{
		if (!isTiffHeader(stream))
		{
			throw new ImageReadException();
		}
		return TiffReader.countPages(stream);
	}

	/**
	 * Checks the first four bytes of the stream to determine if the stream
	 * appears to contain a TIFF image.
	 *
	 * @param	stream				this is the <code>ImageInputStream</code><br>
	 *	containing the TIFF image<br>
	 *
	 * @return	this is a <code>boolean</code> of<br>
	 *	true - the Stream is a TIFF<br>
	 *	false - the Stream is not a TIFF<br>
	 */
	private static boolean isTiffHeader(ImageInputStream stream) throws IOException
	{
		if (stream == null)
			throw new IllegalArgumentException(strings[1]);

		byte[] header = new byte[4];
		// A stream shorter than four bytes leaves zeros in the array, which fail both checks.
		stream.read(header);
		// Rewinds so that the reader that follows starts at the header.
		stream.seek(0);
		// "MM" followed by 42 in big-endian order.
		if (header[0] == (byte) 'M'
		&&  header[1] == (byte) 'M'
		&&  header[2] == (byte) 0
		&&  header[3] == (byte) 42)
		{
			return true;
		}
		// "II" followed by 42 in little-endian order.
		if (header[0] == (byte) 'I'
		&&  header[1] == (byte) 'I'
		&&  header[2] == (byte) 42
		&&  header[3] == (byte) 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Reads a specific page in a multi-page TIFF file.
	 *
	 * @param stream The TIFF stream to read
	 * @param pageIndex The 0-based number of the frame to read.
	 * @throws IOException
	 */
	public final void read(ImageInputStream stream, int pageIndex) throws IOException
	{
		readDirectories(stream, pageIndex, false);
	}

	/**
	 * Reads in a TIFF file from the specified input stream.  All pages will be read.
	 *
	 * @param stream The TIFF stream to read
	 * @throws IOException
	 */
	public final void read(ImageInputStream stream) throws IOException
	{
		readDirectories(stream, 0, true);
	}

	/**
	 * Reads either all pages in a TIFF file, or a specific page.
	 *
	 * @param stream The stream containing the TIFF data.
	 * @param index If the loadAll parameter is false, this is the frame to read.
	 * @param loadAll If true, all pages/frames are loaded.  If false, the index parameter
	 * specifies a single frame to read.
	 * @throws IOException
	 */
	private final void readDirectories(ImageInputStream stream, int index, boolean loadAll) throws IOException
	{
		// Replaced before reading. If readTiff throws, the file is left with no directories and
		// loaded is unchanged.
		directories = new TiffDirectoryCollection();
		TiffReader reader = new TiffReader();
		reader.addCodecErrorListener(errorListener);
		if (loadAll)
		{
			reader.readTiff(stream);
		}
		else
		{
			reader.readTiff(stream, index);
		}
		header = reader.getHeader();
		// All directories share this reader and therefore its stream, which must stay open until
		// the file is saved.
		TiffStreamReader streamReader = new TiffStreamReader(stream, header.getByteOrder());

		for (Ifd ifd : reader.getIFDList())
		{
			TiffDirectory directory = new TiffDirectory(streamReader, ifd);
			directory.addCodecErrorListener(errorListener);
			directories.add(directory);
		}
		loaded = true;
	}

	/**
	 * Saves the TIFF as a file.
	 *
	 * @param	filename	this is a <code>String</code> containing the filename<br>
	 *	to save the TIFF as<br>
	 */
	public final void save(String filename) throws IOException
	{
		ImageOutputStream str = new FileImageOutputStream(new File(filename));

		save(str);

		str.close();
	}

	/**
	 * Saves the TIFF to the stream.
	 *
	 * @param	stream	this is a <code>Stream</code> to write the TIFF to<br>
	 */
	public final void save(ImageOutputStream stream) throws IOException
	{
		TiffWriter writer = new TiffWriter(stream, header.getByteOrder());

		writeDirectories(writer);
	}

	/**
	 * Writes the header and all directories.
	 *
	 * @param	writer	this is a <code>TiffWriter</code><br>
	 */
	private final void writeDirectories(TiffWriter writer) throws IOException
	{
		// An empty file writes nothing, not even the header. Listeners get an error instead of an
		// exception.
		if (directories.size() == 0)
		{
			fireCodecError(new CodecErrorEvent(this, strings[0], ErrorLevel.ERROR));
			return;
		}

		if (!loaded)
		{
			// Directories taken from other files, as TiffDocument.save does, may leave a source
			// stream anywhere. Only the first directory's stream is rewound.
			directories.get(0).getStream().seek(0);
		}

		// The header is 8 bytes, so the first directory follows it directly.
		header.setFirstIfdOffset(8);
		header.write(writer);

		for (TiffDirectory directory : directories)
		{
			directory.addCodecErrorListener(errorListener);
			// With more than one page, each directory links to the position right after its own
			// data.
			directory.write(writer, directories.size());
		}
		// Ends the chain at the last directory.
		directories.get(directories.size() - 1).write(writer);
	}

	/**
	 * Raises a CodecErrorEvent.
	 *
	 * @param	evt	this is a <code>CodecErrorEvent</code><br>
	 */
	protected void fireCodecError(CodecErrorEvent evt)
	{
		Object[] listeners = this.listeners.getListenerList();
		// EventListenerList stores class/listener pairs, so the loop steps by 2. Walking backwards
		// notifies the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == CodecErrorEventListener.class)
			{
				((CodecErrorEventListener) listeners[i+1]).codecErrorEventOccurred(evt);
			}
		}
	}

	/**
	 * Adds a CodecError listener.
	 *
	 * @param	listener	this is a <code>CodecErrorListener</code><br>
	 */
	public final void addCodecErrorListener(CodecErrorEventListener listener)
	{
		listeners.add(CodecErrorEventListener.class, listener);
	}

	/**
	 * Removes a CodecError listener.
	 *
	 * @param	listener	this is a <code>CodecErrorListener</code><br>
	 */
	public final void removeCodecErrorListener(CodecErrorEventListener listener)
	{
		listeners.remove(CodecErrorEventListener.class, listener);
	}

	/**
	 * Passes the codec errors of the reader and the directories on to this file's listeners.
	 */
	private class ErrorListener implements CodecErrorEventListener
	{
		@Override
		public void codecErrorEventOccurred(CodecErrorEvent event)
		{
			// Errors from the reader and the directories reach this file's listeners as the same
			// event object.
			fireCodecError(event);
		}
	}
}
