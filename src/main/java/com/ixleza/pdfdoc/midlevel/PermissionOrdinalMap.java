/*
 * Builds two lookup tables, one for PdfAccessPermissions and one for EncryptionPermission, each
 * indexed by enum ordinal. Each table maps a permission constant to a fixed code from 1 to 8, so
 * other code can switch on these codes rather than on raw ordinals. Both tables list the same
 * eight permission names in the same order, so a constant in either enum with the same name gets
 * the same code, for example PRINT gets 7 in both. Any constant that is not listed keeps the
 * default value 0.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfAccessPermissions;

class PermissionOrdinalMap {
   /**
    * This array is assigned inside the static block, after permissionOrdinals is filled, and is
    * sized to the number of EncryptionPermission constants.
    */
   static final int[] encryptionPermissionOrdinals;
   /**
    * Sizing the array to the enum's length makes every ordinal a valid index, and any unlisted
    * constant reads as 0.
    */
   static final int[] permissionOrdinals = new int[PdfAccessPermissions.values().length];

   static {
      try {
         // Each assignment has its own try block, so a constant missing at run time
         // (NoSuchFieldError) leaves only its own slot at 0 and does not stop the remaining
         // assignments.
         permissionOrdinals[PdfAccessPermissions.ACCESSIBILITY_EXTRACT_TEXT_AND_GRAPHICS.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         permissionOrdinals[PdfAccessPermissions.ASSEMBLE_DOCUMENT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         permissionOrdinals[PdfAccessPermissions.COPY_TEXT_AND_GRAPHICS.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         permissionOrdinals[PdfAccessPermissions.FILL_FIELDS.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         permissionOrdinals[PdfAccessPermissions.MODIFY.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         permissionOrdinals[PdfAccessPermissions.MODIFY_ANNOTATIONS_OR_FIELDS.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         permissionOrdinals[PdfAccessPermissions.PRINT.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
         permissionOrdinals[PdfAccessPermissions.PRINT_HIGH_QUALITY.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

      // The second table is filled exactly like the first, using the same names and the same codes
      // 1 to 8.
      encryptionPermissionOrdinals = new int[EncryptionPermission.values().length];

      try {
         encryptionPermissionOrdinals[EncryptionPermission.ACCESSIBILITY_EXTRACT_TEXT_AND_GRAPHICS.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         encryptionPermissionOrdinals[EncryptionPermission.ASSEMBLE_DOCUMENT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         encryptionPermissionOrdinals[EncryptionPermission.COPY_TEXT_AND_GRAPHICS.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         encryptionPermissionOrdinals[EncryptionPermission.FILL_FIELDS.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         encryptionPermissionOrdinals[EncryptionPermission.MODIFY.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         encryptionPermissionOrdinals[EncryptionPermission.MODIFY_ANNOTATIONS_OR_FIELDS.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         encryptionPermissionOrdinals[EncryptionPermission.PRINT.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
         encryptionPermissionOrdinals[EncryptionPermission.PRINT_HIGH_QUALITY.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

   }
}
