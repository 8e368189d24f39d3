package com.ixleza.imaging.codec;

import com.ixleza.imaging.codec.pdf.PdfDecoder;
import com.ixleza.products.imaging.ImagingProduct;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

public class RegisteredDecoders {
   private RegisteredDecoders() {
   }

   public static List<ImageDecoder> getDecoders() {
      return decoders;
   }

   public static ImageInfo getImageInfo(String path) throws IOException {
      FileImageInputStream stream = new FileImageInputStream(new File(path));
      Object unused = null;

      ImageInfo info;
      try {
         info = getImageInfo(stream);
      } finally {
         stream.close();
      }

      return info;
   }

   public static ImageInfo getImageInfo(String path, int frame) throws IOException {
      FileImageInputStream stream = new FileImageInputStream(new File(path));
      Object unused = null;

      ImageInfo info;
      try {
         info = getImageInfo(stream, frame);
      } finally {
         stream.close();
      }

      return info;
   }

   public static ImageInfo getImageInfo(ImageInputStream stream, int frame) throws IOException {
      if (stream == null) {
         throw new IllegalArgumentException(messages[0]);
      } else {
         ImageDecoder decoder = getDecoder(stream);
         MultiFramedImageDecoder multiFrameDecoder = decoder instanceof MultiFramedImageDecoder ? (MultiFramedImageDecoder)decoder : null;
         stream.seek(0L);
         if (multiFrameDecoder != null) {
            return multiFrameDecoder.getImageInfo(stream, frame);
         } else if (frame == 0) {
            return decoder.getImageInfo(stream);
         } else {
            throw new IOException(messages[1]);
         }
      }
   }

   public static ImageInfo getImageInfo(ImageInputStream stream) throws IOException {
      if (stream == null) {
         throw new IllegalArgumentException(messages[4]);
      } else {
         ImageDecoder decoder = getDecoder(stream);
         stream.seek(0L);
         return decoder.getImageInfo(stream);
      }
   }

   public static ImageDecoder getDecoder(ImageInputStream stream) throws IOException {
      if (stream == null) {
         throw new IllegalArgumentException(messages[3]);
      } else {
         long position = stream.getStreamPosition();
         Iterator<ImageDecoder> iterator = decoders.iterator();

         while(true) {
            while(iterator.hasNext()) {
               ImageDecoder decoder = iterator.next();
               stream.seek(position);
               if (decoder.isValidFormat(stream)) {
                  stream.seek(position);
                  return decoder;
               }
            }

            try {
               stream.seek(position);
            } catch (IOException ignored) {
            }

            throw new IOException(messages[2]);
         }
      }
   }

   // Reverses the XOR obfuscation applied to the string constants below.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 78;
            break;
         case 1:
            key = 89;
            break;
         case 2:
            key = 90;
            break;
         case 3:
            key = 73;
            break;
         default:
            key = 10;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   private static final String[] messages = new String[]{decode("B*\u0012j\u0005\r\u0002~\u0011\u0017#-\u0005\u0006\"iM\u0006'~\b\u001eK\u0007Y't\u0005\u001d \b\u001dg/\u0014\u0003/#\u0005\u000e=t\u0005\u001d1i\u000fX7$\u0014\r7(V\u001b"), decode("WE\u0010e\b\u0002\bp^\u0016,L\b\u0005*\"M\u0002 \u0019V\u001f@;&<Y\b$L\u0012\u000f-/\u0015M>$\u0010\u0005\u0018kM\u000b=)XYi\"Y["), decode("B`\u007f(xG\u001ec\u000bd(2L\u0002(*d(ce\f$p\u0012e} \u0016\u00109dK\u001f\"4\u0012\u0003!\u0001w\u007f\u0019"), decode("VI\u001f,G24\u001a7>\\Sh\te\rU]*j\u0006<q8<\u0006>D\u0000<V7*Gy\"TCL-*\u000f"), decode("XM\u0004-L\u001d\u001eh'\u0017")};
   static ArrayList<ImageDecoder> decoders = new ArrayList();
   static {
      ImagingProduct.checkLicense();
      decoders.add(new PngDecoder());
      decoders.add(new JpegDecoder());
      decoders.add(new TiffDecoder());
      decoders.add(new BmpDecoder());
      decoders.add(new PdfDecoder());
   }
}
