package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.generating.annotations.BaseWidgetAnnotation;
import com.ixleza.shared.IterableHelper;

/**
 * Static entry points for walking a PdfForm's elements depth-first or breadth-first, optionally
 * narrowed to widget annotations.
 */
public class FormVisitor
{
    // [0]: null form message (depth-first), [1]: null form message (breadth-first)
    private static final String[] MESSAGES = { decode(""), decode("") };

    // Decodes an encoded string literal by XOR-ing each character with a
    // repeating five-value key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            // The key depends on the position modulo 5: positions 0 to 4 use 51, 22, 79, 102 and
            // 126, and then the pattern repeats. For example, index 5 uses 51 again.
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Returns a depth-first {@link Iterable} over the fields of the
     * {@link PdfForm}.
     * @param form The form to walk.
     * @return A depth-first {@link Iterable}.
     */
    public static Iterable<FormElement> depthFirst(PdfForm form)
    {
        // The form is not checked for null here. It is handed to the iterable as is.
        return new DepthFirstFormIterable(form);
    }
    
    /**
     * Returns a breadth-first {@link Iterable} over the fields of the
     * {@link PdfForm}.
     * @param form The form to walk.
     * @return A breadth-first {@link Iterable}.
     */
    public static Iterable<FormElement> breadthFirst(PdfForm form)
    {
        return new BreadthFirstFormIterable(form);
    }
    
    /**
     * Returns a depth-first {@link Iterable} over the widgets of the
     * {@link PdfForm}.
     * @param form The form to walk; must not be null.
     * @return A depth-first {@link Iterable}.
     */
    public static Iterable<BaseWidgetAnnotation> widgetsDepthFirst(PdfForm form)
    {
        if (form == null)
        {
            throw new IllegalArgumentException(MESSAGES[0]);
        } 
        // A null form is rejected at the call itself rather than being left to the iterable. The
        // depth-first message is used.
        return convertSequence(new DepthFirstFormIterable(form));
    }
    
    /**
     * Returns a breadth-first {@link Iterable} over the widgets of the
     * {@link PdfForm}.
     * @param form The form to walk; must not be null.
     * @return A breadth-first {@link Iterable}.
     */
    public static Iterable<BaseWidgetAnnotation> widgetsBreadthFirst(PdfForm form)
    {
        if (form == null)
        {
            throw new IllegalArgumentException(MESSAGES[1]);
        }        
        // This uses the breadth-first message, slot 1 of MESSAGES.
        return convertSequence(new BreadthFirstFormIterable(form));
    }
    
    @SuppressWarnings("unchecked")
    public static Iterable<BaseWidgetAnnotation> convertSequence(
            Iterable<FormElement> sequence)
    {
        // Filtering happens before conversion, so the adapter only receives elements that
        // WidgetAnnotationFilter accepted.
        Iterable<FormElement> widgetsOnly = IterableHelper.filteredSequence(
                sequence, new WidgetAnnotationFilter());
        return IterableHelper.convert(new WidgetAnnotationAdapter(), widgetsOnly);
    }
}
