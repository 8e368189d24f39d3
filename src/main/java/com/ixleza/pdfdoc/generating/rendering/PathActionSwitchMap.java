/*
 * Maps each PathAction ordinal to a fixed code from 1 to 4 for switches; an ignored
 * NoSuchFieldError leaves that slot 0 when the constant is absent at run time.
 */
package com.ixleza.pdfdoc.generating.rendering;

class PathActionSwitchMap {
   static final int[] pathActionCodes = new int[PathAction.values().length];

   static {
      try {
         pathActionCodes[PathAction.CLOSE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         pathActionCodes[PathAction.MOVE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         pathActionCodes[PathAction.LINE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         pathActionCodes[PathAction.CURVE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

   }
}
