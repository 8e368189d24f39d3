/*
 * A text form field whose value V is held either as a string or as a stream; setV and setVStream
 * each clear the other when given a non-null value, so at most one is set. Loading routes V
 * through PdfSerializer into the property that fits, and writing emits the key followed by the
 * inline or referenced value. All other keys go to the base class.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;

@AtalaInternal
public class PdfTextField extends FormFieldBase {

  public PdfTextField()
  {
    // Clears FILE_SELECT from the inherited flags and writes the set back through setFf.
    EnumSet<FieldFlag> flags = getFf();
    flags.remove(FieldFlag.FILE_SELECT);
    setFf(flags);
  }

  /// Writes this object to the stream in PDF format.
  @Override
  public void toStream(XrefEntry xrefParent, PdfDocumentWriter doc)
  {
    super.toStream(xrefParent, doc);
  }

  @Override
  protected void implementMe() {
  }

  @Override
  protected boolean initializePropertyFromRealizedObject(PdfDocument2 document, String key, PropertyDescriptor property, ParamDescriptor pd, Object value) {
    // The value is held either as a string or as a stream property.
    Class thisType = this.getClass();
    if (key.equals("V")) {
      // V is handed to setStringOrStreamProperty with descriptors for the string property and for
      // the stream property named by streamPropertyName. Its result becomes this method's result.
      return PdfSerializer.setStringOrStreamProperty(PropertyDescriptor.fromName(thisType, key),
          PropertyDescriptor.fromName(thisType, streamPropertyName), this, value);
    } else {
      return super.initializePropertyFromRealizedObject(document, key, property, pd, value);
    }
  }

  @Override
  protected boolean writeCustomProperty(String key, Object value, ParamDescriptor pd, HashMap<String, RestrictionSet> fields, XrefEntry xref, PdfDocumentWriter doc) throws IOException {
    if (key.equals("V")) {
      // If both value and stream are null, this returns false and writes nothing. Otherwise
      // getReference is called on the stream first. The value is then written inline when bit 1 of
      // the descriptor flags is clear and the document has no reference for it, and as a
      // referenced object in every other case.
      if (this.value != null || valueStream != null) {
        PdfSerializer.writeName(key, xref, doc);
        if (valueStream != null) {
          doc.getReference(valueStream);
        }

        if ((pd.getFlags() & 1) == 0 && !doc.hasReference(value)) {
          PdfSerializer.writeObject(this.value != null ? this.value : valueStream, xref, doc, pd);
          return true;
        } else {
          writeReferencedObject(value, xref, doc);
          return true;
        }
      } else {
        return false;
      }
    } else {
      return super.writeCustomProperty(key, value, pd, fields, xref, doc);
    }
  }

  @ParamSpec(flags = 6)
  public final String getV() {
    return value;
  }

  public final void setV(String value) {
    if (value != null) {
      valueStream = null;
    }

    this.value = value;
  }

  private String value;

  public final PdfStream getVStream() {
    return valueStream;
  }

  public final void setVStream(PdfStream value) {
    if (value != null) {
      this.value = null;
    }

    valueStream = value;
  }

  private PdfStream valueStream;

  @ParamSpec(flags = 4)
  public final String getDV() {
    return defaultValue;
  }

  public final void setDV(String value) {
    defaultValue = value;
  }
  private String defaultValue;

  @ParamSpec(flags = 36)
  public final int getMaxLen() {
    return maxLength;
  }

  public final void setMaxLen(int value) {
    maxLength = value;
  }
  public static int defaultMaxLen() {
        return 0;
    }
  private int maxLength;

  private static final String streamPropertyName;
  static {
    char[] __strings = "A\013i\012\030v5".toCharArray();
    int i = 0;
    int __length = __strings.length;
    if (__length > 0) {
      do {
        __strings[i] ^= (char) ((i%5 == 0 ? 23 : i%5 == 1 ? 88 : i%5 == 2 ? 29 : i%5 == 3 ? 120 : 125));
        if (++i  == __length) {
          break;
        }
      } while (true);
    }
    streamPropertyName = new String(__strings).intern();
  }
}
