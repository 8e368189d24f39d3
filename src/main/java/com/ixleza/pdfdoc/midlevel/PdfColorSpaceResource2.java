package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

/**
 * Represents a Color Space definition in a Resource dictionary.
 */
@AtalaInternal
public class PdfColorSpaceResource2 extends PdfNamedResource
{
  private ColorSpaceType colorSpace;
  private PdfObjectList parameters;

  /**
   * Initializes a new empty instance.
   */
  public PdfColorSpaceResource2()
  {
    super();
  }

  /**
   * Initializes a new instance with the specified local name, global name, and
   * top-level parameters.
   */
  public PdfColorSpaceResource2(final String local, final String global, final PdfObjectList list)
  {
    super(local, global);
    this.setO(list);
  }

  @Override
  protected void initializeProperty(PdfDocument2 doc, String qualifier, PropertyDescriptor descriptor, ParamDescriptor attribute, PdfObject value, boolean isReference, PdfDictionary parent, XrefEntry xrefe)
  {
    // The empty key is the entry's own value: a reference, a name or an array. All other keys go
    // to the base class.
    if (qualifier.equals(""))
    {
      // A reference is resolved and handled again with the target's own xref entry, so chains of
      // references are followed.
      if (value.getType() == ObjectType.OBJECT_DEF)
      {
        ObjectReference objref = ObjectCasts.as(value, ObjectReference.class);
        PdfObject deref = doc.getFileObject(objref.getId(), objref.getGeneration());

        initializeProperty(doc, qualifier, descriptor, attribute, deref, isReference, parent, doc.getXrefFromFilePdfObject(deref));
      }
      else if (value.getType() == ObjectType.NAME)
      {
        NameObject name = ObjectCasts.as(value, NameObject.class);
        // A bare name sets only the family and leaves O as it was.
        this.setColorSpace((ColorSpaceType)ColorSpaceType.NONE.valueof(name.getValue()));
      }      
      else if (value.getType() == ObjectType.ARRAY)
      {
        ObjectArray array = (ObjectArray)value;
        // Element 0 must be a name, or the cast below throws.
        PdfObject model = array.get(0);
        PdfObject param = ((array.length() > 1 ) ? array.get(1) : null);

        // The first element is the colorspace family name. For families
        // that don't need any parameters this will be the only thing in the array.
        NameObject name = (NameObject)model;

        // Collect the colorspace name and its parameters in a list.
        PdfObjectList list = new PdfObjectList();
        
        // Add the name object to the list.
        list.add(ColorSpaceNames.fromString(name.getValue()));

        // Add the raw parameter to the list if present.
        if (param != null)
        {
          // The parameter is read with the family's colour space type as the expected kind.
          list.add(PdfSerializer.fromFilePdfObject(doc, param, ColorSpaceNames.getColorSpaceType(name.getValue()), true, xrefe));

          // Rebind the parameter property to the list object.
          this.setO(list);
        }

        // Add anything left to the list.
        for (int i=2; i<array.length(); i++)
        {
          list.add(PdfSerializer.fromFilePdfObject(doc, array.get(i), true, xrefe));
        }
        
        // Fix up the lookup data of indexed colorspaces.
        if (!PdfImage.correctStringInIndexedColorspace(list))
        {
          PdfImage.correctStreamInIndexedColorspace(list);
        }
      }
    }
    else
    {
      super.initializeProperty(doc, qualifier, descriptor, attribute, value, isReference, parent, xrefe);
    }
  }

  public final ColorSpaceType getColorSpace()
  {
    return this.colorSpace;
  }

  public final void setColorSpace(ColorSpaceType value)
  {
    this.colorSpace = value;
  }

  @ParamSpec(flags = 1)
  public final PdfObjectList getO()
  {
    return this.parameters;
  }

  public final void setO(PdfObjectList value)
  {
    this.parameters = value;
  }

  @ParamSpec(flags = 8)
  public final ResourceSubtype getSubtype()
  {
    return ResourceSubtype.COLORSPACE;
  }
}
