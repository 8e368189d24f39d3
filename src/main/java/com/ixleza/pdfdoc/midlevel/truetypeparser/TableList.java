package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;

/** <p>A strongly typed list of {@link NameRecord}s.</p>
 * 
 *
 */
@AtalaInternal
public class TableList extends ArrayList<NameRecord> {
	private static final long serialVersionUID = 4693381523186812556L;

		private static final String[] strings;

		// Strings are stored XOR-encoded and decoded once when the class loads.
		static {
			String[] raw = { "", "" };
			int[] key = { 21, 46, 57, 125, 9 };
			strings = new String[raw.length];
			for (int n = 0; n < raw.length; n++) {
				char[] chars = raw[n].toCharArray();
				for (int i = 0; i < chars.length; i++) {
					chars[i] ^= key[i % key.length];
				}
				strings[n] = new String(chars).intern();
			}
		}

		/** <p>String representation of the list.</p>
		 *
		 * @return A string.
		 */
		@Override
		public String toString() {
	        StringBuilder bldr = new StringBuilder();
	        bldr.append(TableList.strings[1] + this.size() + TableList.strings[0]);
	        int i = 0;
	        for(NameRecord nr : this) {
	        	if (i++ != 0)
	        		bldr.append('\n');
	            bldr.append(nr.toString());
	        }
	        return bldr.toString();
	    }

}
