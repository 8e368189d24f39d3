/*
 * An ink annotation that holds its strokes as a list of number arrays. setInkList stores the list
 * and then normalizes every entry into a double[] through toNumber. writeCustomProperty writes the
 * list as an array of arrays for the one property name it handles, and passes every other name to
 * the base class. The writer casts each entry to double[], so entries must go through setInkList
 * first.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.HashMap;

@AtalaInternal
public class PdfInkAnnotation extends PdfMarkupAnnotation {
    /**
     * Starts empty, so a fresh annotation takes the short empty form in writeCustomProperty.
     */
    private com.ixleza.pdfdoc.internals.PdfObjectList inkList = new com.ixleza.pdfdoc.internals.PdfObjectList();

    @Override
    protected boolean writeCustomProperty(String paramName,
                                          Object value,
                                          ParamDescriptor pd,
                                          HashMap<String, RestrictionSet> restrictionMap,
                                          XrefEntry parent,
                                          PdfDocumentWriter writer) throws IOException {
        // Writes the property name, then either the short empty form or a bracketed block with one
        // serialized array per stroke. It returns true in both cases.
        if (paramName.equals(Strings.get(1))) {
            PdfSerializer.writeName(paramName, parent, writer);
            // An empty list writes only Strings.get(2) and returns at once, so no brackets are
            // written and the indent is never changed.
            if (inkList.size() == 0) {
                writer.getWriter().print(Strings.get(2));
                return true;
            }
            // The indent is raised before the opening bracket, and the last stroke's printlnExdent
            // lowers it again before the closing text. This keeps the indent level balanced.
            writer.getWriter().indent();
            writer.getWriter().println("[");
            for (int i = 0; i < inkList.size(); i++) {
                // The cast relies on normalizeInkList having turned every entry into a double[]. A
                // non-array entry added straight to the list from getInkList would fail here with
                // ClassCastException.
                double[] stroke = (double[]) inkList.get(i);
                PdfSerializer.writeArray(stroke, parent, writer, pd);
                // With three strokes, a plain newline follows strokes 0 and 1, and stroke 2 ends
                // with printlnExdent.
                if (i < inkList.size() - 1)
                    writer.getWriter().println();
                else
                    writer.getWriter().printlnExdent();
            }
            writer.getWriter().print(Strings.get(0));
            return true;
        } else
            return super.writeCustomProperty(paramName,
                                             value,
                                             pd,
                                             restrictionMap,
                                             parent,
                                             writer);
    }
    
    /**
     * Builds a new list and does not change the old one. Each entry may be an array of any
     * component type, because it is read through java.lang.reflect.Array. Primitive elements are
     * boxed on the way, so an int[] {1, 2} becomes double[] {1.0, 2.0}. A float[] boxes to Float
     * and is rejected by toNumber.
     */
    private void normalizeInkList()
    {
        com.ixleza.pdfdoc.internals.PdfObjectList normlist =
            new com.ixleza.pdfdoc.internals.PdfObjectList();
        for(Object inkitem : inkList)
        {
            if (inkitem.getClass().isArray())
            {
                double[] normalized = new double[Array.getLength(inkitem)];
                for(int i=0;i<normalized.length; i++)
                {
                    normalized[i] = toNumber(Array.get(inkitem, i)).getValue();
                }
                normlist.add(normalized);
            }
            else
            {
                // A non-array entry stops normalization with PdfException. setInkList has already
                // assigned the field by then, so the list stays exactly as it was passed.
                throw new PdfException(Strings.get(3)+inkitem.getClass().getName());
            }
        }
        // The field is swapped only after every entry has converted, so a failure never leaves a
        // half-normalized list.
        inkList = normlist;
    }
    
    /**
     * A PdfNumber is returned as is, while Double and Integer are wrapped in a new PdfNumber. Any
     * other type, such as Long or Float, throws PdfException. A null element reaches getClass and
     * throws NullPointerException instead.
     */
    private PdfNumber toNumber(Object o)
    {
        if (o instanceof PdfNumber)
        {
            return (PdfNumber)o;
        }
        else if (o instanceof Double)
        {
            return new PdfNumber(((Double)o).doubleValue());
        }
        else if (o instanceof Integer)
        {
            return new PdfNumber(((Integer)o).doubleValue());
        }
        else
        {
            throw new PdfException(Strings.get(4)+o.getClass().getName());
        }
    }

    @ParamSpec(flags = 2)
    public final com.ixleza.pdfdoc.internals.PdfObjectList getInkList() {
        return inkList;
    }

    /**
     * Must be used for any new list so that its entries end up as double[]. A null argument fails
     * in the loop of normalizeInkList.
     */
    public final void setInkList(com.ixleza.pdfdoc.internals.PdfObjectList value) {
        inkList = value;
        normalizeInkList();
    }

    public PdfInkAnnotation() {
        super();
        setAnnotSubType(AnnotationSubtype.INK);
    }

    /**
     * Holds the string constants, built once when the class loads. get maps the ids 0 to 4 to
     * table entries and returns null for any other id.
     */
    private static class Strings {
        private static final String[] table = {
            /* 0 */ decode("o"),
            /* 1 */ decode("{b:\007cAx"),
            /* 2 */ decode("iQ"),
            /* 3 */ decode(""),
            /* 4 */ decode(""),
        };

        public static String get(int id) {
            switch (id) {
                case 0:
                    return table[0];
                case 1:
                    return table[1];
                case 2:
                    return table[2];
                case 3:
                    return table[3];
                case 4:
                    return table[4];
            }
            // never happens
            return null;
        }

        // undoes the XOR obfuscation of the string constants
        private static String decode(String encoded) {
            // The key depends on the position modulo 5, so the five-key pattern repeats. For
            // example, index 6 uses the key of case 1. Interning makes equal results share one
            // instance.
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 50;
                        break;
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 81;
                        break;
                    case 3:
                        key = 75;
                        break;
                    default:
                        key = 10;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }
}
