package com.ixleza.pdfdoc.midlevel;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashSet;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class ObjectStream extends PdfStream {
	/**
	 * objectCount and first back getN and getFirst.
	 */
	int objectCount;
	int first;
	ObjectStream extendsObject;
	
	private ImageInputStream imageStream;
	/**
	 * Holds the ids already requested. Once their count equals N, the decoded stream is dropped
	 * and rebuilt on the next request.
	 */
	private HashSet<Integer> loadedIds = new HashSet<Integer>();
	private static final String[] strings;
	
	static {
		// decode the obfuscated string table
		String[] encoded = { "", "", "", "", "[HE7y\31G", "", "[\35\13<t\21\r", ".~\6\22E8db", ".~\6\22E8db", ".~\6\22E8db" };
		// Entries are used by index, so the order must not change.
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 123;
						break;
					case 1:
						key = 45;
						break;
					case 2:
						key = 43;
						break;
					case 3:
						key = 83;
						break;
					default:
						key = 22;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
	}
	
	/**
	 * The number of objects stored in this object stream.
	 * @return The number of objects
	 */
	@ParamSpec
	public final int getN() {
		return objectCount;
	}
	
	public final void setN(int value) {
		this.objectCount = value;
	}
	
	/**
	 * Offset, in bytes, of the first object's data within the decoded stream.
	 * @return The offset of the first object
	 */
	@ParamSpec
	public int getFirst() {
		return first;
	}
	
	public final void setFirst(int value) {
		this.first = value;
	}
	
	/**
     * The object stream that this one extends.
     * @return The object stream to extend
     */
	@ParamSpec(flags=4)
    final public ObjectStream getExtends() { 
        return extendsObject; 
    }
	
	public final void setExtends(ObjectStream value) { 
		extendsObject = value; 
	}
    
    
    /**
     * read() returns -1 at the end of the stream, and any negative value becomes an IOException.
     */
    private static void checkRead(int result) throws IOException {
    	if (result < 0) {
    		throw new IOException(strings[0]);
    	}
    }
	
	/**
	 * Reads an unsigned decimal after leading whitespace and consumes the character that ends it.
	 * For example, " 12 345" gives 12 and stops after the space.
	 */
	private int readInt(ImageInputStream iis, boolean mustTerminateByPdfNumber) throws IOException {
		// talk simply to a Pdf simple number here.  No PS-style radix, no real or scientific.
		int c = iis.read();
		checkRead(c);
		// skip whitespace
		while (Character.isWhitespace((char)c)) {
    		c = iis.read();
    		checkRead(c);
		}
		int result = 0;
		// now we've hit the text of the number
		while (true) {
			if (Character.isWhitespace((char)c)) {
				break;
			}
			if (c >= '0' && c <= '9') {
				result = (result * 10) + (c - '0');
			}
			else {
				// Only the last header number may end on a non-digit, since object data can follow
				// it directly.
				if (mustTerminateByPdfNumber) {
					// ran into something else, don't care.
					break;
				}
				else {
					// it wasn't a pdf number, but it should be
					throw new PdfException(strings[2] + (char)c);
				}
			}
			c = iis.read();
			checkRead(c);
		}
		return result;
	}
	
	/**
	 * N must be non-negative and, when the stream length is known, no larger than it.
	 */
	private int checkedCount(ImageInputStream iis) throws IOException {
		int n = getN();
		long length = iis.length();
		if (n < 0 || (length >= 0 && n > length)) {
			throw new PdfException("Invalid object count in object stream: " + n);
		}
		return n;
	}
	
	/**
	 * Decoded once and cached until resetStream.
	 */
	private ImageInputStream getDecodableStream() {
		if (imageStream == null) {
			imageStream = buildDecodableStream().toImageInputStream();
		}
		return imageStream;
	}
	
	private void addLoadedId(int id) {
		loadedIds.add(id);
	}
	
	private boolean allLoaded() {
		return loadedIds.size() == getN();
	}
	
	private void resetStream() {
		imageStream = null;
	}
	
	public PdfObject getObjectById(int id, PdfDocument2 doc) throws IOException {
		if (getStream() == null) {
    		throw new PdfException(strings[5]);
    	}
		ImageInputStream iis = getDecodableStream();
		try {
			// here's the goal.  Find out what the offsets are in the object stream
			// offsets are all measured from the first offset.
			// match up positions in the map to the contained items, then move to that position,
			// the data runs up to the next offset (or to the end of the stream for the last item)
			
			// first off, build up an array of station offsets
			int count = checkedCount(iis);
			// The header holds N pairs of object number and offset.
			long [][] offsets = new long[count][2];
			// we know the value at a station when scanning from the beginning, so just stash that
			// in and advance only until we hit the object id we're looking for.  Save that off
			long stationStart = -1, stationSize = -1;
			boolean getSize = false;
			for (int i = 0; i < count; i++) {
				offsets[i][0] = readInt(iis, false);
				offsets[i][1] = readInt(iis, (i == (count - 1)));
				// Scans pairs up to the wanted id, then reads one more pair to take its offset as
				// the end. Later pairs are not read.
				if (!getSize) {
					if (offsets[i][0] == id) {
						getSize = true;
						stationStart = offsets[i][1];
					}
				}
				else {
					stationSize = offsets[i][1];
					break;
				}
			}
			if (stationStart == -1) {
				// couldn't find it
				return null;
			}
			// For the last object the end is the stream length. stationSize holds an end offset,
			// not a size.
			if (stationSize == -1) {
				// last item
				stationSize = iis.length();
			}
			long dataLength = stationSize - stationStart;
			long streamLength = iis.length();
			if (stationStart < 0 || dataLength < 0 || getFirst() < 0
					|| (streamLength >= 0 && dataLength > streamLength)) {
				throw new PdfException("Invalid object offset in object stream for object " + id);
			}
			// now we have a location within the stream, a start and a length of the data
			// however, it's not quite that easy, because we have to add all the prefix data
			// for an interpreter to be able to parse it.
			// allocate a buffer with the indirect ref and header
			int bufferSize = (int)(stationSize - stationStart);
			byte [] objBuffer = (new Integer(id)).toString().getBytes(Charset.forName(strings[9]));
			bufferSize += objBuffer.length + 12 + 2;
			byte [] interpreterBuffer = new byte[bufferSize];
			// copy the ascii identifier that goes before the object def
			int bufferPtr = 0;
			System.arraycopy(objBuffer, 0, interpreterBuffer, bufferPtr, objBuffer.length);
			bufferPtr += objBuffer.length;
			// copy the header chars
			objBuffer = strings[6].getBytes(Charset.forName(strings[7]));
			System.arraycopy(objBuffer, 0, interpreterBuffer, bufferPtr, objBuffer.length);
			// Advances by 7, the header's fixed length, not by objBuffer.length.
			bufferPtr += 7;
			// Offsets count from First, so the absolute position is First + offset.
			iis.seek(getFirst() + stationStart);
			// The closing bytes go right after what was actually read. A short read leaves zero
			// bytes at the end.
			bufferPtr += iis.read(interpreterBuffer, bufferPtr, (int)(stationSize - stationStart));
			// copy the closing chars
			objBuffer = strings[4].getBytes(Charset.forName(strings[8]));
			System.arraycopy(objBuffer, 0, interpreterBuffer, bufferPtr, objBuffer.length);
			ByteArrayImageInputStream interpreterInput = new ByteArrayImageInputStream(interpreterBuffer);
			interpreterInput.seek(0);
			PdfContentInterpreter interpreter = new PdfContentInterpreter(doc, interpreterInput);
			// Interpreting the assembled text must leave an object definition on top of the stack;
			// anything else throws.
			interpreter.run();
			// we SHOULD have the object definition as the last thing in the interpreter
			PdfObject o = interpreter.pop();
			if (o.getType() != ObjectType.OBJECT_DEF) {
				throw new PdfException(strings[3] + o);
			}
			return o;
		}
		finally {
			// add back the id as loaded
			iis.seek(0);
			// Runs even on failure or when the id is absent, so the id always counts toward
			// allLoaded. A repeated id counts once.
			addLoadedId(id);
			if (allLoaded()) {
				resetStream();
			}
		}
	}
	
	/**
	 * Retrieve the object ids of the objects in this object stream (for use in iterating through them).
	 * @return The array of object ids held by this stream
	 * @throws IOException
	 */
	public int [] getObjectIds() throws IOException {
		if (getStream() == null) {
    		throw new PdfException(strings[1]);
    	}
		// Builds a separate decoded stream, leaving the cached stream's position and the loaded
		// ids untouched.
		ImageInputStream iis = buildDecodableStream().toImageInputStream();
		int [] objects = new int[checkedCount(iis)];
		for (int i = 0; i < objects.length; i++) {
			objects[i] = readInt(iis, false);
			// The offsets are read and discarded; only the object numbers are kept.
			readInt(iis, (i == objects.length - 1));
		}
		return objects;
	}
	
}
