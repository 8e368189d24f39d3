/*
 * Models a dictionary whose getType always reports SIG_REF and which holds a transform method and
 * transform parameters. When the property named by stringTable[1] is resolved, getSuggestedType
 * reads a name object under stringTable[3] from the containing dictionary and picks the parameter
 * class from its value. An absent or unmatched name falls back to the parent's choice.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class SignatureReferenceDictionary extends PdfDictionary2
{
  private static final String[] stringTable;
  
  private TransformMethod transformMethod;
  private TransformParams transformParams;
  
  @Override
  protected Class<?> getSuggestedType(PdfDocument2 document,
      String name, PropertyDescriptor info,
      PdfObject containerObject, PdfDictionary containerDocument,
      XrefEntry sourceObject)
  {
    // Only this one property gets a type chosen from a sibling entry; every other name goes
    // straight to the parent.
    if (name.equals(stringTable[1]))
    {
      NameObject transformType = containerDocument.getAndDereference(
          NameObject.class, 
          document,
          stringTable[3], 
          sourceObject);
      // Without the sibling name there is nothing to choose by, so the parent decides.
      if (transformType == null)
      {
        return super.getSuggestedType(document, name, info, containerObject,
            containerDocument, sourceObject);
      }
      // Three name values map to DocMdpTransformParams, DocumentPermissionsDictionary and
      // FieldLockTransformParams in that order of checks; any other value reaches the final
      // fallback.
      if (stringTable[0].equals(transformType.getValue()))
      {
        return DocMdpTransformParams.class;
      }
      if (stringTable[4].equals(transformType.getValue()))
      {
        return DocumentPermissionsDictionary.class;
      }
      if (stringTable[2].equals(transformType.getValue()))
      {
        return FieldLockTransformParams.class;
      }
    }
    return super.getSuggestedType(document, name, info, containerObject,
        containerDocument, sourceObject);
  }
  
  @ParamSpec(flags = 0x8)
  public final DictionaryType getType()
  {
    return DictionaryType.SIG_REF;
  }
  
  @ParamSpec(flags = 0x8)
  public final TransformMethod getTransformMethod()
  {
    return transformMethod;
  }
  
  public final void setTransformMethod(TransformMethod method)
  {
    transformMethod = method;
  }  
  
  @ParamSpec(flags = 0x4)
  public final TransformParams getTransformParams()
  {
    return transformParams;
  }
  
  public final void setTransformParams(TransformParams params)
  {
    transformParams = params;
  }
  
  // string table, each entry XOR-decoded with a five-value key
  static
  {
      String[] ret = new String[5];
      String[] encoded = { "", "", "", "", "" };
      for (int k = 0; k < encoded.length; k++)
      {
        char achar[] = encoded[k].toCharArray();
        for (int j = 0; j < achar.length; j++)
        {
          switch (j % 5)
          {
          case 0:
            achar[j] ^= 1;
            break;
  
          case 1:
            achar[j] ^= 'k';
            break;
  
          case 2:
            achar[j] ^= ',';
            break;
  
          case 3:
            achar[j] ^= 3;
            break;
  
          default:
            achar[j] ^= '(';
            break;
          }
        }
        ret[k] = (new String(achar)).intern();
      }
      stringTable = ret;  
  }
}
