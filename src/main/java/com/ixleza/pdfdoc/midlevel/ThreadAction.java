/*
 * Represents a thread action built on GoToAction, adding a file spec and a target that is held
 * either as a dictionary or as a numeric index. When reading, initializeProperty handles one entry
 * itself: it dereferences indirect file objects and chooses dictionary or index by the value's
 * type. Every other entry goes on to the GoToAction and Action handling. When writing,
 * writeCustomProperty emits that same entry from whichever form is set, prefers the dictionary,
 * and skips the entry when neither form is set.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

@AtalaInternal
public class ThreadAction extends GoToAction
{

    private String m_fileSpec;
    private PdfDictionary2 m_target;
    /**
     * -1 marks that no index has been set; writeCustomProperty treats any negative value as
     * absent.
     */
    private int m_targetIndex = -1;
    private static final String errorPrefix = unmask("");

    public ThreadAction()
    {
        super();
        
        this.setS(ActionType.THREAD);
    }

    @Override
    protected void initializeProperty(
            PdfDocument2 doc, 
            String name, 
            PropertyDescriptor pi, 
            ParamDescriptor pd, 
            PdfObject value, 
            boolean indirect, 
            PdfDictionary dict, 
            XrefEntry entry )
    {
        if (name.equals(""))
        {
            // Used as an out-parameter: dereferenceFileObjectIfNeeded may replace the entry along
            // with the value. The updated entry is read back so that later steps see the object
            // that was actually resolved.
            AtomicReference<XrefEntry> ex = 
                new AtomicReference<XrefEntry>(entry);
            value = doc.dereferenceFileObjectIfNeeded(value, ex);
            entry = ex.get();
            
            if (value.getType() == ObjectType.DICTIONARY)
            {
                // A dictionary target is deserialized and stored, and returning here leaves the
                // index untouched.
                setTarget((PdfDictionary2)PdfSerializer.fromFilePdfObject(doc, value,
                        PdfDictionary2.class, indirect, entry));
                return;
            }
            
            if (value.getType() == ObjectType.NUMBER)
            {
               NumberObject no = (NumberObject)value;
               // A numeric value is stored as the target index, and the dictionary target stays as
               // it was.
               setTargetIndex(no.getIValue());
            }
            else
            {
               // Any type other than dictionary or number cannot serve as a target, so reading
               // stops with the type name in the message.
               throw new PdfException(errorPrefix + value.getType().toString());
            }
        }
        else
        {
            super.initializeProperty(doc, name, pi, pd, value, indirect, dict, entry);
        }
        
    }
    @Override
    protected boolean writeCustomProperty(
            String name, 
            Object value, 
            ParamDescriptor pd, 
            HashMap<String, RestrictionSet> restrictions, 
            XrefEntry parentEntry, 
            PdfDocumentWriter writer) 
        throws IOException 
    {
        boolean rc;
        
        if (!name.equals(""))
        {
            // Every entry except the one this class handles is written by the GoToAction and
            // Action logic.
            rc = super.writeCustomProperty(name, value, pd, restrictions, parentEntry, writer);
        }
        else
        {
            if (getTarget() == null && getTargetIndex() < 0)
            {
                // Returning false tells the caller that nothing was written for this entry.
                rc = false;
            }
            else if (getTarget() != null)
            {

                // When both forms are set, the dictionary wins; its name is written first and the
                // dictionary follows as a reference.
                PdfSerializer.writeName(name, parentEntry, writer);
                PdfSerializer.writeReferencedObject(getTarget(), parentEntry, writer);
                rc = true;
            }
            else
            {
                // Reached only when no dictionary is set and the index is zero or more, so a valid
                // index is always passed here.
                rc = PdfSerializer.writeNumberOptional(name, getTargetIndex(), parentEntry, 
                        writer, true);
            }
        }
        
        return rc;
    }

    @ParamSpec (flags=4)
    public final String getFileSpec()
    {
        return m_fileSpec;
    }
    public final void setFileSpec(String fileSpec)
    {
        m_fileSpec = fileSpec;
    }

    @ParamSpec (flags=6)
    public final PdfDictionary2 getTarget()
    {
        return m_target;
    }
    public final void setTarget(PdfDictionary2 target)
    {
        m_target = target;
    }

    public final int getTargetIndex()
    {
        return m_targetIndex;
    }
    public final void setTargetIndex(int targetIndex)
    {
        m_targetIndex = targetIndex;
    }

    // Restores a string stored XOR-masked with a repeating five-value key.
    private static String unmask(String masked)
    {
        char[] chars = masked.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 31;
                    break;
                case 3:
                    mask = 68;
                    break;
                default:
                    mask = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }
}
