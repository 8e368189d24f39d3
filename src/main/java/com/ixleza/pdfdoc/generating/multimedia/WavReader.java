/*
 * Supplies WAV format fields and sample data. Sound.fromWavReader accepts only PCM, mu-law or
 * A-law at one or two channels, 8 or 16 bits and 8000, 11025 or 22050 Hz.
 */
package com.ixleza.pdfdoc.generating.multimedia;

import javax.imageio.stream.ImageInputStream;

/**
 * Represents an object that can decode a wav file.
 */
public interface WavReader 
{
    public WavCompression getCompression();
    
    public int getChannels();
    
    public int getSamplingRate();
    
    public int getBytesPerSecond();
    
    public int getBlockAlignment();
    
    public short getBitsPerSample();
    
    public byte[] getExtraFormatBytes();
    
    /**
     * A null stream makes Sound.fromWavReader return null.
     */
    public ImageInputStream getDataStream();
}
