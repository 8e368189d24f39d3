/*
 * Sound annotation holding an encoded sound stream and a name, with its subtype set to sound at
 * construction. The default name is produced once, during class initialization, by the XOR decoder
 * below.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * An annotation that describes an audio file.
 *
 */
@AtalaInternal
public class SoundAnnotation extends Annotation
{
    private EncodedStreamParams _sound;
    @ParamSpec(flags=1)
    public final EncodedStreamParams getSound() { return _sound; }
    public final void setSound(EncodedStreamParams value) { _sound = value; }

    @ParamSpec(flags=12)
    public final String getName() { return _name; }
    public final void setName(String value) { _name = value; }
    private String _name;
    /**
     * Returns the decoded static name; it is not applied to new instances, whose name stays null
     * until setName is called.
     */
    public static String defaultName() { return defaultName; }

    public SoundAnnotation()
    {
        this.setAnnotSubType(AnnotationSubtype.SOUND);
    }

    @SuppressWarnings("nls")
    private static final String defaultName = decode("");

    // Key strings are stored XOR-masked with a repeating five-value mask.
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 19;
                    break;
                default:
                    mask = 112;
                    break;
            }
            // Each character is XORed with one of five values chosen by its index modulo 5, so
            // index 7 uses the third value, 71; applying the same step again restores the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes every equal decoded string share one instance.
        return new String(chars).intern();
    }
}
