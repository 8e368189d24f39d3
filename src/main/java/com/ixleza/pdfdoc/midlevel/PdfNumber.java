package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

/**
 * Wrapper for an integer or floating point number object.
 * 
 * This class is used to hold a PDF object that is a 
 * floating point or integer number.  
 * 
 * <p>The precision 
 * property controls to how many digits after the decimal point 
 * the number will be resolved when written to a file stream.  ZERO implies 
 * that only the integer portion will be written, otherwise precision is 
 * the number of significant digits after the decimal point.  For numbers
 * of type Int, this value is ignored.</p>
 */
@AtalaInternal
public class PdfNumber 
  implements StreamWritable
{
  // store the number as a double.
  private double _value;

  // keep track if the value represents an integer.
  private boolean _intValued;

  // precision of writing output. no. of digits after decimal point. 0 means output as in integer.
  private int _precision = 0;

  /**
   * Default constructor. Represents the non-integer value zero. 
   */
  public PdfNumber()
  {
    _value = 0.0;
    _intValued = false;
  }

  /**
   * Constructor initializing as an integer value. 
   * @param value the integer value.
   */
  public PdfNumber(int value)
  {
    _value = value;
    _intValued = true;
  }

  /**
   * Constructor initializing as a double value. 
   * @param value the value of double. 
   */
  public PdfNumber(double value)
  {
    _value = value;
    _intValued = false;
  }  

  /** 
   * Checks for equality for other Objects. An object is equal only if it is of 
   * the same class as this object, or is of type Integer or Double, and has the 
   * same value. 
   */
  @Override
  public boolean equals(Object other)
  {
    if (other == null) return false;

    if (other instanceof Integer) 
    {
      return this.equals(new PdfNumber(((Integer)other).intValue()));
    }
    else if (other instanceof Double) 
    {
      return this.equals(new PdfNumber(((Double)other).doubleValue()));
    }
    else if (!(other instanceof PdfNumber)) 
    {
      return false;
    }
    else
    {
      PdfNumber nwother = (PdfNumber)other;
      if (this.isInt())
      {
        if (nwother.isInt()) {
          return (this.getIValue() == nwother.getIValue());
        }
        else {
          // cast this to a double.
          return (this.getIValue() == nwother.getValue());
        }
      }
      else {
        return (this.getValue() == nwother.getValue());
      }
    }  
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

  /**
   * Gets the integer value of this object. Non-integer values are casted to int.
   * @return the integer value of this object.
   */
  public final int getIValue()
  {
    return (int)_value;
  }

  /**
   * Sets the integer value of this object.
   * @param value the new integer value.
   */
  public final void setIValue(int value)
  {
    _value = value;
    _intValued = true;
  }

  /**
   * Gets the double value of this object.
   * @return the double value of this object.
   */
  public final double getValue()
  {
    return _value;
  }

  /**
   * Sets the double value of this object. If the input is actually an
   * integer number of type double, use {@link #setIValue(int)} instead.
   * @param value the double value of this object.
   */
  public final void setValue(double value)
  {
    _value = value;
    _intValued = false;
  }

  /**
   * Check if this object is of integer type.
   * @return true if the current value is integer, false otherwise. 
   */
  public final boolean isInt()
  {
    return _intValued;
  }

  /**
   * Returns the no. of digits that would be used to represent the fractional part
   * of this object's value, while writing to the file stream.
   * @return number of digits used to represent the fractional part.
   */
  public final int getPrecision()
  {
    return _precision;
  }

  /**
   * Sets the number of digits to use for representing the fractional part of
   * this object, while writing to the file stream.
   * @param value the number of digits to use.
   */
  public final void setPrecision(int value)
  {
    _precision = value;
  }

  /**
   * Writes the number to an output stream in the PDF ASCII format.
   * @param xref the Xref entry of this object.
   * @param pdoc the {@link PdfDocumentWriter} object that is managing this output.
   */
  @Override
  public void toStream(XrefEntry xref, PdfDocumentWriter pdoc)
  {
    try
    {
      ParamDescriptor entryDesc = com.ixleza.pdfdoc.midlevel.PdfDictionary2.getEmptyProperty();
      if (pdoc.hasReference(this))
      {
        xref = pdoc.getReference(this);
        PdfSerializer.writeReferenceDefinitionBegin(this, xref, pdoc);
      }

      if (_intValued) {
        com.ixleza.pdfdoc.midlevel.PdfSerializer.intWriter(this.getIValue(), xref, pdoc, entryDesc);
      }
      else {
        com.ixleza.pdfdoc.midlevel.PdfSerializer.doubleWriter(this.getValue(), xref, pdoc, this.getPrecision());
      }

      if (pdoc.hasReference(this))
      {
        PdfSerializer.writeReferenceDefinitionEnd(this, xref, pdoc);
      }
    }
    catch (java.io.IOException e) {
      throw new PdfException(errorPrefix + e.getMessage());
    }
  }

  static private final String errorPrefix = decode("");

  // Reverses the XOR encoding of the string constants.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 105;
          break;
        case 1:
          key = 46;
          break;
        case 2:
          key = 57;
          break;
        case 3:
          key = 127;
          break;
        default:
          key = 68;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
