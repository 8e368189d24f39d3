package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.codec.TiffCompression;
import com.ixleza.imaging.codec.TiffEncoder;
import com.ixleza.products.imaging.ImagingProduct;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * A TiffPage represents a single page of a TIFF document: its stream, frame
 * index, size, pixel format and resolution.
 */
public class TiffPage
{

	private ImageInputStream stream;
	private int frame;
	private Dpi resolution;
	private Dimension size;
	private PixelFormat pixelFormat;

	/**
	 * Messages for the argument checks below, indexed 0 to 5 and filled once by the static block.
	 */
	private static final String[] strings;
	static {
		String[] _strings = new String[6];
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
						case 0: _maskOffset = 81; break;
						case 1: _maskOffset = 85; break;
						case 2: _maskOffset = 56; break;
						case 3: _maskOffset = 42; break;
						default: _maskOffset = 81; break;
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
						_stringArray = _strings;
						_stringArrayIndex = 2;
						_stringSoFar = "";
						_decodingState = 1;
						continue decode;
					case 1:
						_stringArray[_stringArrayIndex] = _finishedString;
						_stringArray = _strings;
						_stringArrayIndex = 3;
						_stringSoFar = "";
						_decodingState = 2;
						continue decode;
					case 2:
						_stringArray[_stringArrayIndex] = _finishedString;
						_stringArray = _strings;
						_stringArrayIndex = 4;
						_stringSoFar = "";
						_decodingState = 3;
						continue decode;
					case 3:
						_stringArray[_stringArrayIndex] = _finishedString;
						_stringArray = _strings;
						_stringArrayIndex = 5;
						_stringSoFar = "";
						_decodingState = 4;
						continue decode;
					case 4:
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
	 * Constructs a TiffPage for a particular page of a TIFF file
	 *
	 * @param	stream	this is the <code>ImageInputStream</code><br>
	 *	representing the TIFF document<br>
	 *
	 * @param	pageNumber	this is an <code>int</code> of the page in the TIFF<br>
	 *	document that this TiffPage represents<br>
	 *
	 * @param	imageSize	this is a <code>Dimension</code> of the image size<br>
	 *
	 * @param	pixelFormat	this is a <code>PixelFormat</code> of the image data<br>
	 *
	 * @param	resolution	this is a <code>Dpi</code> for horizontal and vertical<br>
	 *	resolution<br>
	 */
	TiffPage(ImageInputStream stream, int pageNumber, Dimension imageSize, PixelFormat pixelFormat, Dpi resolution)
	{
		// check for license
		ImagingProduct.checkLicense();

		// These checks run after the license check, so an unlicensed call fails before any
		// argument is looked at.
		if (stream == null)
			throw new IllegalArgumentException(strings[1]);
		// Page numbers start at 0.
		if (pageNumber < 0)
			throw new IllegalArgumentException(strings[0]);

		this.stream = stream;
		this.frame = pageNumber;
		// Size and resolution are copied, so later changes to the caller's objects do not reach
		// the page. A null imageSize or resolution throws NullPointerException here. pixelFormat
		// is stored as given, without a check.
		this.size = new Dimension(imageSize);
		this.pixelFormat = pixelFormat;
		this.resolution = new Dpi(resolution.getX(), resolution.getY(), resolution.getUnits());
	}

	/**
	 * Constructs a TIFF page from an image. The TIFF is generated.
	 *
	 * @param	original	the image that will be used to construct this page.
	 */
	public TiffPage(AtalaImage original) throws IOException
	{
		this(original, TiffCompression.DEFAULT);
	}
	
	/**
	 * Construct a TIFF page from an image with the specified compression type.
	 * The TIFF page is generated.
	 * 
	 * @param original the image that will be used to construct this page
	 * @param compression the compression used to encode the image
	 * @throws IOException
	 */
	public TiffPage(AtalaImage original, TiffCompression compression) throws IOException
	{
		if (original == null)
		{
			throw new IllegalArgumentException(strings[4]);
		}

		// The pixel format is checked against the same encoder that will save the image.
		TiffEncoder encoder = new TiffEncoder(compression);
		if (!encoder.isPixelFormatSupported(original.getPixelFormat()))
		{
			throw new IllegalArgumentException(strings[3] + original.getPixelFormat() + strings[5]);
		}


		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		MemoryCacheImageOutputStream outputStream = new MemoryCacheImageOutputStream(byteStream);

		// Turn on flushing of the stream on save if it isn't already
		boolean oldFlush = encoder.getFlushStreamOnSave();
		try
		{
			// MemoryCacheImageOutputStream keeps written data in its cache until it is flushed, so
			// without flushing, byteStream could miss data when toByteArray is called.
			if (!oldFlush)
			{
				encoder.setFlushStreamOnSave(true);
			}
			encoder.save(outputStream, original, null);
		}
		catch (Exception e)
		{
			// Any failure, including an IOException, is reported as IllegalArgumentException, and
			// the cause is not kept.
			throw new IllegalArgumentException(strings[2]);
		}
		finally
		{
			if (encoder.getFlushStreamOnSave() != oldFlush)
			{
				encoder.setFlushStreamOnSave(oldFlush);
			}
		}

		// The page reads from an in-memory copy of the encoded TIFF, which holds the single image
		// as frame 0.
		ByteArrayInputStream b = new ByteArrayInputStream(byteStream.toByteArray());
		stream = new MemoryCacheImageInputStream(b);
		frame = 0;
		size = new Dimension(original.getWidth(), original.getHeight());
		// The resolution is stored as getResolution returns it; this page's getResolution still
		// hands out copies.
		resolution = original.getResolution();
		pixelFormat = original.getPixelFormat();
	}


	/**
	 * Exposes the stream
	 *
	 * @return	the value of <code>stream</code><br>
	 */
	public final ImageInputStream getStream()
	{
		return stream;
	}

	/**
	 * Exposes the frame
	 *
	 * @return	the value of <code>frame</code><br>
	 */
	public final int getFrame()
	{
		return frame;
	}

	/**
	 * Exposes the size
	 *
	 * @return	a copy of <code>size</code><br>
	 */
	public final Dimension getSize()
	{
		// A copy, so callers cannot change the page's size.
		return new Dimension(size);
	}

	/**
	 * Exposes the pixelFormat
	 *
	 * @return	the value of <code>pixelFormat</code><br>
	 */
	public final PixelFormat getPixelFormat()
	{
		return pixelFormat;
	}

	/**
	 * Exposes the resolution
	 *
	 * @return	a copy of <code>resolution</code><br>
	 */
	public final Dpi getResolution()
	{
		return new Dpi(resolution.getX(), resolution.getY(), resolution.getUnits());
	}
}
