package com.ixleza.imaging.codec.bmp;

import com.ixleza.imaging.PixelFormatUtilities;
import com.ixleza.imaging.codec.ScanlineListener;
import com.ixleza.imaging.codec.ScanlineEvent;
import com.ixleza.imaging.codec.CodecException;
import com.ixleza.products.AtalaInternal;
import com.ixleza.products.imaging.ImagingProduct;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class BmpDecoder 
{
   private ImageInputStream input;
   private BmpHeader header;
   private javax.swing.event.EventListenerList listenerList = new javax.swing.event.EventListenerList();

   /** Constructs a decoder for the given input stream.
    *  Throws CodecException if the file is not a valid BMP image stream.
    */
   public BmpDecoder(ImageInputStream inputStream) throws IOException
   {
      // first - make sure license is valid
      ImagingProduct.checkLicense();

      if (inputStream == null) throw new IllegalArgumentException(stringTable[2]);
      
      this.input = inputStream;

      // Read and validate the header information
      this.header = this.readHeader(input);
   }

   /// Return the header from the given stream
   public final BmpHeader getHeader()
   {
      return this.header;
   }

   public final void decodeImage() throws IOException
   {
      // Seek to the first pixel in pixel array
      input.seek(header.getPixelArrayStartLocation());

      // Depending on the compression code, read either compressed or uncompressed 
      // bitmap data
      switch (header.getCompressionCode())
      {
         case 0: 
            this.decodeUncompressed();
            return;
         case 1:
         case 2:
            this.decodeCompressed();
            return;
         default:
            throw new CodecException(stringTable[3] + header.getCompressionCode());
      }
   }


   private final void decodeUncompressed() throws IOException
   {
      byte[] scanline = new byte[computeRowStride()];

      int absHeight = Math.abs(header.getHeight());
   
      // The byte array stored here will be reused across executions of the inner loop.
      // This is acceptable because it is only temporarily stored, and it is not necessary
      // to copy the data. No scanlinelisteners should assume ownership of the byte array.
      if (header.getHeight() < 0)
      {
         for (int i = 0; i < absHeight; i++)
         {
            this.readScanline(i, scanline);
            fireScanlineRead(new ScanlineEvent(this, i, scanline));
         }
      }
      else
      {
         for (int i = absHeight - 1; i >= 0; i--)
         {
            this.readScanline(i, scanline);
            fireScanlineRead(new ScanlineEvent(this, i, scanline));
         }
      }
   }

   private int computeRowStride()
   {
      int stride = PixelFormatUtilities.paddedRowWidth(header.getBitDepth(), header.getWidth(), 4);
      return stride;
   }

   /** 
    * Reads the image header information from the input stream.
    * Throws an exception if the file does not contain a valid BMP image.
    */
   private final BmpHeader readHeader(ImageInputStream inputStream) throws IOException
   {
      try
      {
         // Seek to the beginning of the stream
         if (inputStream.getStreamPosition() != 0)
         {
            inputStream.seek(0);
         }

         // All information is stored in the BmpHeader
         BmpHeader headerInformation = new BmpHeader(inputStream);

         // Validate the header before returning it.
         if (!headerInformation.isValid())
         {
            throw new CodecException(stringTable[1] + headerInformation.getErrorMessage());
         }
         return headerInformation;
      }
      catch (IOException e)
      {
         throw e;
      }
   }


   private final void readScanline(int lineNumber, byte[] scanline) throws IOException
   {
      if (input.read(scanline, 0, scanline.length) != scanline.length) 
      {
         throw new CodecException(stringTable[0]);
      }
   }


   private final void decodeCompressed() throws IOException
   {
      if (header.getCompressionCode() == 1)
      {
         decodeRle8();
         return;
      }

      if (header.getCompressionCode() == 2)
      {
         decodeRle4();
         return;
      }

      throw new UnsupportedOperationException();
   }


   private final void decodeRle8() throws IOException
   {
      int absHeight = Math.abs(header.getHeight());
      int rowStride = computeRowStride();

      byte[] scanline = new byte[rowStride];
      Rle8Decoder rle8Decoder = new Rle8Decoder(input, rowStride, absHeight);

      // The bytes stored here will be reused across executions 
      // of the inner loop. Listeners must copy anything temporary.
      if (this.header.getHeight() < 0)
      {
         for (int i = 0; i < absHeight; i++)
         {
            rle8Decoder.decodeNextScanline(scanline);
            fireScanlineRead(new ScanlineEvent(this, i, scanline));
         }
      }
      else
      {
         for (int i = absHeight - 1; i >= 0; i--)
         {
            rle8Decoder.decodeNextScanline(scanline);
            fireScanlineRead(new ScanlineEvent(this, i, scanline));
         }
      }
   }


   private final void decodeRle4() throws IOException
   {
      int absHeight = Math.abs(header.getHeight());
      int rowStride = computeRowStride();

      byte[] scanline = new byte[rowStride];
      Rle4Decoder rle4Decoder = new Rle4Decoder(input, rowStride, absHeight);

      // The bytes stored here will be reused across executions 
      // of the inner loop. Listeners must copy anything temporary.
      if (this.header.getHeight() < 0)
      {
         for (int i = 0; i < absHeight; i++)
         {
            rle4Decoder.decodeNextScanline(scanline);
            fireScanlineRead(new ScanlineEvent(this, i, scanline));
         }
      }
      else
      {
         for (int i = absHeight - 1; i >= 0; i--)
         {
            rle4Decoder.decodeNextScanline(scanline);
            fireScanlineRead(new ScanlineEvent(this, i, scanline));
         }
      }
   }


   protected void fireScanlineRead(ScanlineEvent event)
   {
      Object[] listeners = listenerList.getListenerList();
    
      for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
         if (listeners[i] == ScanlineListener.class)
         {
            ((ScanlineListener)listeners[i + 1]).scanlineEventOccurred(event);
         }
      }
   }

    public final void addScanlineReadListener(ScanlineListener l)
    {
       listenerList.add(ScanlineListener.class, l);
    }

    public final void removeScanlineReadListener(ScanlineListener l)
    {
       listenerList.remove(ScanlineListener.class, l);
    }

   // Encoded message strings, decoded once with a repeating XOR key
   private final static String[] stringTable = new String[4];
   static
   {
      String[] encoded = {"", "", "", ""};
      for (int n = 0; n < encoded.length; n++)
      {
         char[] chars = encoded[n].toCharArray();
         for (int i = 0; i < chars.length; i++)
         {
            int key;
            switch (i % 5)
            {
               case 0:
                  key = 92;
                  break;
               case 1:
                  key = 79;
                  break;
               case 2:
                  key = 59;
                  break;
               case 3:
                  key = 63;
                  break;
               default:
                  key = 51;
                  break;
            }
            chars[i] = (char)(chars[i] ^ key);
         }
         stringTable[n] = new String(chars).intern();
      }
   }
}
