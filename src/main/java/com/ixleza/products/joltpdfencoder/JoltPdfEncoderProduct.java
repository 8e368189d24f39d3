/*
 * Puts the product's license checks and metadata access behind one shared, lazily created
 * JoltPdfEncoderIdentity. Each public method first fetches that identity. Unless LicenseValidator
 * reports that the jar-sign check is bypassed, the method then requires a signature check on a
 * validator or metadata class before it delegates to LicenseValidator or ProductMetadata. A single
 * static lock serializes identity creation and the metadata calls. Error messages come from a
 * string table built in the last static initializer.
 */
package com.ixleza.products.joltpdfencoder;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.licensing.LicenseValidator;
import com.ixleza.products.AtalaInternal;
import com.ixleza.products.Identity;
import com.ixleza.products.ProductMetadata;
import com.ixleza.products.ProductToken;
import com.ixleza.products.pdfdoc.AtalaSignatureChecker;

public class JoltPdfEncoderProduct {
   /**
    * Guards the lazy identity field and is held for the whole of each metadata get or set; Java
    * monitors are reentrant, so getIdentity can lock again inside those methods.
    */
   private static final Object lock;
   private static JoltPdfEncoderIdentity identity;
   private static final String[] strings;
   
   static {
      lock = new Object();
      identity = null;
   }

   private JoltPdfEncoderProduct() {
   }

   public static Identity getIdentity() {
      synchronized (lock) {
         // Created on the first call only; the lock makes concurrent first calls share one
         // instance.
         if (identity == null) {
            identity = new JoltPdfEncoderIdentity();
         }

         return identity;
      }
   }

   public static void checkLicense() {
      Identity identity = getIdentity();
      boolean byPassJarSignCheck = LicenseValidator.byPassJarSignCheck();
      // A failed signature check throws instead of asking the validator; isLicensed returns false
      // in the same situation.
      if (!byPassJarSignCheck && !AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
         throw new IxlezaLicenseException(strings[2]);
      } else {
         LicenseValidator.throwIfNotLicensed(identity);
      }
   }

   public static boolean containsFlag(String flagName) {
      Identity identity = getIdentity();
      boolean byPassJarSignCheck = LicenseValidator.byPassJarSignCheck();
      if (!byPassJarSignCheck && !AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
         throw new IxlezaLicenseException(strings[1]);
      } else {
         return LicenseValidator.containsFlag(identity, flagName);
      }
   }

   public static boolean isLicensed() {
      Identity identity = getIdentity();
      // Same gate as checkLicense, but it returns false instead of throwing when the bypass is off
      // and LicenseValidator is not signed.
      return LicenseValidator.byPassJarSignCheck() ? LicenseValidator.isLicensed(identity) : (!AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class) ? false : LicenseValidator.isLicensed(identity));
   }

   @AtalaInternal
   public static void setMetadata(ProductToken token, String name, String value) {
      synchronized (lock) {
         Identity identity = getIdentity();
         boolean underRun = LicenseValidator.byPassJarSignCheck();
         // Here the signature check is on ProductMetadata, not LicenseValidator, and a failure
         // raises a plain RuntimeException.
         if (!underRun && !AtalaSignatureChecker.isAtalaSigned(ProductMetadata.class)) {
            throw new RuntimeException(strings[0]);
         } else {
            ProductMetadata.setData(token, identity, name, value);
         }
      }
   }

   @AtalaInternal
   public static String getMetadata(ProductToken token, String name) {
      synchronized (lock) {
         Identity identity = getIdentity();
         boolean underRun = LicenseValidator.byPassJarSignCheck();
         if (!underRun && !AtalaSignatureChecker.isAtalaSigned(ProductMetadata.class)) {
            throw new RuntimeException(strings[3]);
         } else {
            return ProductMetadata.getData(token, identity, name);
         }
      }
   }
   
   // Decodes the obfuscated string table.
   static 
   {
      String[ ] decode = new String[4]; 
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
               switch(cmod) {
               case 0: offset = 25; break;
               case 1: offset = 12; break;
               case 2: offset = 35; break;
               case 3: offset = 45; break;
               case 4: offset = 113; break;
               }
               cypher[r]=(char) (cypher[i1] ^ offset);
            }
      
            text = new String(cypher).intern();
            // Each pass stores into the next slot, with states running default, 0, 1, then 2,
            // where it breaks; four passes fill slots 0 to 3, which covers every index used above.
            switch(state) {
            case 0: state = 1; decode[ii++] = text; text = ""; continue;
            case 1: state = 2; decode[ii++] = text; text = ""; continue;
            case 2: decode[ii++] = text; break;
            default: state = 0; decode[ii++] = text; text = ""; continue;
            }
            break;
         }
      strings = decode;
      }
   }
}
