package com.ixleza.pdfdoc.generating.multimedia;

import com.ixleza.pdfdoc.midlevel.StreamEncoding;

/**
 * The encoding of a sound's samples (the sound stream's /E).
 */
public enum SoundEncodingFormat {
	RAW(StreamEncoding.RAW),
	SIGNED(StreamEncoding.SIGNED),
	MULAW(StreamEncoding.MU_LAW),
	ALAW(StreamEncoding.A_LAW);

	private final StreamEncoding encoding;

	SoundEncodingFormat(StreamEncoding encoding) {
		this.encoding = encoding;
	}

	/**
	 * The mid-level stream encoding this format writes as /E.
	 */
	public StreamEncoding toMLSoundEncodingFormat() {
		return encoding;
	}

	/**
	 * The format of the stream's encoding; a stream without one is raw.
	 */
	public static SoundEncodingFormat fromMLSoundEncodingFormat(StreamEncoding encoding) {
		// Linear scan over the constants; an encoding matching none of them, including null, falls
		// back to RAW.
		for (SoundEncodingFormat format : values())
			if (format.encoding == encoding)
				return format;
		return RAW;
	}
}
