/*
 * Palette and color helpers for image operations. They copy palette entries, test colors for
 * emptiness with null counted as empty, and compare two-color palettes by whether entry 0 is
 * black. matchTopPaletteToBottom uses that comparison to invert the source image when polarity
 * differs. RGB triples are compared by squared distance against a tolerance. A palette can be
 * checked for null entries. The error text used for non-two-color palettes is built in the static
 * initializer.
 */
package com.ixleza.imaging.internals;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.imageprocessing.channels.InvertCommand;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class PaletteUtils {
   /**
    * Copies entries 0 to entries - 1. Zero copies nothing, and both palettes must hold at least
    * that many entries.
    */
   public static void copyPalette(Palette source, Palette dest, int entries) {
      for(int index = 0; index < entries; ++index) {
         dest.setEntry(index, source.getEntry(index));
      }
   }

   public static boolean colorIsEmpty(Color color) {
      if (color == null) {
         return true;
      }

      return color.isEmpty();
   }

   /**
    * Inverts sourceImage in place when its black-at-index-0 polarity differs from destImage's, and
    * reports whether it did. The check throws if either palette lacks exactly two colors.
    */
   public static boolean matchTopPaletteToBottom(AtalaImage sourceImage,
         AtalaImage destImage) {
      if (!hasSame1BitMin(sourceImage.getPalette(), destImage.getPalette())) {
         (new InvertCommand()).apply(sourceImage);
         return true;
      } else {
         return false;
      }
   }

   public static boolean hasSame1BitMin(Palette palette1, Palette palette2) {
      // The labelled block sends both failure cases, palette1 or palette2 not having two colors,
      // to the single throw below.
      notTwoColors: {
         if (palette1.getColors() != 2) {
            break notTwoColors;
         }

         if (palette2.getColors() == 2) {
            return is1BitMinIsBlack(palette1) == is1BitMinIsBlack(palette2);
         }
      }

      throw new IllegalArgumentException(message);
   }

   public static boolean is1BitMinIsBlack(Palette palette) {
      // Entry 0 is read before the color count is checked. The method is true only for a two-color
      // palette whose entry 0 has R, G and B all equal to 0.
      Color entry = palette.getEntry(0);

      if (palette.getColors() != 2) {
         return false;
      } else {
         if (entry.getR() == 0) {
            if (entry.getG() == 0) {
               if (entry.getB() == 0) {
                  return true;
               }
            }
         }

         return false;
      }
   }
   
   private static int subtract(int left, int right) {
      return left - right;
   }

   /**
    * Sum of squared channel differences over indices 0 to 2; (10,20,30) against (13,16,30) gives 9
    * + 16 + 0 = 25.
    */
   public static int colorDistanceSquared(int[] c1, int[] c2) {
      int dr = subtract(c1[0], c2[0]);
      int dg = subtract(c1[1], c2[1]);
      int db = subtract(c1[2], c2[2]);
      return dr * dr + dg * dg + db * db;
   }

   /**
    * An exact match is always accepted. With tolerance 0 nothing else is. Otherwise tolerance is
    * compared with the squared distance, so the example pair at distance 25 passes with tolerance
    * 25 and fails with 24. A negative tolerance rejects every non-identical pair.
    */
   public static boolean colorComp(int[] c1, int[] c2, int tolerance) {
      outOfTolerance: {
         if (c1[0] == c2[0]) {
            if (c1[1] == c2[1]) {
               if (c1[2] == c2[2]) {
                  return true;
               }
            }
         }
         
         if (tolerance == 0) {
            if (c1[0] == c2[0]) {
               if (c1[1] == c2[1]) {
                  if (c1[2] == c2[2]) {
                     return true;
                  }
               }
            }
               
            return false;
         }
         
         if (colorDistanceSquared(c1, c2) > tolerance) {
            break outOfTolerance;
         }

         return true;
      }

      return false;
   }

   /**
    * A palette is invalid when it is null, has a negative color count or has any null entry among
    * its counted entries. A palette with zero colors is valid.
    */
   public static boolean isPaletteValid(Palette palette) {
      if (palette == null) {
         return false;
      }

      if (palette.getColors() < 0) {
         return false;
      }

      int index = 0;

      while(true) {
         if (index < palette.getColors()) {
            if (palette.getEntry(index) != null) {
               ++index;
               continue;
            }

            return false;
         }

         return true;
      }
   }

   /**
    * Text for the IllegalArgumentException thrown by hasSame1BitMin.
    */
   private static final String message;
   
   // message text is stored XOR-masked with a five-byte repeating key
   static {
      char[] chars = "".toCharArray();
      int pos = 0;

      while (pos < chars.length) {
         int key;
         switch (pos % 5) {
         case 0:
            key = 50;
            break;
         case 1:
            key = 91;
            break;
         case 2:
            key = 92;
            break;
         case 3:
            key = 53;
            break;
         default:
            key = 100;
         }

         chars[pos] = (char) (chars[pos] ^ key);
         ++pos;
      }

      message = (new String(chars)).intern();
   }
}
