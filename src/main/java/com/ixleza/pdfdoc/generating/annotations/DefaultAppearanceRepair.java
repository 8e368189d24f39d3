/*
 * Supplies a repair step for a text box annotation. When the validation framework runs this
 * mechanism on a problem, the annotation that is the problem's source gets a new default text
 * appearance. That appearance is built from a fixed text, decoded once when the class loads, and a
 * size of 10.0.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class DefaultAppearanceRepair extends ReparationMechanism<TextBoxAnnotation, PageRepairContext>
{
    DefaultAppearanceRepair(TextBoxAnnotation annotation)
    {
        super();
        this.annotation = annotation;
    }

    final TextBoxAnnotation annotation;

    @Override
    public void task(Problem<TextBoxAnnotation, PageRepairContext> problem, PageRepairContext parameter)
    { problem.getSource().setDefaultTextAppearance(new PdfTextAppearance(appearanceText, 10.0));  }
    
    private static final String appearanceText;
    static
    {
        appearanceText = decode("\u0014\u001d\u0033\u0056\u0052\u0028\u0011\u003c\u0041");
    }

    // Reverses the XOR encoding applied to the stored strings.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0: key = 92; break;
                case 1: key = 120; break;
                case 2: key = 95; break;
                case 3: key = 32; break;
                default: key = 55; break;
            }
            // The key repeats every five characters by position. For example, index 7 gives 7 % 5
            // = 2, so key 95; applying XOR with the same key again gives back the original
            // character.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
