/*
 * Builds one product identity from a two-entry string table that is filled in the static
 * initializer when the class loads, so the table is ready before any instance is made. The
 * constructor passes the table's second entry, then its first, plus an empty int array to the
 * Identity superclass.
 */
package com.ixleza.products.joltpdfencoder;

import com.ixleza.products.Identity;

public class JoltPdfEncoderIdentity extends Identity 
{
   private static final String[] strings;
   
   JoltPdfEncoderIdentity() {
      super(strings[1], strings[0], new int[] {});

   }
   // Decodes the obfuscated string table.
   static 
   {
      String[ ] decode = new String[2]; 
      char[ ] cypher; 
      String text = "";
      {
         int state=-1;
         int ii=0;
         for (;;) {
            cypher=text.toCharArray();
            for (int i1=0,i2=(cypher.length);i2>i1;++i1) {
               int r = i1;
               int cmod = r % 5;
               char offset=0;
               // The key byte cycles by position modulo 5, so characters 0, 5 and 10 share one
               // key; XOR is its own inverse, so this same loop turns stored text back into
               // readable text.
               switch(cmod) {
               case 0: offset = 65; break;
               case 1: offset = 117; break;
               case 2: offset = 94; break;
               case 3: offset = 97; break;
               case 4: offset = 105; break;
               }
               cypher[r]=(char) (cypher[i1] ^ offset);
            }
      
            text = new String(cypher).intern();
            // The first pass stores into slot 0, sets state to 0 and loops again; the second pass
            // stores into slot 1 and breaks, filling exactly the two slots.
            switch(state) {
            case 0: decode[ii++] = text; break;
            default: state = 0; decode[ii++] = text; text = ""; continue;
            }
            break;
         }
      strings = decode;
      }
   }
}
