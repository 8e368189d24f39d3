package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.midlevel.AcroForm;

import java.util.Iterator;

/**
 * {@link Iterable} which performs a depth-first walk of the
 * {@link FormElement} hierarchy of an {@link AcroForm}.
 * 
 * {@link DepthFirstNodeIterator} is the type that actually performs the
 * iteration.
 */
public class DFNodeVisitor implements Iterable<Object>
{
    private static final String NULL_ROOT_MESSAGE = decode("");

    private AcroForm root;

    /**
     * Creates a {@link DFNodeVisitor} for a particular {@link AcroForm}.
     * @param root The form hierarchy to be walked.
     */
    public DFNodeVisitor(AcroForm root)
    {
        // A null root is refused here, so the iterator never meets one through getRoot. The
        // message comes from decode.
        if (root == null)
        {
            throw new IllegalArgumentException(NULL_ROOT_MESSAGE);
        }
        this.root = root;
    }

    /**
     * Returns the iterator which performs the depth-first walk.
     * @return The iterator.
     */
    @Override
    public Iterator<Object> iterator()
    {
        // Each call gives a fresh iterator with its own stack, so separate walks over the same
        // form do not disturb each other.
        return new DepthFirstNodeIterator(this);
    }

    /**
     * Retrieves the root object for the object.  This method provides access
     * to the tree for the iterator.
     * @return The root object.
     */
    static AcroForm getRoot(DFNodeVisitor instance)
    {
        return instance.root;
    }

    // Decodes an encoded string literal by XOR-ing each character with a
    // repeating five-value key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            // The key depends on the position modulo 5: positions 0 to 4 use 3, 15, 39, 123 and
            // 124, and then the pattern repeats. For example, index 7 uses 39. XOR undoes itself,
            // so decoding twice gives back the input.
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
