package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;

/** <p>
 * Holds the table entries from a TrueType table directory.
 * </p>
 * 
 *
 */
@AtalaInternal
public class TableDirectory extends ArrayList<TableRecord> {
	private static final long serialVersionUID = 2845838043975452933L;
		private static final String text;

		// The string is stored XOR-encoded and decoded once when the class loads.
		static {
				char[] chars = "".toCharArray();
				int[] key = { 35, 8, 6, 125, 21 };
				for (int i = 0; i < chars.length; i++) {
					chars[i] ^= key[i % key.length];
				}
				text = new String(chars).intern();
		}
    
        /** <p>Returns string representation of table directory.</p>
		 *
		 * @return A string.
		 */
		@Override
		public String toString() {
			StringBuilder bldr=new StringBuilder();
	        bldr.append(String.format(text, size()));
	        int i = 0;
	        for (TableRecord tr : this) {
	        	if(i++ != 0) {
	        		bldr.append('\n');
	        	}
	        	bldr.append(tr.toString());
	        }
	        return bldr.toString();
		}
}
