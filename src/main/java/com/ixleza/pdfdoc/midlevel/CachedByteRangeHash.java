/*
 * Computes an MD5 hash of a byte range read from a PdfStream's image stream and caches it, so that
 * two instances can be compared for identical content. getHash recomputes the hash lazily whenever
 * the cached stream, offset or length no longer match the current byteRange. Hashing seeks within
 * the shared stream, so its position is saved beforehand and restored afterwards.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;

import java.io.IOException;
import java.util.Arrays;

import javax.imageio.stream.ImageInputStream;

class CachedByteRangeHash {
   private ImageInputStream stream;
   private int rangeLength;
   private long startOffset;
   private byte[] hash;
   /**
    * This field is package-visible and can be reassigned; after that, the next getHash sees a
    * mismatch in isHashStale and reloads the range before hashing.
    */
   PdfStream byteRange;
   final PdfStream signedRange;
   private static final String errorText;

   public CachedByteRangeHash(PdfStream signedRange, PdfStream byteRange) {
      this.signedRange = signedRange;
      this.byteRange = byteRange;
      this.loadRange();
   }

   private void loadRange() {
      this.stream = PdfStream.getImageStream(this.byteRange);
      this.startOffset = this.byteRange.getOffset();
      this.rangeLength = this.byteRange.getLength().getIValue();
   }

   /**
    * Either side may recompute its hash here if its byteRange has changed since its last hash.
    */
   public boolean compareHashes(CachedByteRangeHash other) {
      return Arrays.equals(this.getHash(), other.getHash());
   }

   private byte[] getHash() {
      if (this.isHashStale()) {
         this.loadRange();
         this.hash = this.computeHash();
      }

      return this.hash;
   }

   private boolean isHashStale() {
      // The stream is compared by identity, not content, so a new stream object for the same bytes
      // still counts as stale and forces a rehash.
      if (this.hash != null && this.stream == PdfStream.getImageStream(this.byteRange) && this.rangeLength == this.byteRange.getLength().getIValue()) {
         return this.startOffset != this.byteRange.getOffset();
      } else {
         return true;
      }
   }

   private byte[] computeHash() {
      long chunkStart = 0L;

      try {
         // If reading the position fails, chunkStart stays 0 and the finally block seeks the
         // stream back to 0.
         chunkStart = this.stream.getStreamPosition();
         return PdfStream.calculateMD5Hash(this.stream, this.startOffset, this.rangeLength);
      } catch (IOException e) {
         // The seek in the finally block still runs before this exception leaves the method, and
         // any failure of that seek is ignored.
         throw new PdfException(errorText);
      } finally {
         // restore the stream position after hashing
         try {
            this.stream.seek(chunkStart);
         } catch (IOException e) {
         }

      }
   }

   static {
      // decodes the obfuscated error text
      char[] c = "".toCharArray();

      for(int q = 0; q < c.length; ++q) {
         int key;
         switch(q % 5) {
         case 0:
            key = 41;
            break;
         case 1:
            key = 25;
            break;
         case 2:
            key = 70;
            break;
         case 3:
            key = 75;
            break;
         default:
            key = 126;
         }

         c[q] = (char)(c[q] ^ key);
      }

      errorText = (new String(c)).intern();
   }
}
