package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class FontNameRepair2 extends ReparationMechanism<TextBoxAnnotation, PageRepairContext> {
    final TextBoxAnnotation annotation;
    private static final String fontName = decrypt("\u004d\u002c\u0075\u003f\u0003\u0071\u0020\u007a\u0028");

    FontNameRepair2(TextBoxAnnotation annotation) {
        this.annotation = annotation;
    }

    // Decodes the obfuscated font name.
    private static String decrypt(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void task(Problem<TextBoxAnnotation, PageRepairContext> problem, PageRepairContext context) {
        problem.getSource().getDefaultTextAppearance().setFontName(fontName);
    }
}
