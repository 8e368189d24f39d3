/*
 * Binary morphology on 1-bit images. An erosion runs a per-pixel morphor over the source and packs
 * each boolean result into destination scanlines. Hit-or-miss erodes the source with one mask,
 * erodes an inverted copy with a second mask, and ANDs the two results row by row into the
 * caller's accessor. The remaining helpers invert, AND or AND-NOT whole images bit by bit or byte
 * by byte, and they validate mask matrices. Validation failures take their text from the static
 * messages array, which is built once in the static initializer.
 */
package com.ixleza.imaging.internals;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.imageprocessing.filters.IntegerMatrix;
import com.ixleza.imaging.memory.PixelAccessor;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class Morphology {
   /**
    * The outer loop runs over the first dimension argument and acquires one destination scanline
    * per step. The inner loop runs over the second argument and uses its index as the bit position
    * in that row. So erode, which passes height then width, writes one row per image line.
    */
   public static void morphoTopLevel(int width, int height, PixelSource src,
         PixelAccessor dest, MorphoHelpers.Morphor morphor,
         MorphoHelpers.MatrixRec mask, ProgressEventHandler proh, Object data) {
      int n = 0;

      byte[] destRow = null;

      while (n < width) {
         destRow = dest.acquireNextScanline();

         int m = 0;

         while (m < height) {
            boolean value = morphor.morph(m, n, mask, src);

            BitOps.setBitInRow(destRow, m, value);

            ++m;
         }

         ++n;
      }

   }

   /**
    * Reports whether the mask element at indices nx2, ny2 is nonzero.
    */
   public static boolean nonZeroMaskCenter(MorphoHelpers.MatrixRec mask) {
      return mask.matrix.getItem(mask.nx2, mask.ny2) != 0;
   }

   public static void erode(MorphoHelpers.MatrixRec mask, PixelSource src,
         PixelAccessor dest, int width, int height, ProgressEventHandler proh,
         Object data) {
      boolean middlePixelValid = false;

      // The morphor is told whether the mask's centre element is set, together with the last
      // column and row indices (width - 1, height - 1).
      middlePixelValid = mask.matrix.getItem(mask.ny2, mask.nx2) != 0;

      Morphology morphology = new Morphology();
      MorphoHelpers.MorphoErodeMorphor morphor = new MorphoHelpers.MorphoErodeMorphor(
            morphology, middlePixelValid, width - 1, height - 1);

      morphoTopLevel(height, width, src, dest, morphor, mask, proh, data);
   }

   /**
    * Writes the bitwise inverse of the source: a pixel that reads 0 sets its bit, and any other
    * value clears it.
    */
   public static void copyInverted(PixelSource src, PixelAccessor dest, int width,
         int height) {
      int m = 0;

      while (m < height) {
         byte[] destRow = dest.acquireNextScanline();

         for (int n = 0; n < width; ++n) {
            boolean value = src.getPixel1Bit(n, m) == 0;

            BitOps.setBitInRow(destRow, n, value);
         }
         ++m;
      }
   }

   /**
    * ANDs whole packed bytes rather than pixels, so eight 1-bit pixels are handled per step; for
    * example 11001010 & 10101010 gives 10001010. The row length comes from left, so right and dest
    * rows must be at least that long. Rows are read by index but written through sequential
    * acquireNextScanline calls, so dest must start at row 0.
    */
   public static void andRows(PixelAccessor left, PixelAccessor right,
         PixelAccessor dest, int height) {
      byte[] leftRow = new byte[left.getRowStride()];
      byte[] rightRow = new byte[right.getRowStride()];
      int rowStride = left.getRowStride();

      for (int m = 0; m < height; ++m) {
         byte[] destRow = dest.acquireNextScanline();

         left.getReadOnlyScanline(m, leftRow);
         right.getReadOnlyScanline(m, rightRow);

         for (int n = 0; n < rowStride; ++n) {
            byte val = (byte) (leftRow[n] & rightRow[n]);

            destRow[n] = val;
         }
      }

      // A single release after the loop; each acquireNextScanline call itself moves to the next
      // row.
      dest.releaseScanline();
   }

   public static void intersectInverted(PixelSource op1, PixelSource op2,
         PixelAccessor dest, int width, int height) {
      for (int m = 0; m < height; ++m) {
         byte[] destRow = dest.acquireNextScanline();

         for (int n = 0; n < width; n++) {
            // For pixel values 0 and 1, op1=1 and op2=0 gives 1 & -1 = 1, which is set. With op2=1
            // it gives 1 & -2 = 0, which is clear. The pixel is set only where op1 is set and op2
            // is not.
            boolean value = (op1.getPixel1Bit(n, m) & 
                  ~ op2.getPixel1Bit(n, m)) != 0;
            BitOps.setBitInRow(destRow, n, value);
         }
      }

      dest.releaseScanline();
   }

   /**
    * Works in place on src: every bit that is set in dest's row is cleared in src's row. For
    * example, src 11110000 with dest 10101010 becomes 01010000. Here dest is only read.
    */
   public static void intersectInvertedRows(PixelAccessor src, PixelAccessor dest, int height) {
      byte[] destRow;
      byte[] mask=new byte[dest.getRowStride()];
      for (int m = 0; m < height; ++m) {
         destRow = src.acquireScanline(m);
         dest.getReadOnlyScanline(m, mask);
         for (int n = 0; n < src.getRowStride(); n++) {
            destRow[n] = (byte)((int)destRow[n] & ~mask[n]);
         }
      }
   }

   public static void hitOrMiss(MorphoHelpers.MatrixRec smallMask,
         MorphoHelpers.MatrixRec bigMask, PixelSource src, PixelAccessor dst, int width,
         int height, ProgressEventHandler proh, Object data) {
      // makeProgress is called with step counts 0 to 3 of 3. Whenever it returns true the method
      // returns at once, and dst may then be left unwritten or partly written. The finally block
      // still frees everything allocated so far.
      if (ProgressUtils.makeProgress(proh, data, 0, 3)) {
         return;
      }

      AtalaImage sourceEroded = null;
      PixelAccessor eroded = null;

      PixelAccessor invertedPA =null;
      AtalaImage inverted = null;
      AtalaImage small = null;
      PixelAccessor smallPA = null;
      
      try {

         sourceEroded = new AtalaImage(width, height, PixelFormat.PIXEL_1BPP_INDEXED);
         eroded = sourceEroded.getPixelMemory().acquirePixelAccessor();
         // Erodes the source with the small mask. The inner erosions get a null handler, so
         // progress is reported only at this method's four checkpoints.
         erode(smallMask, src, eroded, width, height, (ProgressEventHandler) null, 
               (Object) null);
         if (ProgressUtils.makeProgress(proh, data, 1, 3)) 
            return;
         
         inverted = new AtalaImage(width, height,
               PixelFormat.PIXEL_1BPP_INDEXED);

          invertedPA = inverted.getPixelMemory()
               .acquirePixelAccessor();

         copyInverted(src, invertedPA, width, height);
         small = new AtalaImage(width, height, PixelFormat.PIXEL_1BPP_INDEXED);
         smallPA = small.getPixelMemory().acquirePixelAccessor();
         if (ProgressUtils.makeProgress(proh, data, 2, 3)) {
            return;
         }

         // The inverted copy is wrapped as a PixelSource so the big mask can erode the background
         // of the original image.
         PixelSource invertedSource = new PixelSource(invertedPA, 0, 0, 1, 1, 
               bigMask.ny + 1);
         erode(bigMask, invertedSource, smallPA, width, height, 
               (ProgressEventHandler) null, (Object) null);
         // The result is set where the small-mask erosion of the source and the big-mask erosion
         // of the inverted source are both set.
         andRows(eroded, smallPA, dst, height);
         if (ProgressUtils.makeProgress(proh, data, 3, 3)) {
             return;
         }

      } finally {
         // Every temporary image and accessor is null-checked before disposal, because an early
         // return or exception can leave later ones unallocated.
         if (sourceEroded != null) {
            sourceEroded.dispose();
         }

         if (eroded != null) {
            eroded.dispose();
         }

         if (small != null) {
            small.dispose();
         }

         if (smallPA != null) {
            smallPA.dispose();
         }

         if (inverted != null) {
            inverted.dispose();
         }

         if (invertedPA != null) {
            invertedPA.dispose();
         }

      }

   }

   /**
    * Accepts only a non-null square matrix with an odd size. A 3x3 mask passes, 4x4 fails the odd
    * test and 3x5 fails the square test. Each failure throws IllegalArgumentException with mark
    * placed into the message.
    */
   public static IntegerMatrix checkMask(IntegerMatrix mask, String mark) {
      if (mask == null) {
         throw new IllegalArgumentException(mark + messages[0]);
      }

      if (mask.getColumns() != mask.getRows()) {
         throw new IllegalArgumentException(messages[1] + mark + messages[4]);
      }

      if ((mask.getColumns() & 1) == 0) {
         throw new IllegalArgumentException(messages[3] + mark + messages[2]);
      }

      return mask;
   }

   /**
    * Rejects a null or empty array. Only the first element is checked for being square; later
    * elements are returned unchecked.
    */
   public static IntegerMatrix[] checkMaskArray(IntegerMatrix[] array, 
         String mark) {
      if (array == null) {
         throw new IllegalArgumentException(mark + messages[5]);
      }

      if (array.length == 0) {
         throw new IllegalArgumentException(messages[7]);
      }

      if (array[0].getColumns() != array[0].getRows()) {
         throw new IllegalArgumentException(messages[6]);
      }

      return array;
   }

   /**
    * Eight message texts, indexed directly by checkMask and checkMaskArray.
    */
   private static final String messages[];

   // message texts are stored XOR-masked with a five-byte repeating key
   static {
      String[] encoded = { "", "", "", "", "", "", "", "" };
      String[] decoded = new String[encoded.length];

      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int pos = 0;

         while (pos < chars.length) {
            int key;
            // The key depends on the character position modulo 5, so positions 0, 5 and 10 share a
            // key, and so on.
            switch (pos % 5) {
            case 0:
               key = 109;
               break;
            case 1:
               key = 62;
               break;
            case 2:
               key = 105;
               break;
            case 3:
               key = 81;
               break;
            default:
               key = 87;
            }

            chars[pos] = (char) (chars[pos] ^ key);
            ++pos;
         }

         // Each decoded text is interned and stored at the same index as its encoded form.
         decoded[index] = (new String(chars)).intern();
      }

      messages = decoded;
   }
}
