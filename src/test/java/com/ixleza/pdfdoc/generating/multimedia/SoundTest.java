/*
 * Checks how Sound objects are built from WAV data read by AtalaWavReader and converted to and
 * from the PDF sound stream form. It also covers which WAV formats fromWavReader refuses by
 * returning null, and how validation and repair fill in a Sound with no rate, channels, bits or
 * data. The helper wav builds a minimal canonical RIFF file in memory, so each test can vary one
 * header field at a time.
 */
package com.ixleza.pdfdoc.generating.multimedia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.validation.BaseProblem;
import com.ixleza.validation.ProblemList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

import org.junit.jupiter.api.Test;

class SoundTest {
	/** A RIFF WAVE file: a fmt chunk (format tag, channels, rate, bits) and a data chunk of the samples. */
	static byte[] wav(int tag, int channels, int rate, int bits, byte[] samples) {
		// The 44-byte header is the 12-byte RIFF header, the 8-byte fmt chunk header with its
		// 16-byte body, and the 8-byte data chunk header. The RIFF size 36 + n is the file length
		// minus its first 8 bytes.
		ByteBuffer b = ByteBuffer.allocate(44 + samples.length).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + samples.length).put("WAVE".getBytes());
		// Byte rate and block align are derived from the other fields. For example, 2 channels at
		// 8000 Hz and 16 bits give 32000 bytes per second and a block align of 4.
		b.put("fmt ".getBytes()).putInt(16).putShort((short) tag).putShort((short) channels).putInt(rate)
				.putInt(rate * channels * bits / 8).putShort((short) (channels * bits / 8)).putShort((short) bits);
		b.put("data".getBytes()).putInt(samples.length).put(samples);
		return b.array();
	}

	private static byte[] bytes(ImageInputStream in) throws IOException {
		// The array is sized from in.length(), so this helper works only for streams that know
		// their length. seek(0) rereads from the start whatever the current position is.
		byte[] data = new byte[(int) in.length()];
		in.seek(0);
		in.readFully(data);
		return data;
	}

	@Test
	void aWavFileBecomesASoundAndItsPdfSoundStream() throws IOException {
		byte[] samples = { 0, 64, (byte) 128, (byte) 192, (byte) 255, 1, 2, 3 };
		Sound sound = Sound.fromWavReader(new AtalaWavReader(new ByteArrayImageInputStream(wav(1, 1, 11025, 8, samples))));
		assertEquals(11025, sound.getSamplingRate());
		assertEquals(1, sound.getChannels());
		assertEquals(8, sound.getBitsPerSample());
		assertEquals(SoundEncodingFormat.RAW, sound.getEncodingFormat());
		assertArrayEquals(samples, bytes(sound.getDataStream()));

		// Format tag 7 is read as MULAW, as the assertion below shows. Converting to the PDF sound
		// stream and back keeps the format, rate, channels, bits and samples.
		Sound mulaw = Sound.fromWavReader(new AtalaWavReader(new ByteArrayImageInputStream(wav(7, 2, 8000, 16, samples))));
		Sound again = Sound.fromMLPdfSoundStream(mulaw.toMLPdfSoundStream());
		assertEquals(SoundEncodingFormat.MULAW, again.getEncodingFormat());
		assertEquals(8000, again.getSamplingRate());
		assertEquals(2, again.getChannels());
		assertEquals(16, again.getBitsPerSample());
		assertArrayEquals(samples, bytes(again.getDataStream()));

		// a stream that does not know its length (-1) is read the same
		Sound unknown = Sound.fromWavReader(new AtalaWavReader(
				new MemoryCacheImageInputStream(new ByteArrayInputStream(wav(1, 1, 11025, 8, samples)))));
		assertEquals(11025, unknown.getSamplingRate());
		byte[] read = new byte[samples.length];
		unknown.getDataStream().readFully(read);
		assertArrayEquals(samples, read);
	}

	@Test
	void wavFilesAPdfSoundCannotHoldAreRefused() {
		byte[] samples = new byte[4];
		assertNull(Sound.fromWavReader(new AtalaWavReader(new ByteArrayImageInputStream(wav(2, 1, 8000, 8, samples)))), "ADPCM");
		assertNull(Sound.fromWavReader(new AtalaWavReader(new ByteArrayImageInputStream(wav(1, 3, 8000, 8, samples)))), "3 channels");
		assertNull(Sound.fromWavReader(new AtalaWavReader(new ByteArrayImageInputStream(wav(1, 1, 8000, 24, samples)))), "24 bits");
		// 11025 Hz and 8000 Hz are accepted above, while a rate of 44100 Hz is refused.
		assertNull(Sound.fromWavReader(new AtalaWavReader(new ByteArrayImageInputStream(wav(1, 1, 44100, 8, samples)))), "44.1 kHz");
		byte[] truncated = wav(1, 1, 8000, 8, samples);
		// Byte offset 40 is the data chunk's size field. Setting it to 1000 claims far more than
		// the 4 sample bytes present.
		ByteBuffer.wrap(truncated).order(ByteOrder.LITTLE_ENDIAN).putInt(40, 1000);
		assertNull(Sound.fromWavReader(new AtalaWavReader(new ByteArrayImageInputStream(truncated))), "data past the end");
	}

	@Test
	void aSoundWithoutRateChannelsBitsOrDataIsRepaired() throws IOException {
		Sound sound = new Sound();
		sound.setSamplingRate(0);
		sound.setChannels(0);
		sound.setBitsPerSample(0);
		ProblemList problems = new ProblemList();
		// The four problems are expected to cover the rate, the channels, the bits and the missing
		// data. After repair, a second validation must report none.
		sound.validate(problems, sound.makeRepairContext(null));
		assertEquals(4, problems.size());
		for (BaseProblem problem : problems)
			problem.repair();
		assertEquals(22050, sound.getSamplingRate());
		assertEquals(1, sound.getChannels());
		assertEquals(8, sound.getBitsPerSample());
		assertEquals(true, sound.getDataStream().length() > 0);
		ProblemList none = new ProblemList();
		sound.validate(none, sound.makeRepairContext(null));
		assertEquals(0, none.size());
	}
}
