package com.ixleza.pdfdoc.generating.multimedia;

import com.ixleza.pdfdoc.midlevel.SlicedImageInputStream;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

public class AtalaWavReader implements WavReader {
    private ImageInputStream input;
    private boolean ready;
    long dataStart;

    // chunk tags as read by readInt (little-endian)
    private final int riffMagic = 0x46464952;
    private final int waveMagic = 0x45564157;
    private final int fmtMagic = 0x20746d66;
    private final int dataMagic = 0x61746164;

    // header data
    private WavCompression compression = WavCompression.UNKNOWN;
    private int channels;
    private int samplingRate;
    private int bytesPerSecond;
    private int blockAlignment;
    private short bitsPerSample;
    byte[] extraFormatBytes;

    // exception messages, stored encoded and decoded on class load
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    //region Cons
    public AtalaWavReader(ImageInputStream input) {
        if (input == null)
            throw new IllegalArgumentException();
        this.input = input;
        readHeader();
    }
    //endregion cons

    //region private methods

    /**
     * Decode a stored message by XOR-ing each char with a repeating five value key.
     *
     * @param encoded
     *          encoded message
     * @return decoded, interned message
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Read the wave header.
     */
    private void readHeader() {
        if (ready)
            return;

        try {
            ready = true;

            // read RIFF id
            int magic = readInt();
            if (magic != riffMagic)
                throw new IOException(MESSAGES[4]);

            // pull the size
            magic = readInt();
            if (input.length() >= 0 && magic != input.length() - 8)
                throw new IOException(MESSAGES[1] + (input.length() - 8) + MESSAGES[6] + magic);

            // read wave magic
            magic = readInt();
            if (magic != waveMagic)
                throw new IOException(MESSAGES[5]);

            dataStart = input.getStreamPosition();

            // seek to the format chunk
            if (!seekToChunk(fmtMagic))
                throw new IOException(MESSAGES[3]);

            // read the format chunk
            int formatSize = readInt();
            if (formatSize < 16)
                throw new IOException(MESSAGES[2]);
            setCompression(compressionForTag(readShort()));
            setChannels(readShort());
            setSamplingRate(readInt());
            setBytesPerSecond(readInt());
            setBlockAlignment(readShort());
            setBitsPerSample(readShort());

            // read in extra format bytes if any
            short extraFormatBytesSize = readShort();
            if (extraFormatBytesSize > 0 && extraFormatBytesSize == formatSize - 16) {
                setExtraFormatBytes(new byte[extraFormatBytesSize]);
                input.read(getExtraFormatBytes(), 0, extraFormatBytesSize);
            }
        }
        catch(IOException e) {
            ready = false;
        }
    }

    /**
     * Map the wave data tag to a compression algorithm.
     *
     * @param tag
     *          wave data tag
     * @return Compression algorithm
     */
    private WavCompression compressionForTag(short tag) {
        switch(tag) {
            case 0x0001: return WavCompression.PCM;
            case 0x0002: return WavCompression.ADPCM;
            case 0x0006: return WavCompression.ALAW;
            case 0x0007: return WavCompression.MULAW;
            case 0x0011: return WavCompression.IMAADPCM;
            case 0x0014: return WavCompression.ITUG723;
            case 0x0031: return WavCompression.GSM610;
            case 0x0040: return WavCompression.ITUG721;
            case 0x0050: return WavCompression.MPEG;
            case (short)0xffff: return WavCompression.EXPERIMENTAL;
        }
        return WavCompression.UNKNOWN;
    }

    /**
     * Seek streams current position to just past the tag of a chunk.
     * @param tag
     *          The chunk tag, as a 32-bit int read in little-endian order.
     * @return true if the chunk was found, and false if not (stream position is undefined).
     */
    private boolean seekToChunk(int tag) {
        try {
            input.seek(dataStart);
            int nextTag = readInt();
            while (nextTag != tag) {
                // chunk sizes are unsigned 32-bit values
                long length = readInt() & 0xffffffffL;
                input.seek(input.getStreamPosition() + length);
                nextTag = readInt();
            }
            return true;
        }
        catch(IOException e) {
            return false;
        }
    }

    /**
     * Read a 32 bit int from the stream in little-endian order.  This function will
     * advance the stream.
     *
     * @return 32-bit int read in little-endian order.
     * @throws IOException if fewer than four bytes could be read
     */
    private int readInt() throws IOException {
        byte [] bytes = new byte[4];
        if (input.read(bytes, 0, bytes.length) != bytes.length)
            throw new IOException(MESSAGES[7]);

        int val = 0;
        for(int i = bytes.length - 1; i >= 0; i--) {
            val = (val << 8) | (bytes[i] & 0xff);
        }
        return val;
    }

    /**
     * Read a 16 bit short from the stream in little-endian order.  This function will
     * advance the stream.
     *
     * @return 16-bit int read in little-endian order.
     * @throws IOException if fewer than two bytes could be read
     */
    private short readShort() throws IOException {
        byte [] bytes = new byte[2];
        if (input.read(bytes, 0, bytes.length) != bytes.length)
            throw new IOException(MESSAGES[0]);

        int val = 0;
        for(int i = bytes.length - 1; i >= 0; i--) {
            val = (val << 8) | (bytes[i] & 0xff);
        }
        return (short)val;
    }
    //endregion private methods


    //region WavReader
    /**
     * Get the raw wave data.
     *
     * @return Raw wave data stream, or null if the stream could not be read.
     */
    @Override
    public ImageInputStream getDataStream() {
        try {
            // ensure the header is read
            readHeader();

            // seek to the data chunk
            if (!seekToChunk(dataMagic))
                return null;
            int dataSize = readInt();
            if (dataSize < 0)
                return null;

            long dataPosition = input.getStreamPosition();
            long streamLength = input.length();
            if (streamLength >= 0 && dataSize > streamLength - dataPosition)
                return null;

            return new SlicedImageInputStream(input, dataPosition, dataSize);
        }
        catch(IOException e) {
            return null;
        }
    }

    @Override
    public WavCompression getCompression() {
        return compression;
    }

    private void setCompression(WavCompression compression) {
        this.compression = compression;
    }

    @Override
    public int getChannels() {
        return channels;
    }

    private void setChannels(int channels) {
        this.channels = channels;
    }

    @Override
    public int getSamplingRate() {
        return samplingRate;
    }

    private void setSamplingRate(int samplingRate) {
        this.samplingRate = samplingRate;
    }

    @Override
    public int getBytesPerSecond() {
        return bytesPerSecond;
    }

    private void setBytesPerSecond(int bytesPerSecond) {
        this.bytesPerSecond = bytesPerSecond;
    }

    @Override
    public int getBlockAlignment() {
        return blockAlignment;
    }

    private void setBlockAlignment(int blockAlignment) {
        this.blockAlignment = blockAlignment;
    }

    @Override
    public short getBitsPerSample() {
        return bitsPerSample;
    }


    private void setBitsPerSample(short bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    @Override
    public byte[] getExtraFormatBytes() {
        return extraFormatBytes;
    }

    private void setExtraFormatBytes(byte[] extraFormatBytes) {
        this.extraFormatBytes = extraFormatBytes;
    }
    //endregion WavReader
}
