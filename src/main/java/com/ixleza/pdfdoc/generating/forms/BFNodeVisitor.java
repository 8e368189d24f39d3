package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.midlevel.AcroForm;

import java.util.Iterator;

/**
 * {@link Iterable} which performs a breadth-first walk of the
 * {@link FormElement} hierarchy of an {@link AcroForm}.
 * 
 * {@link BreadthFirstNodeIterator} is the type that actually performs the
 * iteration.
 */
public class BFNodeVisitor implements Iterable<Object>
{
    /**
     * Decoded once, when the class is loaded.
     */
    private static final String NULL_ROOT_MESSAGE = decode("");

    private AcroForm root;

    /**
     * Creates a {@link BFNodeVisitor} for a particular {@link AcroForm}.
     * @param root The form hierarchy to be walked.
     */
    public BFNodeVisitor(AcroForm root)
    {
        // The root is checked here so the iterator can rely on a non-null form.
        if (root == null)
        {
            throw new IllegalArgumentException(NULL_ROOT_MESSAGE);
        }
        this.root = root;
    }

    /**
     * Returns the iterator which performs the breadth-first walk.
     * @return The iterator.
     */
    @Override
    public Iterator<Object> iterator()
    {
        // A new iterator each call, so walks are independent and can run more than once.
        return new BreadthFirstNodeIterator(this);
    }

    /**
     * Retrieves the root object for the object.  This method provides access
     * to the tree for the iterator.
     * @return The root object.
     */
    static AcroForm getRoot(BFNodeVisitor instance)
    {
        // Package access lets the iterator reach the root without a public getter.
        return instance.root;
    }

    // Decodes an encoded string literal by XOR-ing each character with a
    // repeating five-value key.
    private static String decode(String encoded)
    {
        // XOR is its own inverse, so the same keys turn the stored form back into text.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interning returns the shared instance for equal strings.
        return new String(chars).intern();
    }
}
