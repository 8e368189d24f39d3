package com.ixleza.imaging.codec;

import com.ixleza.imaging.codec.png.ColorType;
import com.ixleza.imaging.memory.PixelAccessor;

class PngRowConverter implements ScanlineListener {
   final int bitDepth;
   final int bytesPerPixel;
   final ColorType colorType;
   final PixelAccessor accessor;
   final PngDecoder decoder;

   PngRowConverter(PngDecoder decoder, PixelAccessor accessor, int bitDepth, int bytesPerPixel, ColorType colorType) {
      this.decoder = decoder;
      this.accessor = accessor;
      this.bitDepth = bitDepth;
      this.bytesPerPixel = bytesPerPixel;
      this.colorType = colorType;
   }

   @Override
   public void scanlineEventOccurred(ScanlineEvent event) {
      int y = event.getY();
      byte[] scanline = this.accessor.acquireScanline(y);
      byte[] data = event.getData();
      switch(this.bitDepth) {
      case 1:
         PngDecoder.copyRow(data, scanline, this.bytesPerPixel);
         break;
      case 2:
         if(this.colorType == ColorType.GRAYSCALE) {
            PngDecoder.convert2BitGray(data, scanline, this.bytesPerPixel);
         } else {
            PngDecoder.convert2Bit(data, scanline, this.bytesPerPixel);
         }
         break;
      case 4:
         if(this.colorType == ColorType.GRAYSCALE) {
            PngDecoder.convert4BitGray(data, scanline, this.bytesPerPixel);
         } else {
            PngDecoder.copyRow(data, scanline, this.bytesPerPixel);
         }
         break;
      case 8:
         switch(this.colorType) {
         case PALETTED:
         case GRAYSCALE:
         case GRAYSCALE_A:
            PngDecoder.copyRow(data, scanline, this.bytesPerPixel);
            break;
         case TRUECOLOR:
            PngDecoder.convert8BitType4(data, scanline, this.bytesPerPixel);
            break;
         case TRUECOLOR_A:
            PngDecoder.convert8BitType5(data, scanline, this.bytesPerPixel);
            break;
         default:
            throw new IllegalArgumentException(messages[1] + this.colorType);
         }
         break;
      case 16:
         switch(this.colorType) {
         case GRAYSCALE:
            PngDecoder.convert16BitType2(data, scanline, this.bytesPerPixel);
            break;
         case GRAYSCALE_A:
            PngDecoder.convert16BitType3(data, scanline, this.bytesPerPixel);
            break;
         case TRUECOLOR:
            PngDecoder.convert16BitType4(data, scanline, this.bytesPerPixel);
            break;
         case TRUECOLOR_A:
            PngDecoder.convert16BitType5(data, scanline, this.bytesPerPixel);
            break;
         default:
            throw new IllegalArgumentException(messages[2] + this.colorType);
         }
         break;
      default:
         throw new IllegalArgumentException(messages[0] + this.bitDepth);
      }

   }

   // Reverses the XOR obfuscation applied to the string constants below.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 40;
            break;
         case 1:
            key = 35;
            break;
         case 2:
            key = 107;
            break;
         case 3:
            key = 62;
            break;
         default:
            key = 79;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   private static final String[] messages = new String[]{decode("F\u0002?3\u0018sz\fe2\u0000 V@Y{Ec\u001a \u001e\n\u0007O]yi\u0000d&\bsr\u0003eGAEx5\u0002\u0010,\u00194\u0019 \u00120G\u0007f\u001dnai\u0011!B1/"), decode("B[{o`\u0006e\u001ajsj\\0\u007fg.(#Uva\"w5f20q\"j\u0011 \u001d/\u007f=Rd!:\u0010G[\u0013J<vu1\r\u0013yameC\u0018dX\u0010v_69a]"), decode("y]>:/@\u0019%5V\u0006!.\b}\u0012+b\\4gJ\u0001\u001bWB5\"&%\u0011}$\n$g&?\u0006?9v~u|ko\u001do\fr]\u0002Oe")};
}
