/*
 * Holds a fraction of two ints and keeps the sign on the numerator, so the denominator stays
 * non-negative. It converts to and from "n/d" text and to and from double. Equality
 * cross-multiplies, so 1/2 equals 2/4, and hashCode goes through the double value so those two
 * hash alike.
 */
package com.ixleza.imaging.metadata;

public class Rational {
    private int numerator, denominator;

    // Messages are stored masked and unmasked once at class load.
    private static final String[] MESSAGES = { decode(""), decode(""), decode("") };

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 17; break;
                case 1: mask = 66; break;
                case 2: mask = 69; break;
                case 3: mask = 72; break;
                default: mask = 13; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public Rational(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
        // A negative sign moves to the numerator, so (1, -2) becomes -1/2 and (-1, -2) becomes
        // 1/2.
        if (this.denominator < 0) {
            this.denominator *= -1;
            this.numerator *= -1;
        }
    }

    /**
     * @return the numerator
     */
    public int getNumerator() {
        return numerator;
    }

    /**
     * @param numerator the numerator to set
     */
    public void setNumerator(int numerator) {
        this.numerator = numerator;
    }

    /**
     * @return the denominator
     */
    public int getDenominator() {
        return denominator;
    }

    /**
     * @param denominator the denominator to set
     */
    public void setDenominator(int denominator) {
        if (denominator == 0)
            throw new IllegalArgumentException(MESSAGES[2]);
        this.denominator = denominator;
        // The numerator already stored is negated too, so 3/1 followed by setDenominator(-4) gives
        // -3/4.
        if (this.denominator < 0) {
            this.denominator *= -1;
            this.numerator *= -1;
        }
    }
    

    /**
     * 
     * @return true if the numerator is negative
     */
    public boolean isNegative(){
        return numerator<0;
    }
    
    @Override
    public String toString() {
        return numerator + "/" + denominator;
    }

    public static Rational parse(String nominatorAndDenominator)
    {
        if (nominatorAndDenominator == null)
            throw new IllegalArgumentException(MESSAGES[1]);

        // "3/4" splits into two parts. "3" and "1/2/3" give other counts and are rejected, and a
        // non-numeric part makes parseInt throw NumberFormatException.
        final String[] nominatorAndDenominatorAsString = nominatorAndDenominator.split("/");

        if (nominatorAndDenominatorAsString.length != 2)
            throw new IllegalArgumentException(MESSAGES[0]);

        final int nominator = Integer.parseInt(nominatorAndDenominatorAsString[0]);
        final int denominator = Integer.parseInt(nominatorAndDenominatorAsString[1]);

        return new Rational(nominator, denominator);
    }
    
    /**
     * Builds an empty Rational
     * 
     * @return an empty Rational
     */
    public static Rational empty() {
        return new Rational(0, 1);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (!obj.getClass().equals(this.getClass())) 
            return false;
        final Rational other = (Rational)obj;
        if (other.getNumerator() == numerator && other.getDenominator() == denominator)
            return true;
        // Both products are widened to long so that the multiplication cannot overflow int, and
        // for 1/2 against 2/4 the check is 2*2 == 4*1.
        return ((long)other.getNumerator()*(long)denominator)==((long)other.getDenominator()*(long)numerator);   
    }
    

    /**
     * Expands d as a continued fraction, with a0/b0 and a1/b1 as the previous two convergents
     * starting from 0/1 and 1/0. For example, 0.75 passes through 0/1, then 1/1, then 3/4.
     */
    public static Rational fromDouble(double d) {
        int a0 = 0;
        int b0 = 1;
        int a1 = 1;
        int b1 = 0;

        while (true) {
            double n = d;
            int a = (int) n;
            double f = n - (int) n;

            // The bound is checked in double so the check itself cannot overflow, and the last
            // convergent that fits is kept.
            if ((double) a * a1 + a0 > 2147483648.0 || (double) a * b1 + b0 > 2147483648.0)
                break;

            int ta0 = a0;
            int tb0 = b0;
            a0 = a1;
            b0 = b1;

            a1 = ta0 + a * a1;
            b1 = tb0 + a * b1;

            // A remainder below 2^-31 counts as exact, which also avoids dividing by zero below.
            if (Math.abs((f * 2147483648.0)) < 1)
                break;

            d = 1 / f;
        }

        // A negative input can give an intermediate convergent with a negative denominator, such
        // as 1/-1 on the way to -3/4 for -0.75.
        if (b1 < 0) {
            a1 = -a1;
            b1 = -b1;
        }
        
        return new Rational(a1, b1);
    }
    
    /**
     * Converts this rational to double
     * @return this rational as double
     */
    public double toDouble() {
        return (double)numerator/(double)denominator;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(this.toDouble()).hashCode();
    }
}
