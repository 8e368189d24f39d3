/*
 * A base class for markup annotations. It holds the common entries: title, popup, opacity, rich
 * content, creation date, in-reply-to, subject, reply type and intent. Rich content is kept either
 * as a string or as a stream, and the two setters keep only one of them non-null.
 * writeCustomProperty writes rich content and the reply entry, while
 * initializePropertyFromRealizedObject sends a read value to the matching rich-content setter by
 * its type. On cloning, onEndClone registers a DelayedWriteTask for the target and sets delayed
 * writing on it. Static package-level accessors let that task read and replace popup and
 * inReplyTo.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;

import org.joda.time.DateTime;

@AtalaInternal
public class PdfMarkupAnnotation extends Annotation {
    private String title = null;
    private PopupAnnotation popup;
    private double opacity = defaultCA();
    private String richContentString = null;
    private PdfStream richContentStream = null;
    private DateTime creationDate = null;
    private PdfDictionary2 inReplyTo = null;
    private String subject;
    /**
     * Starts at R, the same value defaultRT returns.
     */
    private ReplyType replyType = ReplyType.R;
    private IntentType intent;

    @Override
    protected boolean writeCustomProperty(String paramName,
                                          Object value,
                                          ParamDescriptor pd,
                                          HashMap<String, RestrictionSet> restrictionMap,
                                          XrefEntry parent,
                                          PdfDocumentWriter writer) throws IOException {
        // Returns false without writing anything when neither form is set. The setters never leave
        // both forms non-null, so checking the string first decides nothing.
        if (paramName.equals(Strings.get(2)))
        {
            if (richContentString == null && richContentStream == null) {
                return false;
            }
            PdfSerializer.writeName(paramName, parent, writer);
            if (richContentString != null) {
                PdfSerializer.stringWriter(richContentString, parent, writer, pd);
            } else {
                PdfSerializer.writeObject(richContentStream, parent, writer, pd);
            }
            return true;
        }
        // Output for this name depends only on inReplyTo being set, yet the value written is the
        // replyType name. For example, when inReplyTo is null, nothing is written whatever
        // replyType holds. A null replyType reaches nameString and throws NullPointerException.
        if (paramName.equals(Strings.get(1))) {
            if (inReplyTo == null) {
                return false;
            }
            PdfSerializer.writeName(paramName, parent, writer);
            PdfSerializer.writeName(this.replyType.nameString(), parent, writer);
            return true;
        } else
            return super.writeCustomProperty(paramName,
                                             value,
                                             pd,
                                             restrictionMap,
                                             parent,
                                             writer);
    }

    @Override
    protected boolean initializePropertyFromRealizedObject(PdfDocument2 doc,
                                                           String paramName,
                                                           PropertyDescriptor key,
                                                           ParamDescriptor pd,
                                                           Object realizedValue) {
        // Entry 0 is built from the same encoded text as entry 2 used in writeCustomProperty, so
        // reading and writing deal with the same property. Going through the setters clears the
        // other form, and any value that is neither a String nor a PdfStream returns false.
        if (paramName.equals(Strings.get(0))) {
            if (realizedValue instanceof String) {
                setRC((String) realizedValue);
                return true;
            } else if (realizedValue instanceof PdfStream) {
                setRCStream((PdfStream) realizedValue);
                return true;
            }
            return false;
        } else
            return super.initializePropertyFromRealizedObject(doc,
                                                              paramName,
                                                              key,
                                                              pd,
                                                              realizedValue);
    }

    @ParamSpec(flags = 4,
             version = 1.1)
    public String getT() {
        return title;
    }

    public void setT(String value) {
        title = value;
    }

    @ParamSpec(flags = 5,
             version = 1.3)
    public final PopupAnnotation getPopup() {
        return popup;
    }

    public final void setPopup(PopupAnnotation value) {
        popup = value;
    }

    @ParamSpec(flags = 4,
             version = 1.4)
    public final double getCA() {
        return opacity;
    }

    public final void setCA(double value) {
        opacity = value;
    }

    public static double defaultCA() {
        return 1.0;
    }

    /**
     * The stream form has no ParamSpec of its own and is reached only through the rich-content
     * handling above.
     */
    public final PdfStream getRCStream() {
        return richContentStream;
    }

    public final void setRCStream(PdfStream value) {
        if (value != null) // the string and stream forms are mutually exclusive
        {
            richContentString = null;
        }
        richContentStream = value;
    }

    @ParamSpec(flags = 6)
    public final String getRC() {
        return richContentString;
    }

    public final void setRC(String value) {
        if (value != null) // the string and stream forms are mutually exclusive
        {
            richContentStream = null;
        }
        richContentString = value;
    }

    @ParamSpec(flags = 4,
             version = 1.5)
    public final DateTime getCreationDate() {
        return creationDate;
    }

    public final void setCreationDate(DateTime value) {
        creationDate = value;
    }

    @ParamSpec(flags = 4,
             version = 1.5)
    public final PdfDictionary2 getIRT() {
        return inReplyTo;
    }

    public final void setIRT(PdfDictionary2 value) {
        inReplyTo = value;
    }

    @ParamSpec(flags = 4,
             version = 1.5)
    public final String getSubj() {
        return subject;
    }

    public final void setSubj(String value) {
        subject = value;
    }

    @ParamSpec(flags = 28,
             version = 1.6)
    public final ReplyType getRT() {
        return replyType;
    }

    public final void setRT(ReplyType value) {
        this.replyType = value;
    }

    public static ReplyType defaultRT() {
        return ReplyType.R;
    }

    @ParamSpec(flags = 28,
             version = 1.6)
    public final IntentType getIT() {
        return intent;
    }

    public final void setIT(IntentType value) {
        intent = value;
    }

    @Override
    protected void onEndClone(ObjectRegistry scheduler,
                              PdfDictionary2 source,
                              PdfDictionary2 target) {
        // Runs only when the cast gives a markup annotation. The task is built from this source
        // annotation, wrapped for dest, and registered before dest is set to delay writing. The
        // base onEndClone runs last either way.
        PdfMarkupAnnotation dest = ObjectCasts.as(target, PdfMarkupAnnotation.class);
        if (dest != null) {
            scheduler.registerDeferredTask(new TaskAdapter<PdfMarkupAnnotation>(new DelayedWriteTask(this, null),
                                                                                dest));
            dest.setDelayWriting(true);
        }
        super.onEndClone(scheduler, source, target);
    }

    // package access so the deferred clone task can reach the private fields
    static PopupAnnotation popupOf(PdfMarkupAnnotation tannot) {
        return tannot.popup;
    }

    /**
     * Returns the value it stored, so a caller can use the assignment as an expression.
     */
    static PopupAnnotation setPopupOf(PdfMarkupAnnotation tannot,
                                      PopupAnnotation value) {
        tannot.popup = value;
        return value;
    }

    // package access so the deferred clone task can reach the private fields
    static PdfDictionary2 inReplyToOf(PdfMarkupAnnotation tannot) {
        return tannot.inReplyTo;
    }

    static PdfDictionary2 setInReplyToOf(PdfMarkupAnnotation tannot,
                                         PdfDictionary2 value) {
        tannot.inReplyTo = value;
        return value;
    }

    /**
     * Sets no subtype, unlike the subclasses, which each set their own after calling this.
     */
    public PdfMarkupAnnotation() {
        super();
    }

    /**
     * Holds this class's string constants, built once when the class loads. get returns null for
     * any id outside 0 to 2.
     */
    private static class Strings {
        private static final String[] table = {
            /* 0 */ decode("$H"),
            /* 1 */ decode("$_"),
            /* 2 */ decode("$H"),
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
            // Same five-position key cycle as the other Strings helpers, with the result interned.
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 118;
                        break;
                    case 1:
                        key = 11;
                        break;
                    case 2:
                        key = 61;
                        break;
                    case 3:
                        key = 30;
                        break;
                    default:
                        key = 78;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }
}
