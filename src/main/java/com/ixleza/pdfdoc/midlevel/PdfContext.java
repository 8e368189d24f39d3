package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.util.EnumMap;

/**
 * Builds the filter stages of streams: an encoding stage for each filter a stream is written with, and a
 * decoding stage for each filter it is read through. A subclass may build other stages for some codecs.
 */
@AtalaInternal
public class PdfContext {

	/** The codecs a filter stands for. */
	public enum CodecName {
		FLATE, LZW, ASCII85, ASCII_HEX, RUN_LENGTH, JPEG, CCITT, JBIG2, JPX
	}

	/**
	 * Builds the encoding stage for one codec. The parameter is the stream's encode parameters as
	 * given to getWriteStream.
	 */
	public abstract static class PushWriteStreamFactory {
		final PdfContext filter;

		public PushWriteStreamFactory(PdfContext filter) {
			this.filter = filter;
		}

		public abstract PushFilter construct(Object paramObject);
	}

	public abstract static class PullReadStreamFactory {
		final PdfContext filter;

		public PullReadStreamFactory(PdfContext filter) {
			this.filter = filter;
		}

		public abstract PdfFilterStream construct(Object paramObject);
	}

	/**
	 * Codecs without an entry cannot be handled unless a subclass overrides the construct methods.
	 * CCITT, JBIG2 and JPX have none either way, and JPEG can be encoded but not decoded.
	 */
	private final EnumMap<CodecName, PushWriteStreamFactory> writeFactories = new EnumMap<CodecName, PushWriteStreamFactory>(CodecName.class);
	private final EnumMap<CodecName, PullReadStreamFactory> readFactories = new EnumMap<CodecName, PullReadStreamFactory>(CodecName.class);

	public PdfContext() {
		writeFactories.put(CodecName.FLATE, new ObjectPushWriteStreamFactory(this));
		writeFactories.put(CodecName.LZW, new ThirdPushWriteStreamFactory(this));
		writeFactories.put(CodecName.ASCII85, new RawPushWriteStreamFactory(this));
		writeFactories.put(CodecName.ASCII_HEX, new AlternatePushWriteStreamFactory(this));
		writeFactories.put(CodecName.JPEG, new DctPushWriteStreamFactory(this));
		// Run-length encoding takes no parameters, so the parameters passed in are ignored.
		writeFactories.put(CodecName.RUN_LENGTH, new PushWriteStreamFactory(this) {
			@Override
			public PushFilter construct(Object parms) {
				return new RunLengthEncoder();
			}
		});
		readFactories.put(CodecName.FLATE, new StreamDecoderFactory(this, null));
		readFactories.put(CodecName.LZW, new DictPullReadStreamFactory(this));
		readFactories.put(CodecName.ASCII85, new Ascii85ReadStreamFactory(this, null));
		readFactories.put(CodecName.ASCII_HEX, new PullReadStreamFactory(this) {
			@Override
			public PdfFilterStream construct(Object parms) {
				return new AsciiHexDecoder();
			}
		});
		readFactories.put(CodecName.RUN_LENGTH, new PullReadStreamFactory(this) {
			@Override
			public PdfFilterStream construct(Object parms) {
				return new RunLengthDecoder();
			}
		});
	}

	private static StreamFilter filterOf(Object name) {
		// Takes a StreamFilter as is, or looks up any other object by its string form. A name that
		// maps to no filter throws.
		StreamFilter filter = (name instanceof StreamFilter) ? (StreamFilter) name : StreamFilter.fromName(String.valueOf(name));
		if (filter == null)
			throw new PdfException("Unknown stream filter: " + name);
		return filter;
	}

	/**
	 * The stage that encodes data for the filter (a StreamFilter or a filter name).
	 */
	public PushFilter getWriteStream(Object filterName, Object encodeParms) {
		CodecName codec = filterOf(filterName).getCodec();
		return constructWriteStream(codec, writeFactories.get(codec), encodeParms);
	}

	/**
	 * The stage that decodes data of the filter (a StreamFilter or a filter name).
	 */
	public PdfFilterStream getReadStream(Object filterName, Object decodeParms) {
		CodecName codec = filterOf(filterName).getCodec();
		return constructReadStream(codec, readFactories.get(codec), decodeParms);
	}

	/**
	 * The default throws for a codec with no factory. Subclasses override this to supply stages
	 * for such codecs.
	 */
	protected PushFilter constructWriteStream(CodecName suggestedFilter, PushWriteStreamFactory factory, Object encodeParms) {
		if (factory == null)
			throw new PdfException("Cannot encode " + suggestedFilter);
		return factory.construct(encodeParms);
	}

	protected PdfFilterStream constructReadStream(CodecName suggestedFilter, PullReadStreamFactory factory, Object decodeParms) {
		if (factory == null)
			throw new PdfException("Cannot decode " + suggestedFilter);
		return factory.construct(decodeParms);
	}
}
