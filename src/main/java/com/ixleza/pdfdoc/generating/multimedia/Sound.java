package com.ixleza.pdfdoc.generating.multimedia;

import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.midlevel.EncodedStreamParams;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

import java.io.IOException;
import java.io.Serializable;

import javax.imageio.stream.ImageInputStream;

/**
 * Encapsulation of a PDF sound object. See the PDF specification
 * for more details.
 */
public class Sound implements Serializable, Validatable 
{
	private static final long serialVersionUID = 1L;

	private double samplingRate;

	private int channels;

	private int bitsPerSample;

	private SoundEncodingFormat encodingFormat;

	private ImageInputStream dataStream;

	/**
	 * Creates a new Sound object with defaults (sampling rate of
	 * 22,050 Hz; one channel; eight bits per sample; 
	 * {@link SoundEncodingFormat#RAW raw format}; and no data stream).
	 * Users should consult PDF specification to learn details
	 * of these fields.
	 */
	public Sound()
	{
		// Every default passes validate except the missing data stream.
		setSamplingRate(22050.0);
		setChannels(1);
		setBitsPerSample(8);
		setEncodingFormat(SoundEncodingFormat.RAW);
		setDataStream(null);
	}

	/**
	 * Gets the sampling rate of the sound.
	 */
	public final double getSamplingRate()
	{
		return samplingRate;
	}

	/**
	 * Sets the sampling rate of the sound.
	 */
	public final void setSamplingRate(double value)
	{
		samplingRate = value;
	}

	/**
	 * Gets the number of channels of the sound.
	 */
	public final int getChannels()
	{
		return channels;
	}

	/**
	 * Sets the number of channels of the sound.
	 */
	public final void setChannels(int value)
	{
		channels = value;
	}

	/**
	 * Gets the number of bits per sample of the sound.
	 */
	public final int getBitsPerSample()
	{
		return bitsPerSample;
	}

	/**
	 * Sets the number of bits per sample of the sound.
	 */
	public final void setBitsPerSample(int value)
	{
		bitsPerSample = value;
	}

	/**
	 * Gets the {@link SoundEncodingFormat encoding format} of the sound.
	 */
	public final SoundEncodingFormat getEncodingFormat()
	{
		return encodingFormat;
	}

	/**
	 * Sets the {@link SoundEncodingFormat encoding format} of the sound.
	 */
	public final void setEncodingFormat(SoundEncodingFormat value)
	{
		encodingFormat = value;
	}

	/**
	 * Gets the data stream of the sample (expressed in sample's
	 * {@link SoundEncodingFormat encoding format}).
	 */
	public final ImageInputStream getDataStream()
	{
		return dataStream;
	}

	/**
	 * Sets the data stream of the sound (expressed in sound's
	 * {@link SoundEncodingFormat encoding format}).
	 */
	public final void setDataStream(ImageInputStream value)
	{
		dataStream = value;
	}

	/**
	 * INTERNAL USE: Creates a Sound from a {@link EncodedStreamParams}
	 * object (that has an audio
	 * stream dictionary). There are no guarantees about stability of this
	 * method.
	 */
	@AtalaInternal
	public static Sound fromMLPdfSoundStream(EncodedStreamParams stream)
	{
        // Values are taken as stored, without checks; validate reports any that are not positive.
        Sound toReturn = new Sound();
        toReturn.setSamplingRate(stream.getR());
        toReturn.setChannels(stream.getC());
        toReturn.setBitsPerSample(stream.getB());
        toReturn.setEncodingFormat(SoundEncodingFormat.fromMLSoundEncodingFormat(stream.getE()));
        toReturn.setDataStream(stream.buildDecodableStream().toImageInputStream());
        return toReturn;
	}

	/**
	 * INTERNAL USE: Creates a {@link EncodedStreamParams} version of this sound. There are
	 * no guarantees about stability of this method.
	 */
	@AtalaInternal
	public EncodedStreamParams toMLPdfSoundStream()
	{
        EncodedStreamParams toReturn = new EncodedStreamParams();
        toMLPdfSoundStream(this, toReturn);
        return toReturn;
	}

	/**
	 * INTERNAL USE: Initializes a {@link EncodedStreamParams} with this Sound. There are
	 * no guarantees about stability of this method.
	 */
	@AtalaInternal
	public static void toMLPdfSoundStream(Sound sound, EncodedStreamParams dest)
	{
        dest.setR(sound.getSamplingRate());
        dest.setC(sound.getChannels());
        dest.setB(sound.getBitsPerSample());
        // The encoding format must not be null here, since it is converted without a check.
        dest.setE(sound.getEncodingFormat().toMLSoundEncodingFormat());
        dest.setStream(sound.getDataStream());
	}

	////////////////////////////////////////////////////////////////////////////////////
	// INTERNAL VALIDATION METHODS
    private static final String[] strings;

    // Decodes the validation messages by XOR-ing each character with a rotating five-value key.
    static
    {
        // Thirteen messages are filled at indices 0 to 12 in turn; strings is assigned only after
        // the last.
        String[] decoded = new String[13];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        outer: while (true)
        {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int ready;
            if (length == 1)
            {
                ready = 0;
            }
            else
            {
                ready = 1;
            }
            while (true)
            {
                if (ready == 0)
                {
                    char[] work = buffer;
                    int slot = position;
                    while (true)
                    {
                        char ch = work[slot];
                        int key;
                        switch (position % 5)
                        {
                        case 0:
                            key = 28;
                            break;
                        case 1:
                            key = 117;
                            break;
                        case 2:
                            key = 46;
                            break;
                        case 3:
                            key = 45;
                            break;
                        default:
                            key = 27;
                            break;
                        }
                        work[slot] = (char) (ch ^ key);
                        position++;
                        if (limit != 0)
                        {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    ready = 1;
                    continue;
                }
                if (limit <= position)
                {
                    String value = new String(buffer).intern();
                    switch (currentStep)
                    {
                    case 0:
                        target[index] = value;
                        target = decoded;
                        index = 2;
                        encoded = "";
                        step = 1;
                        continue outer;
                    case 1:
                        target[index] = value;
                        target = decoded;
                        index = 3;
                        encoded = "";
                        step = 2;
                        continue outer;
                    case 2:
                        target[index] = value;
                        target = decoded;
                        index = 4;
                        encoded = "";
                        step = 3;
                        continue outer;
                    case 3:
                        target[index] = value;
                        target = decoded;
                        index = 5;
                        encoded = "";
                        step = 4;
                        continue outer;
                    case 4:
                        target[index] = value;
                        target = decoded;
                        index = 6;
                        encoded = "";
                        step = 5;
                        continue outer;
                    case 5:
                        target[index] = value;
                        target = decoded;
                        index = 7;
                        encoded = "";
                        step = 6;
                        continue outer;
                    case 6:
                        target[index] = value;
                        target = decoded;
                        index = 8;
                        encoded = "";
                        step = 7;
                        continue outer;
                    case 7:
                        target[index] = value;
                        target = decoded;
                        index = 9;
                        encoded = "";
                        step = 8;
                        continue outer;
                    case 8:
                        target[index] = value;
                        target = decoded;
                        index = 10;
                        encoded = "";
                        step = 9;
                        continue outer;
                    case 9:
                        target[index] = value;
                        target = decoded;
                        index = 11;
                        encoded = "";
                        step = 10;
                        continue outer;
                    case 10:
                        target[index] = value;
                        target = decoded;
                        index = 12;
                        encoded = "";
                        step = 11;
                        continue outer;
                    case 11:
                        target[index] = value;
                        break outer;
                    default:
                        target[index] = value;
                        target = decoded;
                        index = 1;
                        encoded = "";
                        step = 0;
                        continue outer;
                    }
                }
                ready = 0;
            }
        }
        strings = decoded;
    }
	
	/**
	 * INTERNAL USE. Creates a repair context.
	 */
	public com.ixleza.validation.RepairContext makeRepairContext(Object settings)
	{
		return new RepairContext();
	}
	
	/**
	 * INTERNAL USE. Validates a sound against
	 * the requirements of the PDF specification during save, using the repair
	 * context created by {@link #makeRepairContext(Object)}.
	 */
    public void validate(ProblemList problems, RepairContext context) 
    {
    	// The checks are independent, so one sound can collect up to four problems; zero counts as
    	// invalid for each.
    	if (getSamplingRate() <= 0)
    	{
    		problems.add(
    				new SoundProblem(
    						this, 
    						strings[5], 
    						strings[3], 
    						PdfRepairConsequences.serious(strings[4]),
    						context, 
    						new SamplingRateRepair(this)));
    	}
    	
    	if (getChannels() <= 0)
    	{
    		problems.add(
    				new SoundProblem(
    						this, 
    						strings[2], 
    						strings[11], 
    						PdfRepairConsequences.serious(strings[7]),
    						context, 
    						new ChannelsRepair(this)));
    	}
    	
    	if (getBitsPerSample() <= 0)
    	{
    		problems.add(
    				new SoundProblem(
    						this, 
    						strings[6], 
    						strings[1], 
    						PdfRepairConsequences.serious(strings[9]),
    						context, 
    						new BitsPerSampleRepair(this)));
    	}
    	
    	// A stream of unknown length reports -1 from ImageInputStream.length(), so it is treated
    	// as having no data.
    	if (getDataStream() == null || !hasData(getDataStream()))
    	{
    		problems.add(
    				new SoundProblem(
    						this, 
    						strings[8], 
    						strings[0], 
    						PdfRepairConsequences.serious(strings[10]),
    						context, 
    						new DataStreamRepair(this)));
    	}    	
    }  
   
    private static boolean hasData(ImageInputStream stream)
    {
    	try
    	{
    		// A read failure counts as no data rather than being passed on.
    		return stream.length() > 0;
    	}
    	catch (IOException e)
    	{
    		return false;
    	}
    }

    /**
     * Creates a Sound object from a {@link WavReader}.
     */
    public static Sound fromWavReader(WavReader reader)
    {
        // Unsupported input gives null rather than an exception; the accepted formats are PCM,
        // mu-law and A-law.
        if (reader.getCompression() != WavCompression.PCM &&
                reader.getCompression() != WavCompression.MULAW &&
                reader.getCompression() != WavCompression.ALAW)
        {
            return null;
        }
        // Only mono or stereo.
        if (reader.getChannels() != 1 && reader.getChannels() != 2)
        {
            return null;
        }
        // Only 8 or 16 bits per sample.
        if (reader.getBitsPerSample() != 8 && reader.getBitsPerSample() != 16)
        {
            return null;
        }
        // Only 8,000, 11,025 or 22,050 Hz.
        if (reader.getSamplingRate() != 8000 && 
                reader.getSamplingRate() != 11025 && 
                reader.getSamplingRate() != 22050)
        {
            return null;
        }

        ImageInputStream stream = reader.getDataStream();
        // A reader without data gives null, so validate never sees a Sound from here that lacks a
        // stream.
        if (stream == null) return null;
        
        Sound toReturn = new Sound();
        toReturn.setDataStream(stream);
        toReturn.setBitsPerSample(reader.getBitsPerSample());
        toReturn.setChannels(reader.getChannels());
        toReturn.setEncodingFormat(toEncodingFormat(reader.getCompression()));
        toReturn.setSamplingRate(reader.getSamplingRate());
        return toReturn;
    }
    
    private static SoundEncodingFormat toEncodingFormat(WavCompression wavFormat)
    {
        switch (wavFormat)
        {
        case PCM:
            return SoundEncodingFormat.RAW;
        case MULAW:
            return SoundEncodingFormat.MULAW;
        case ALAW:
            return SoundEncodingFormat.ALAW;
        }
        // fromWavReader admits only the three formats above, so from there this line is never
        // reached.
        throw new IllegalArgumentException(strings[12]);
    }

}
