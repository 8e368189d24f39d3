package com.ixleza.pdfdoc.generating.annotations;

public class MarkingReview extends ReviewProcess
{
    public static int getUnmarkedStateIndex()
    { return 0;}

    public static int getMarkedStateIndex()
    { return 1;  }


    //#region Constructors
    /** 
     * Creates an instance of MarkingReview.
     */
    public MarkingReview()
    { super(stateNames); }
    //#endregion


    //#region Base Class Implementation and other internal
    /** 
     * The human-readable name for this review-process.
     * @return The human-readable name for this review-process.
     */
    @Override
    public String getProcessName()
    {return processName;  }
    //#endregion


    private static String[] stateNames;

    private static final String processName;
    static
    {
        processName = decode("");
        stateNames = new String[] {decode(""), decode("")};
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
                case 0: key = 98; break;
                case 1: key = 1; break;
                case 2: key = 93; break;
                case 3: key = 78; break;
                default: key = 47; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
