/*
 * Holds the normal, rollover and down appearances, each either as a single AppearanceStream or as
 * a dictionary of sub-appearances. When reading, getSuggestedType picks a class for N, R and D
 * from the dereferenced dictionary, and initializePropertyFromRealizedObject then sends the
 * realized object to the stream setter or the dictionary setter. Each setter clears its partner,
 * so for every state at most one of the two forms is set. When writing, writeCustomProperty emits
 * whichever form each key has.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;

/** @internal */
@AtalaInternal
public class AppearanceStreams extends PdfDictionary2 {
    private AppearanceStream normal;
    private AppearanceStream down;
    private AppearanceStream rollover;
    private PdfDictionary2 normalDict;
    private PdfDictionary2 downDict;
    private PdfDictionary2 rolloverDict;

    /** @internal */
    public AppearanceStreams()
    {
        // Starting with all six null means no state has either form until a setter runs, so
        // writing N at this point throws.
        normal = null;
        down = null;
        rollover = null;
        normalDict = null;
        downDict = null;
        rolloverDict = null;
    }

    @Override
    protected Class<?> getSuggestedType(PdfDocument2 doc, String propertyName, PropertyDescriptor fieldDesc, PdfObject obj, PdfDictionary pdfDict, XrefEntry xe)
    {
        if (propertyName.equals("N") || 
            propertyName.equals("R") ||
            propertyName.equals("D"))
        {
            // The property may be an indirect reference, so it is resolved to the actual object
            // before its type is checked.
            PdfObject realObj = doc.dereferenceFileObjectIfNeeded(obj);
            if (realObj == null)
                return null;
            // Anything that is not a dictionary gets no suggested class; only a resolved
            // dictionary is used to choose a class from its contents.
            if (realObj.getType() != ObjectType.DICTIONARY)
                return null;
            return ObjectTypes.objectTypeFromFilePdfDict(doc, (PdfDictionary)realObj, null, xe);
        }
        return super.getSuggestedType(doc, propertyName, fieldDesc, obj, pdfDict, xe);
    }

    @Override
    protected boolean initializePropertyFromRealizedObject(PdfDocument2 doc, String propertyName, PropertyDescriptor fieldDesc, ParamDescriptor param, Object obj) {
        if (propertyName.equals("N") ||
            propertyName.equals("R") ||
            propertyName.equals("D")) {
            // A realized AppearanceStream goes to the stream slot, any other PdfDictionary2 goes
            // to the dictionary slot, and any other object is rejected with false.
            if (obj instanceof AppearanceStream) {
                if (propertyName.equals("N")) {
                    setN((AppearanceStream)obj);
                }
                else if (propertyName.equals("R")) {
                    setR((AppearanceStream)obj);
                }
                else if (propertyName.equals("D")) {
                    setD((AppearanceStream)obj);
                }
            }
            else {
                if (!(obj instanceof PdfDictionary2))
                    return false;
                if (propertyName.equals("N")) {
                    setNDict((PdfDictionary2)obj);
                }
                else if (propertyName.equals("R")) {
                    setRDict((PdfDictionary2)obj);
                }
                else if (propertyName.equals("D")) {
                    setDDict((PdfDictionary2)obj);
                }
            }
            // Returning true here means the base class is never called for N, R or D.
            return true;
        }
        return super.initializePropertyFromRealizedObject(doc, propertyName, fieldDesc, param, obj);
    }

    /**
     * For N the normalDict is checked, for R the rolloverDict, and for any other key the downDict;
     * a non-null dictionary makes the result false whatever the base class says.
     */
    @Override
    protected boolean hasOptionalValue(String propertyName, Object value, ParamDescriptor param) {
        // N, R and D are written from their dictionary of states when they have no single stream
        return super.hasOptionalValue(propertyName, value, param) && (propertyName.equals("N") ? normalDict
                : propertyName.equals("R") ? rolloverDict : downDict) == null;
    }

    @Override
    protected boolean writeCustomProperty(String propertyName, Object obj, ParamDescriptor param, HashMap<String, RestrictionSet> templateCache, XrefEntry xref, PdfDocumentWriter writer) throws IOException
    {
        if (propertyName.equals("N")) {
            if (normal != null) {
                // The flags are changed on a new descriptor rather than on param, with flag 1 set
                // and flag 2 cleared; for example flags 2 become (2|1)&~2 = 1, and flags 6 become
                // 7&~2 = 5.
                ParamDescriptor newParm = new ParamDescriptor(param, param.getDefaultValue());
                newParm.setFlags((newParm.getFlags() | 1) & ~2);
                return super.writeProperty(propertyName, normal, newParm, templateCache, xref, writer);
            }
            // Because the setters keep the two forms exclusive, at most one of these two branches
            // can apply for a state.
            if (normalDict != null) {
                ParamDescriptor newParm = new ParamDescriptor(param, param.getDefaultValue());
                newParm.setFlags((newParm.getFlags() | 1) & ~2);
                return super.writeProperty(propertyName, normalDict, newParm, templateCache, xref, writer);
            }
            // N has no fallback: with neither form present, writing fails with an exception, while
            // R and D below return false and are left out.
            throw new PdfException(messages[0]);
        }
        if (propertyName.equals("R")) {
            if (rollover != null) {
                ParamDescriptor newParm = new ParamDescriptor(param, param.getDefaultValue());
                newParm.setFlags((newParm.getFlags() | 1) & ~2);
                return super.writeProperty(propertyName, rollover, newParm, templateCache, xref, writer);
            }
            if (rolloverDict != null) {
                ParamDescriptor newParm = new ParamDescriptor(param, param.getDefaultValue());
                newParm.setFlags((newParm.getFlags() | 1) & ~2);
                return super.writeProperty(propertyName, rolloverDict, newParm, templateCache, xref, writer);
            }
            // False reports that nothing was written for R.
            return false;
        }
        if (propertyName.equals("D")) {
            if (down != null) {
                ParamDescriptor newParm = new ParamDescriptor(param, param.getDefaultValue());
                newParm.setFlags((newParm.getFlags() | 1) & ~2);
                return super.writeProperty(propertyName, down, newParm, templateCache, xref, writer);
            }
            if (downDict != null) {
                ParamDescriptor newParm = new ParamDescriptor(param, param.getDefaultValue());
                newParm.setFlags((newParm.getFlags() | 1) & ~2);
                return super.writeProperty(propertyName, downDict, newParm, templateCache, xref, writer);
            }
            return false;
        }
        // Any key other than N, R or D that reaches this method is treated as an error.
        throw new PdfException(messages[1] + propertyName + messages[2]);
    }

    /** @internal */
    @ParamSpec(flags=2)
    public final AppearanceStream getN() { return normal; }

    /** @internal */
    public final void setN(AppearanceStream newValue) {
        // Setting a stream drops any dictionary for the same state, and passing null clears both
        // forms.
        normal = newValue;
        normalDict = null;
    }

    /** @internal */
    @ParamSpec(flags=6)
    public final AppearanceStream getR() { return rollover; }

    /** @internal */
    public final void setR(AppearanceStream newValue) {
        rollover = newValue;
        rolloverDict = null;
    }

    /** @internal */
    @ParamSpec(flags=6)
    public final AppearanceStream getD() { return down; }

    /** @internal */
    public final void setD(AppearanceStream newValue) {
        down = newValue;
        downDict = null;
    }

    /** @internal */
    public final PdfDictionary2 getNDict() { return normalDict; }

    /** @internal */
    public final void setNDict(PdfDictionary2 newValue) {
        // Setting a dictionary likewise drops the stream, so setNDict(null) also leaves N with
        // neither form.
        normalDict = newValue;
        normal = null;
    }

    /** @internal */
    public final PdfDictionary2 getDDict() { return downDict; }

    /** @internal */
    public final void setDDict(PdfDictionary2 newValue) {
        downDict = newValue;
        down = null;
    }

    /** @internal */
    public final PdfDictionary2 getRDict() { return rolloverDict; }

    /** @internal */
    public final void setRDict(PdfDictionary2 newValue) {
        rolloverDict = newValue;
        rollover = null;
    }

    private static final String [] messages =
    {
          decode(""),
          decode(""),
          decode("")
    };

    // the messages are stored masked: each character is XORed with a repeating five-value key
    private static String decode(String encoded) {
        // Character i uses mask number i % 5, so i = 7 uses the third mask; XOR is its own
        // inverse, so the same routine both masks and unmasks.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 120; break;
                case 1: mask = 91; break;
                case 2: mask = 88; break;
                case 3: mask = 98; break;
                default: mask = 16; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
