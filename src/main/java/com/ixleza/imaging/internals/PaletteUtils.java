package com.ixleza.imaging.internals;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.imageprocessing.channels.InvertCommand;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class PaletteUtils {
   public static void copyPalette(Palette source, Palette dest, int entries) {
      try {         
         for(int index = 0; index < entries; ++index) {
            dest.setEntry(index, source.getEntry(index));
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   public static boolean colorIsEmpty(Color color) {
      try {
         if (color == null) {
            return true;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      return color.isEmpty();
   }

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
      notTwoColors: {
         try {
            if (palette1.getColors() != 2) {
               break notTwoColors;
            }

            try {
               if (palette2.getColors() == 2) {
                  return is1BitMinIsBlack(palette1) == is1BitMinIsBlack(palette2);
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }
         } catch (IllegalArgumentException e) {
            throw e;
         }
      }

      throw new IllegalArgumentException(message);
   }

   public static boolean is1BitMinIsBlack(Palette palette) {
      Color entry = palette.getEntry(0);

      try {
         if (palette.getColors() != 2) {
            return false;
         } else {
            try {
               if (entry.getR() == 0) {
                  try {
                     if (entry.getG() == 0) {
                        try {
                           if (entry.getB() == 0) {
                              return true;
                           }
                        } catch (IllegalArgumentException e) {
                           throw e;
                        }
                     }
                  } catch (IllegalArgumentException e) {
                     throw e;
                  }
               }

               return false;
            } catch (IllegalArgumentException e) {
               throw e;
            }
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }
   
   private static int subtract(int left, int right) {
      return left - right;
   }

   public static int colorDistanceSquared(int[] c1, int[] c2) {
      int dr = subtract(c1[0], c2[0]);
      int dg = subtract(c1[1], c2[1]);
      int db = subtract(c1[2], c2[2]);
      return dr * dr + dg * dg + db * db;
   }

   public static boolean colorComp(int[] c1, int[] c2, int tolerance) {
      outOfTolerance: {
         try {
            if (c1[0] == c2[0]) {
               try {
                  if (c1[1] == c2[1]) {
                     try {
                        if (c1[2] == c2[2]) {
                           return true;
                        }
                     } catch (IllegalArgumentException e) {
                        throw e;
                     }
                  }
               } catch (IllegalArgumentException e) {
                  throw e;
               }
            }
         } catch (IllegalArgumentException e) {
            throw e;
         }
         
         try {
            if (tolerance == 0) {
               try {
                  if (c1[0] == c2[0]) {
                     try {
                        if (c1[1] == c2[1]) {
                           try {
                              if (c1[2] == c2[2]) {
                                 return true;
                              }
                           } catch (IllegalArgumentException e) {
                              throw e;
                           }
                        }
                     } catch (IllegalArgumentException e) {
                        throw e;
                     }
                  }
               } catch (IllegalArgumentException e) {
                  throw e;
               }
               
               return false;
            }
         } catch (IllegalArgumentException e) {
            throw e;
         }
         
         try {
            if (colorDistanceSquared(c1, c2) > tolerance) {
               break outOfTolerance;
            }
         } catch (IllegalArgumentException e) {
            throw e;
         }

         return true;
      }

      return false;
   }

   public static boolean isPaletteValid(Palette palette) {
      try {
         if (palette == null) {
            return false;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (palette.getColors() < 0) {
            return false;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      int index = 0;

      while(true) {
         try {
            if (index < palette.getColors()) {
               if (palette.getEntry(index) != null) {
                  ++index;
                  continue;
               }

               return false;
            }
         } catch (IllegalArgumentException e) {
            throw e;
         }

         return true;
      }
   }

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
