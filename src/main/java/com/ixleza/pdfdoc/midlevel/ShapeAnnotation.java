package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.products.AtalaInternal;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.HashMap;

// Square or Circle annotation.
// IC allows a "fill" color for the space between the Rect and the stroke.
// RD (rectangle difference) allows a different formation of the stroke vs. Rect.
@AtalaInternal
public class ShapeAnnotation extends PdfMarkupAnnotation
{
    /**
     * Kept in step with the annotation subtype by setDrawAsEllipse.
     */
    private boolean _drawAsEllipse;
    /**
     * The default is a fully transparent color; alpha 0 makes the write step treat IC as having no
     * color.
     */
    Color _ic = new Color(0, true);

    private double[] _icArray;
    /**
     * Draw the annotation as an ellipse or circle.
     */
    public final boolean getDrawAsEllipse() { return _drawAsEllipse; }
    public final void setDrawAsEllipse(boolean value)
    {
        _drawAsEllipse = value;
        // True selects CIRCLE and false selects SQUARE, so set the shape only through this setter.
        this.setAnnotSubType(_drawAsEllipse ? AnnotationSubtype.CIRCLE : AnnotationSubtype.SQUARE);
    }

    @ParamSpec(flags = 6, version = 1.4)
    public final Color getIC() { return _ic; }
    /**
     * The IC and ICArray setters flip the mode, so whichever was set last is the one written.
     */
    public final void setIC(Color value) { _ic = value; setUseICArray(false); }

    public final double[] getICArray() { return _icArray; }
    public final void setICArray(double[] value) { _icArray = value; setUseICArray(true); }

    private boolean _useICArray;
    public final boolean getUseICArray() { return _useICArray; }
    public final void setUseICArray(boolean value) { _useICArray = value; }

    private boolean _initializedIC;
    /**
     * True only when IC was read from the file as a numeric array.
     */
    public final boolean getInitializedIC() { return _initializedIC; }

    private LineStyleDictionary _be = null;
    /**
     * Describe the border and any cloudy effect to be applied to the shape's
     * border.
     */
    @ParamSpec(flags=4, version = 1.5)
    public final LineStyleDictionary getBE() { return _be; }
    public final void setBE(LineStyleDictionary value) { _be = value; }

    /**
     * The zero rectangle is empty, so RD is not written until a non-empty one is set.
     */
    private Rectangle2D.Float _rd = new Rectangle2D.Float(0,0,0,0);
    /**
     * Describe the relationship between the margin between the Rect and the
     * path in Border Style.
     */
    @ParamSpec(flags = 6, version = 1.5)
    public final Rectangle2D.Float getRD() { return _rd; }
    public final void setRD(Rectangle2D.Float value) { _rd = value; }

    @SuppressWarnings("nls")
    private static final String[] keys;
    static
    {
        String[] strKeys = new String[4];
        strKeys[0] = decode("cI");
        strKeys[1] = decode("xN");
        strKeys[2] = decode("\036_M~");
        strKeys[3] = decode("xN");
        keys = strKeys;
    }

    // Key strings are stored XOR-masked with a repeating five-value mask.
    private static String decode(String masked)
    {
        // Each char is XORed with a mask chosen by its index mod 5, and the result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 94;
                    break;
                default:
                    mask = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    protected ShapeAnnotation(Rectangle2D.Float rect, boolean drawAsEllipse)
    {
        setRect(rect);
        setDrawAsEllipse(drawAsEllipse);
        // Array mode with a null array means IC is omitted until setIC or setICArray is called.
        setUseICArray(true);
    }
    /**
     * Construct a square annotation with the given <B>bounds</B> i.e. 'Rect'.
     *
     * @param bounds The bounds of the square (in PDF coordinates)
     */
    public ShapeAnnotation(Rectangle2D.Float bounds)
    {
        this(bounds, false);
        setUseICArray(true);
    }

    /**
     * Construct a square annotation
     */
    public ShapeAnnotation()
    {
        this(new Rectangle2D.Float(0,0,0,0), false);
    }

    @Override
    protected boolean writeCustomProperty(String key, Object value, ParamDescriptor paramDescriptor,
            HashMap<String, RestrictionSet> ignoreOnWrite, XrefEntry objEntry, PdfDocumentWriter writer) throws IOException
    {
        if (key.equals(keys[1]))
        {
            if (getUseICArray())
            {
                // Returning false leaves the key out of the dictionary.
                if (_icArray == null)
                    return false;

                PdfSerializer.writeName(key, objEntry, writer);
                PdfSerializer.writeArray(_icArray, objEntry, writer, paramDescriptor);
                return true;
            }

            // In color mode, a color with alpha 0 is treated as no fill.
            boolean hasColor = _ic.getAlpha() != 0;
            return PdfSerializer.writeColorOptional(key, _ic, objEntry, writer, hasColor, paramDescriptor);
        }

        if (key.equals(keys[0]))
        {
            // Rectangle2D.isEmpty is true when the width or height is not positive, so the zero
            // default is skipped.
            if (_rd.isEmpty())
                return false;

            // The key text is printed directly, then the rectangle values.
            writer.getWriter().print(keys[2]);
            PdfSerializer.rectangleFloatWriter(_rd, objEntry, writer, paramDescriptor);
            return true;
        }

        return super.writeCustomProperty(key, value, paramDescriptor, ignoreOnWrite, objEntry, writer);
    }

    @Override
    protected void initializeProperty(PdfDocument2 document, String key, PropertyDescriptor pi,
                                      ParamDescriptor pd, PdfObject value, boolean isEncrypted,
                                      PdfDictionary dict, XrefEntry objEntry)
    {
        if (key.equals(keys[3]))
        {
            //make sure it's a double array and not a color
            Object obj = PdfSerializer.fromFilePdfObject(document, value, isEncrypted, objEntry);
            // Only an array whose items all convert to doubles is kept as the array form. Anything
            // else falls through to the base handling below.
            if (obj instanceof Object[])
            {
                double[] dvals = PdfSerializer.doubleArrayFromArrayOfPdfNumber(obj);
                if (dvals != null)
                {
                    _icArray = dvals;
                    setUseICArray(true);
                    _initializedIC = true;
                    return;
                }
            }
        }

        super.initializeProperty(document, key, pi, pd, value, isEncrypted,
               dict, objEntry);
    }
}
