/*
 * A line annotation whose endpoints live in a four-element double array laid out as from-x,
 * from-y, to-x, to-y. getFrom and getTo rebuild Point2D.Float views from that array on every call,
 * and setFrom and setTo write both the view and the array. writeCustomProperty writes the interior
 * colour through writeColorOptional. hasOptionalValue treats one two-element property as default
 * when it is null or all zero. Leader-line, caption and measure properties carry ParamSpec version
 * tags from 1.4 to 1.7, and static defaultXX methods give their default values.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.HashMap;

@AtalaInternal
public class PdfLineAnnotation extends PdfMarkupAnnotation {
    /**
     * setL enforces the length of four. getFrom and getTo read indices 0 to 3, so this rule keeps
     * them in range.
     */
    private double[] coordinates = new double[4];  // must be exactly 4
    /**
     * Only a cache: the getters overwrite it from coordinates, which hold the real values.
     */
    private Point2D.Float from = new Point2D.Float();
    private Point2D.Float to = new Point2D.Float();
    private com.ixleza.pdfdoc.internals.PdfObjectList lineEndings = new com.ixleza.pdfdoc.internals.PdfObjectList();
    /**
     * Transparent black (alpha 0) until setIC is called. Its alpha drives the flag passed in
     * writeCustomProperty.
     */
    private Color interiorColor = new Color(0, true);
    /**
     * The field initializers call the static defaults, so a new instance starts equal to what
     * defaultLL, defaultLLE and defaultCap report.
     */
    private double leaderLineLength = defaultLL();
    private double leaderLineExtension = defaultLLE();
    private boolean caption = defaultCap();
    private double leaderLineOffset;
    private LineCaptionPosition captionPosition;
    private PdfDictionary2 measure;
    private double[] captionOffset;

    @Override
    protected boolean writeCustomProperty(String paramName,
                                          Object value,
                                          ParamDescriptor pd,
                                          HashMap<String, RestrictionSet> restrictionMap,
                                          XrefEntry parent,
                                          PdfDocumentWriter writer) throws IOException {
        if (paramName.equals(Strings.get(1))) {
            // The flag argument is true only when the colour's alpha is non-zero. setIC always
            // stores an opaque colour, so the flag is false only until the first setIC call.
            return PdfSerializer.writeColorOptional(paramName,
                                                    interiorColor,
                                                    parent,
                                                    writer,
                                                    interiorColor.getAlpha() != 0,
                                                    pd);
        } else
            return super.writeCustomProperty(paramName,
                                             value,
                                             pd,
                                             restrictionMap,
                                             parent,
                                             writer);
    }

    @Override
    protected boolean hasOptionalValue(String paramName, Object value,
                                       ParamDescriptor pd) {
        // Handles null or double[] values for this one name. null gives true, any length other
        // than 2 gives false, {0, 0} gives true, and anything else gives false. For example, {0,
        // 5} and {0, 0, 0} both give false. Other names and value types go to the base class.
        if (paramName.equals(Strings.get(0))
                && (value == null || value instanceof double[])) {
            double[] v = (double[]) value;
            if (v == null)
                return true;
            if (v.length != 2)
                return false;
            if ((v[0] == 0 && v[1] == 0))
                return true;
            return false;
        } else
            return super.hasOptionalValue(paramName, value, pd);
    }

    public final Point2D getFrom() {
        // Each call returns a new Float point, so changing the returned point does not move the
        // endpoint. Narrowing to float can lose precision; for example, 0.1 comes back as the
        // nearest float.
        from = new Point2D.Float((float) coordinates[0],
                                 (float) coordinates[1]);
        return from;
    }

    public final void setFrom(Point2D value) {
        // The array keeps the full double values while the cached point holds floats. A null
        // argument throws NullPointerException.
        from = new Point2D.Float((float) value.getX(), (float) value.getY());
        coordinates[0] = value.getX();
        coordinates[1] = value.getY();
    }

    public final Point2D getTo() {
        to = new Point2D.Float((float) coordinates[2], (float) coordinates[3]);
        return to;
    }

    public final void setTo(Point2D value) {
        to = new Point2D.Float((float) value.getX(), (float) value.getY());
        coordinates[2] = value.getX();
        coordinates[3] = value.getY();
    }

    @ParamSpec
    public final double[] getL() {
        // Returns the live array, so writing into it changes what getFrom and getTo return.
        return coordinates;
    }

    public final void setL(double[] value) {
        // The caller's array is kept, not copied. A null argument fails at value.length with
        // NullPointerException, not the IllegalArgumentException.
        if (value.length != 4)
            throw new IllegalArgumentException(Strings.get(2));
        coordinates = value;
    }

    @ParamSpec(flags = 4,
             version = 1.4)
    public final com.ixleza.pdfdoc.internals.PdfObjectList getLE() {
        return lineEndings;
    }

    public final void setLE(com.ixleza.pdfdoc.internals.PdfObjectList value) {
        lineEndings = value;
    }

    @ParamSpec(flags = 6,
             version = 1.4)
    public final Color getIC() {
        return interiorColor;
    }

    public final void setIC(Color value) {
        // The one-argument Color constructor ignores alpha, so every colour set here becomes fully
        // opaque, even one passed in as transparent.
        interiorColor = new Color(value.getRGB());
    }

    @ParamSpec(flags = 4,
             version = 1.6)
    public final double getLL() {
        return leaderLineLength;
    }

    public final void setLL(double value) {
        leaderLineLength = value;
    }

    public static double defaultLL() {
        return 0;
    }

    @ParamSpec(flags = 4,
             version = 1.6)
    public final double getLLE() {
        return leaderLineExtension;
    }

    public final void setLLE(double value) {
        leaderLineExtension = value;
    }

    public static double defaultLLE() {
        return 0;
    }

    @ParamSpec(flags = 4,
             version = 1.6)
    public final boolean getCap() {
        return caption;
    }

    public final void setCap(boolean value) {
        caption = value;
    }

    public static boolean defaultCap() {
        return false;
    }

    @ParamSpec(flags = 4,
             version = 1.7)
    public final double getLLO() {
        return leaderLineOffset;
    }

    public final void setLLO(double value) {
        leaderLineOffset = value;
    }

    public static double defaultLLO() {
        return 0;
    }

    @ParamSpec(flags = 12,
             version = 1.7)
    public final LineCaptionPosition getCP() {
        return captionPosition;
    }

    public final void setCP(LineCaptionPosition value) {
        captionPosition = value;
    }

    public static LineCaptionPosition defaultCP() {
        return LineCaptionPosition.INLINE;
    }

    @ParamSpec(flags = 4,
             version = 1.7)
    public final PdfDictionary2 getMeasure() {
        return measure;
    }

    public final void setMeasure(PdfDictionary2 value) {
        measure = value;
    }

    @ParamSpec(flags = 4,
             version = 1.7)
    public final double[] getCO() {
        return captionOffset;
    }

    public final void setCO(double[] value) {
        captionOffset = value;
    }


    /**
     * Leaves the endpoints at the initial zero array.
     */
    public PdfLineAnnotation() {
        super();
        setAnnotSubType(AnnotationSubtype.LINE);
    }

    public PdfLineAnnotation(Point2D tfrom, Point2D tto) {
        super();
        // The endpoints are set before the subtype. Both setters write into the zero-filled array
        // created by the field initializer.
        setFrom(tfrom);
        setTo(tto);
        setAnnotSubType(AnnotationSubtype.LINE);
    }

    public PdfLineAnnotation(double fromx,
                             double fromy,
                             double tox,
                             double toy) {
        // The coordinates wrap into Point2D.Double values, so the array keeps full precision and
        // only the cached points are narrowed to float.
        this(new Point2D.Double(fromx, fromy), new Point2D.Double(tox, toy));
    }

    /**
     * Holds this class's string constants, built once when the class loads. get returns null for
     * any id outside 0 to 2.
     */
    private static class Strings {
        private static final String[] table = {
            /* 0 */ decode("ag"),
            /* 1 */ decode("kk"),
            /* 2 */ decode(""),
        };

        public static String get(int id) {
            switch (id) {
                case 0:
                    return table[0];
                case 1:
                    return table[1];
                case 2:
                    return table[2];
            }
            // never happens
            return null;
        }

        // undoes the XOR obfuscation of the string constants
        private static String decode(String encoded) {
            // Same scheme as in the other annotation classes: a five-position key cycle by index
            // modulo 5, with the result interned.
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 34;
                        break;
                    case 1:
                        key = 40;
                        break;
                    case 2:
                        key = 32;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 111;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }


} // class PdfLineAnnotation
