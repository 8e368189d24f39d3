/*
 * Named action that stores the name of the action to perform in N. Four page-navigation names are
 * exposed as constants, which the static initializer fills in.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * Named action
 */
@AtalaInternal
public class NamedAction extends Action {
    /**
     * These are assigned in the static block from table entries 0 to 3 in the order first,
     * previous, next, last, which differs from the declaration order here.
     */
    public static final String NEXT_PAGE;
    public static final String PREV_PAGE;
    public static final String FIRST_PAGE;
    public static final String LAST_PAGE;

    private String name;

    public NamedAction() {
       setS( ActionType.NAMED );
    }

    /**
    * The name of the action to be performed
    */
    @ParamSpec(flags = 8)
    public final String getN() {
        return this.name;
    }
    /**
     * No check ties the value to the four constants; any string is stored as given, including
     * null.
     */
    public final void setN(String value) {
        this.name = value;
    }

    // decodes the XOR-masked string table
    static {
        String[] strs = new String[] { "", "", "", "" };
        for (int j = 0; j < strs.length; j++) {
            char[] chars = strs[j].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 120;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 2;
                        break;
                    case 3:
                        key = 52;
                        break;
                    default:
                        key = 23;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strs[j] = new String(chars).intern();
        }
        FIRST_PAGE = strs[0];
        PREV_PAGE = strs[1];
        NEXT_PAGE = strs[2];
        LAST_PAGE = strs[3];
    }
}
