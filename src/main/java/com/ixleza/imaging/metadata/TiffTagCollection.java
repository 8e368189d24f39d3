package com.ixleza.imaging.metadata;

import com.ixleza.products.imaging.ImagingProduct;

import java.util.ArrayList;

/**
 * Stores Tiff Image File Directory information
 */
public class TiffTagCollection extends ArrayList<TiffTag>
{
    private static final long serialVersionUID = 1L;
    
    private static int[] tagIds;
    
    // Messages are stored masked and unmasked once at class load.
    private static final String[] MESSAGES = { decode(""), decode("") };
    
    static {
        ImagingProduct.checkLicense();
        tagIds = new int[] {
                274,
                256,
                257,
                258,
                259,
                262,
                296,
                282,
                283,
                334,
                269,
                270,
                271,
                272,
                285,
                305,
                306,
                315,
                316,
                333,
                337,
                322,
                323,
                332,
        };
    }
    
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 67; break;
                case 1: mask = 95; break;
                case 2: mask = 4; break;
                case 3: mask = 80; break;
                default: mask = 112; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * Builds an empty TiffTagCollection
     */
    public TiffTagCollection() {
        super();
        ImagingProduct.checkLicense();
    }

    @Override
    public final TiffTag get(int idx) { return super.get(idx); }
    @Override
    public final boolean add(TiffTag tag) { return super.add(tag); }
    @Override
    public final void add(int idx, TiffTag tag) { super.add(idx, tag); }
    
    public final void remove(TiffTag toRemove) {
        if (toRemove == null) throw new IllegalArgumentException(MESSAGES[1]);
        TiffTag found = this.lookupTag(toRemove.getID());
        super.remove(found);
    }
    
    public final int indexOf(TiffTag tag) { return super.indexOf(tag); }
    
    public final boolean contains(TiffTag toTest) {
        if (toTest == null) throw new IllegalArgumentException(MESSAGES[0]);
        TiffTag tmp = this.lookupTag(toTest.getID());
        return super.contains(tmp);
    }
    
    /**
     * Searches the collection for a tag, given its numeric ID
     * @param id ID of the tag to search
     * @return tag found
     */
    public final TiffTag lookupTag(int id) {
        for(int i=0; i < super.size(); i++) {
            TiffTag tag = super.get(i);
            if(tag.getID() == id) {
                return tag;
            }
        }
        return null;
    }
    
    /**
     * Searches the collection for a tag, given its TiffTagID
     * @param id ID of the tag to search
     * @return tag found
     */
    public final TiffTag lookupTag(TiffTagID id) {
        for(int i=0; i < super.size(); i++) {
            TiffTag tag = super.get(i);
            if(tag.getID() == id.intValue()) {
                return tag;
            }
        }
        return null;
    }
}
