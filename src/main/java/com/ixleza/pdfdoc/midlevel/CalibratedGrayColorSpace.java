/*
 * A one-component calibrated gray color space whose only state of its own is a non-negative gamma.
 * The gamma is read from the parsed dictionary's extra entries and counts in equality and hashing
 * on top of the base color space.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class CalibratedGrayColorSpace extends ColorSpace {
    private double gamma;

    public CalibratedGrayColorSpace()
    {
        // Starts at 1.0, the same value defaultGamma returns, and keeps it when the dictionary has
        // no usable entry.
        gamma = 1.0;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        if (!(o instanceof CalibratedGrayColorSpace))
            return false;
        CalibratedGrayColorSpace cs = (CalibratedGrayColorSpace)o;
        // Gammas are compared exactly, so 2.2 and 2.2000001 make two spaces unequal.
        return super.equals(cs) &&
               gamma == cs.gamma;
    }
    
    @Override
    public int hashCode() { return (int)(gamma * 10000.0) + super.hashCode(); }

    @Override
    public void initializeFromPdfDictionary(PdfDictionary2 dict)
    {
        super.initializeFromPdfDictionary(dict);
        // The key is the first entry of messages; if the entry is missing, the method returns
        // early with the gamma unchanged.
        Object val = dict.getExtraEntries().get(messages[0]);
        if (val == null)
            return;
        // A PdfNumber and a boxed Double are both accepted and a value of any other type is
        // ignored; both accepted kinds go through setGamma, so a negative value throws here.
        if (val instanceof PdfNumber) {
            setGamma(((PdfNumber)val).getValue());
        }
        else if (val instanceof Double) {
            setGamma((Double)val);
        }
    }

    @Override
    protected int getLLComponents() { return 1; }

    @Override
    protected ColorSpaceType getLLColorSpace() { return ColorSpaceType.CAL_GRAY; }

    /** @internal */
    @ParamSpec(flags=4)
    public final double getGamma() { return gamma; }

    /** @internal */
    public final void setGamma(double newValue) {
        // Zero is accepted; only values below zero are rejected.
        if (newValue < 0.0)
            throw new IllegalArgumentException(messages[1]);
        gamma = newValue;
    }
    public static double defaultGamma() { return 1.0; }

    /** @internal */
    @ParamSpec(flags=12)
    public ColorSpaceType getAtalCS() { return ColorSpaceType.CAL_GRAY; }

    private static final String [] messages =
    {
        decode("Q\030t^D"),
        decode("")
    };

    // the messages are stored masked: each character is XORed with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 22; break;
                case 1: mask = 121; break;
                case 2: mask = 25; break;
                case 3: mask = 51; break;
                default: mask = 37; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
