/*
 * Abstract base for font dictionaries: the type is always FONT, and the subtype is fixed by the
 * subclass constructor. On load, initializePropertyFromRealizedObject passes encoding values into
 * setEncoding, which normalizes them; on write, writeCustomProperty turns the stored form back
 * into output. Keys are compared against entries of a static strings table built once when the
 * class loads.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

@AtalaInternal
public abstract class PdfFont extends PdfDictionary2 {
  protected PdfFont(FontSubtype subtype) {
    super();
    this.subtype = subtype;
  }

  @Override
  protected void initializePdfProperties(PdfDocument2 document, List<PropertyDescriptor> pdList, PdfDictionary dict, boolean withErrorContext, XrefEntry xref) {
    super.initializePdfProperties(document, pdList, dict, withErrorContext, xref);
    // This runs after the base load, so a dictionary without the strings[3] key ends with a null
    // encoding whatever the base pass set.
    if (!dict.getValue().containsKey(new NameObject(strings[3]))) {
      setEncoding(null);
    }
  }

  @Override
  protected boolean writeCustomProperty(String key, Object value, ParamDescriptor pd, HashMap<String, RestrictionSet> fields, XrefEntry xrefParent, PdfDocumentWriter doc) throws IOException {
    // A null encoding returns false and writes nothing. Otherwise the key name is written, then
    // the value in a form chosen by its type: a String, or a PdfPredefinedName's nameString, as a
    // name; a PdfName through its own toStream; anything else as a referenced object.
    if (key.equals(strings[0])) {
      if (encoding == null) {
        return false;
      } else {
        PdfSerializer.writeName(key, xrefParent, doc);
        if (encoding instanceof String) {
          PdfSerializer.writeName((String)encoding, xrefParent, doc);
          return true;
        }

        if (encoding instanceof PdfPredefinedName) {
          PdfSerializer.writeName(((PdfPredefinedName)encoding).nameString(), xrefParent, doc);
          return true;
        }

        if (encoding instanceof PdfName) {
          ((PdfName)encoding).toStream(xrefParent, doc);
          return true;
        }

        if (encoding != null) {
          PdfSerializer.writeReferencedObject(encoding, xrefParent, doc);
        }

        return true;
      }
    } else {
      return super.writeCustomProperty(key, value, pd, fields, xrefParent, doc);
    }
  }

  @Override
  protected boolean initializePropertyFromRealizedObject(PdfDocument2 document, String key, PropertyDescriptor property, ParamDescriptor pd, Object value) {
    // A String or PdfName value is looked up with PdfPredefinedName.NONE.valueof, and a match is
    // replaced by the predefined constant. An unmatched name or any other object goes to
    // setEncoding unchanged, and the method reports the key as handled.
    if (key.equals(strings[2])) {
      String valueName = null;
      if (value instanceof String) {
        valueName = (String)value;
      } else if (value instanceof PdfName) {
        valueName = ((PdfName)value).getName();
      }
      if (valueName != null && PdfPredefinedName.NONE.valueof(valueName) != null) {
        value = PdfPredefinedName.NONE.valueof(valueName);
      }
      setEncoding(value);
      return true;
    } else {
      return super.initializePropertyFromRealizedObject(document, key, property, pd, value);
    }
  }

  public abstract String getUsefulFontName();

  //-----------------------------------------------------------------------
  //
  // Getters / Setters
  //
  //-----------------------------------------------------------------------
  @ParamSpec(flags = 8)
  public final DictionaryType getType() {
    return DictionaryType.FONT;
  }

  @ParamSpec(flags = 8)
  public final FontSubtype getSubtype() {
    return subtype;
  }
  private FontSubtype subtype;

  @ParamSpec(flags = 14)
  public final Object getEncoding() {
    return encoding;
  }

  /**
   * PdfPredefinedName, PdfDictionary2, String, PdfStream and null are stored as given, and a
   * PdfName is stored as its name string. Any other type throws IllegalArgumentException and
   * leaves the current value unchanged.
   */
  public final void setEncoding(Object value) {
    if (value instanceof PdfPredefinedName || value instanceof PdfDictionary2 || value instanceof String || value instanceof PdfStream || value == null) {
      encoding = value;
    } else if (value instanceof PdfName) {
      encoding = ((PdfName)value).getName();
    } else {
      throw new IllegalArgumentException(strings[1]);
    }
  }
  private Object encoding = null;

  /**
   * The static block below fills this table by XOR-ing each encoded literal with a key that cycles
   * every five characters. Entries 0, 2 and 3 come from the same literal, so they are equal.
   */
  private static final String[] strings;
  static {
    char[] __strings = "\177R-GMSR)".toCharArray();
    int i = 0;
    int __length = __strings.length;
    if (__length > 0) {
      do {
        __strings[i] ^= (char) ((i%5 == 0 ? 58 : i%5 == 1 ? 60 : i%5 == 2 ? 78 : i%5 == 3 ? 40 : 41));
        if (++i  == __length) {
          break;
        }
      } while (true);
    }
    String[]  __ret = new String[4];
    __ret[0] = new String(__strings).intern();
    __strings = "".toCharArray();
    i = 0;
    __length = __strings.length;
    if (__length > 0) {
      do {
        __strings[i] ^= (char) ((i%5 == 0 ? 58 : i%5 == 1 ? 60 : i%5 == 2 ? 78 : i%5 == 3 ? 40 : 41));
        if (++i  == __length) {
          break;
        }
      } while (true);
    }
    __ret[1] = new String(__strings).intern();
    __strings = "\177R-GMSR)".toCharArray();
    i = 0;
    __length = __strings.length;
    if (__length > 0) {
      do {
        __strings[i] ^= (char) ((i%5 == 0 ? 58 : i%5 == 1 ? 60 : i%5 == 2 ? 78 : i%5 == 3 ? 40 : 41));
        if (++i  == __length) {
          break;
        }
      } while (true);
    }
    __ret[2] = new String(__strings).intern();
    __strings = "\177R-GMSR)".toCharArray();
    i = 0;
    __length = __strings.length;
    if (__length > 0) {
      do {
        __strings[i] ^= (char) ((i%5 == 0 ? 58 : i%5 == 1 ? 60 : i%5 == 2 ? 78 : i%5 == 3 ? 40 : 41));
        if (++i  == __length) {
          break;
        }
      } while (true);
    }
    __ret[3] = new String(__strings).intern();
    strings = __ret;
  }
}
