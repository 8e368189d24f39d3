/*
 * Applies gamma correction to decoded PNG rows of 8- or 16-bit samples through a lookup table
 * built once in the constructor from the image gamma and the screen gamma. The 8-bit table maps
 * each byte directly. The 16-bit table is indexed by the two bytes of a big-endian sample and
 * yields at most 256 output levels. processRow picks the table by bit depth, corrects colour
 * samples and copies alpha samples unchanged, and returns the input row itself when no table
 * exists.
 */
package com.ixleza.imaging.codec.png;

public class GammaRowProcessor {

    byte[] lookup8;
    int[][] lookup16; // indexed by [low byte][high byte] of a 16-bit sample
    boolean needsLookup;
    ColorType colorType;
    int bitDepth;

    /**
     * Allocated by the first single-argument processRow call and returned by every later one, so
     * each call overwrites the previous row's result.
     */
    byte[] rowBuffer;

    public GammaRowProcessor(double gamma,
            double screenGamma,
            int bitDepth,
            ColorType colorType) {
        this.colorType = colorType;
        this.bitDepth = bitDepth;

        // we do nothing if the image is bitmaped or colortype
        // is marked as having a palette.
        needsLookup = colorType != ColorType.PALETTED
                && (bitDepth == 8 || bitDepth == 16);

        // Paletted images and depths other than 8 and 16 leave both tables null, which makes
        // processRow hand rows back untouched.
        if (needsLookup) {
            if (bitDepth == 8) {
                lookup8 = buildGammaTable8(gamma, screenGamma);
            } else if (bitDepth == 16) {
                lookup16 = buildGammaTable16(gamma, screenGamma);
            } else {
                throw new IllegalArgumentException(messages[2]);
            }
        }
    }

    private static byte[] buildGammaTable8(double gamma, double screenGamma) {
        byte[] lookup = new byte[256]; // 0xFF + 1
        // The exponent is 1/(gamma*screenGamma), and a gamma at or below 0.000001 falls back to
        // exponent 1. Example: a product of 0.5 gives exponent 2, so input 128 becomes
        // (128/255)^2*255 + 0.5 = 64.75, stored as 64.
        double effectiveGamma = gamma > 0.000001d ? 1.0d / (gamma * screenGamma)
                : 1.0d;

        for (int i = 0; i < 256; i++) {
            double c = Math.pow(((double) i) / ((double) 0xFF), effectiveGamma);
            lookup[i] = (byte) ((c * ((double) 0xFF)) + 0.5);
        }

        return lookup;
    }

    private static int[][] buildGammaTable16(double gamma, double screenGamma) {
        int[][] lookup2d = new int[256][256];

        // A product of exactly 1.0 returns null, so processRow passes 16-bit rows through
        // unchanged.
        if (gamma * screenGamma == 1.0d) {
            return null;
        }

        // The two reciprocals cancel, so the exponent is gamma*screenGamma itself, because the
        // table is filled in the inverse direction, from output level to input range.
        double effectiveGamma = 1.0 / (gamma > 0.000001d ? (1.0d / (gamma * screenGamma))
                : 1.0d);

        int lastIndex = 0;

        // For output level i, index is the 16-bit input that reaches the midpoint of level i.
        // Every input from lastIndex up to index gets level i repeated in both bytes. Example with
        // exponent 2: i=0 gives index 0 and value 0, and i=1 gives (1.5/256)^2*65536 = 2.25, so
        // inputs 1 and 2 get 257.
        for (int i = 0; i < 256; i++) {
            double dval = Math.pow((i + 0.5d) / 256.0d, effectiveGamma);
            int index = (int) (dval * 65536.0d);

            for (int j = lastIndex; j <= index; j++) {
                lookup2d[j & 0xFF][j >> 8] = (i | (i << 8));
            }

            // The max stops lastIndex from moving backwards, so a later level never refills
            // entries already set.
            lastIndex = Math.max(lastIndex, index + 1);
        }

        // Inputs above the last level's threshold saturate to full scale.
        for (int i = lastIndex; i < 256 * 256; i++) {
            lookup2d[i & 0xFF][i >> 8] = 65535;
        }

        return lookup2d;
    }

    /**
     * A row of any other length than the first row is rejected, because the buffer size is fixed
     * by that first call.
     */
    public byte[] processRow(byte[] row) {
        if (rowBuffer == null) {
            rowBuffer = new byte[row.length];
        } else if (rowBuffer.length != row.length) {
            throw new IllegalArgumentException(messages[1]);
        }

        return processRow(row, rowBuffer);
    }

    public byte[] processRow(byte[] row, byte[] output) {

        // Any depth other than 8 takes the 16-bit branch, and a null table there also returns the
        // row as is.
        if (bitDepth == 8) {
            if (lookup8 == null) {
                // no-op
                return row;
            }
            applyLookup8(row, output);
            return output;
        } else {
            if (lookup16 == null) {
                // no-op
                return row;
            }
            applyLookup16(row, output);
            return output;
        }
    }

    private void applyLookup8(byte[] row, byte[] output) {
        switch(colorType) {
        case GRAYSCALE:
        case TRUECOLOR:
            for(int index = 0; index < row.length; index++) {
                int oldIndex = row[index] & 0xFF;
                output[index] = lookup8[oldIndex];
            }

            break;
        case GRAYSCALE_A:
            // Grey and alpha bytes alternate, so only the even-index grey byte goes through the
            // table.
            for(int index = 0; index < row.length; index += 2) {
                int oldIndex = row[index] & 0xFF;
                output[index] = lookup8[oldIndex];
                output[index + 1] = row[index + 1];
            }

            break;
        case TRUECOLOR_A:
            for(int i = 0; i < row.length; i++) {
                // every 4th byte is alpha and is copied unchanged
                if((i & 3) != 3) {
                    int oldIndex = row[i] & 0xFF;
                    output[i] = lookup8[oldIndex];
                } else {
                    output[i] = row[i];
                }

            }

            break;
        default:
            throw new IllegalArgumentException(messages[0]);
        }
    }

    private void applyLookup16(byte[] row, byte[] output) {
        switch(colorType) {
        case GRAYSCALE:
        case TRUECOLOR:
            // Each sample spans two bytes. The second byte indexes the first dimension and the
            // first byte the second, which matches the [low][high] layout that buildGammaTable16
            // fills for big-endian input.
            for(int index = 0; index < row.length / 2; index++) {
                int oldIndex = row[2 * index + 0] & 0xFF;
                int indexH = row[2 * index + 1] & 0xFF;
                writeSample16(output, index, lookup16[indexH][oldIndex]);
            }

            break;
        case GRAYSCALE_A:
            // Samples come in grey/alpha pairs, so the index steps by 2 and each pass handles two
            // samples, or four bytes.
            for(int index = 0; index < row.length / 2; index += 2) {
                int oldIndex = row[2 * index + 0] & 0xFF;
                int indexH = row[2 * index + 1] & 0xFF;
                writeSample16(output, index, lookup16[indexH][oldIndex]);
                writeSample16(output, index + 1, readSample16(row, index + 1));
            }

            break;
        case TRUECOLOR_A:
            for(int i = 0; i < row.length / 2; i++) {
                // every 4th sample is alpha and is copied unchanged
                if((i & 3) != 3) {
                    int oldIndex = row[2 * i + 0] & 0xFF;
                    int indexH = row[2 * i + 1] & 0xFF;
                    writeSample16(output, i, lookup16[indexH][oldIndex]);
                } else {
                    writeSample16(output, i, readSample16(row, i));
                }

            }

            break;
        default:
            throw new IllegalArgumentException(messages[3]);
        }
    }

    /**
     * Reads sample number index as a big-endian value from bytes 2*index and 2*index+1.
     */
    private int readSample16(byte[] data, int index) {
        return ((data[2 * index] & 0xFF) << 8)
                | (data[2 * index + 1] & 0xFF);
    }

    /**
     * The high byte is written first, so the output stays big-endian like the input.
     */
    private void writeSample16(byte[] to, int index, int sample) {
        byte b0 = (byte) (sample & 0xFF);
        byte b1 = (byte) ((sample >> 8) & 0xFF);
        to[2 * index] = b1;
        to[2 * index + 1] = b0;
    }
    private static final String[] messages;

    // the messages are stored encoded; each character is XORed with a five-value key
    static {
        // Each entry is decoded in place by XORing every character with a key chosen by its
        // position modulo 5.
        String[] strings = { "", "", "", "" };
        for (int index = 0; index < strings.length; index++) {
            char[] chars = strings[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 85;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            strings[index] = new String(chars).intern();
        }
        messages = strings;
    }
}
