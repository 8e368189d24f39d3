/*
 * Reads and writes the headers of BMP images. One constructor fills the fields from an AtalaImage
 * for writing; the other parses a stream's 14-byte file header, then either a 12-byte core header
 * or a longer info header, then the palette. Stream parsing reports most format problems through
 * the valid flag and errorMessage instead of throwing, so callers must check isValid before
 * trusting the other getters. toStream writes the file header, a 40-byte info header and the
 * palette in that order, with the pixel offset derived from the palette length. Little-endian
 * helpers convert between byte arrays and ints.
 */
package com.ixleza.imaging.codec.bmp;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.PixelFormatUtilities;
import com.ixleza.imaging.ResolutionUnit;
import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.products.AtalaInternal;
import com.ixleza.products.imaging.ImagingProduct;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

@AtalaInternal
public class BmpHeader
{
   /**
    * A header of exactly this size is treated as the core form, with 16-bit width and height and
    * 3-byte palette entries; any other size is parsed as the info form.
    */
   private static final int coreHeaderSize = 12;
   private byte[] headerBuffer;
   
   /// Members stored in the FileHeader field
   private byte[] fileHeader;
   /**
    * Fixed length of the file header; the writer adds it to infoHeaderSize and the palette length
    * to get the pixel offset.
    */
   private static final int fileHeaderSize = 14;
   
   private static final int infoHeaderSize = 40;
   private static final byte[] signature = {'B', 'M'};
   private long pixelArrayStart;
   
   private int headerSize;
   private int bitmapSize;
   private int compressionCode;
   private int xResolution;
   private int yResolution;
   private int width;
   private int height;
   private int bitDepth;
   /**
    * Never changed by either constructor, so the writer always emits 1 planes.
    */
   private int bitmapPlanes = 1;
   private boolean valid;
   private String errorMessage = "";
   
   // Palette information; for info header field
   private int colorsUsed;
   private int colorsImportant;
   private byte[] paletteData;

   /// File size information.
   private int fileSize;

   private double gamma;
   
   /**
    * Builds a header for writing; compressionCode stays 0, so the written info header always
    * declares uncompressed data.
    */
   public BmpHeader(AtalaImage image)
   {
      this.valid = true;
      this.width = image.getWidth();
      this.height = image.getHeight();
      bitDepth = image.getColorDepth();
      // A null palette gives 0 colors, so no palette bytes are written and the pixel offset is
      // just 54.
      colorsUsed = (image.getPalette() != null) ? image.getPalette().getColors() : 0;
      colorsImportant = 0;
      
      // The pixel array size is row stride times height; it is reused in writeFileHeader to
      // compute the total file size.
      bitmapSize = PixelFormatUtilities.rowStride(bitDepth, width) * height;
      
      // Load the palette
      if (colorsUsed > 0)
      {
         paletteData = new byte[4 * colorsUsed];
         for (int i = 0; i < colorsUsed; i++)
         {
            Color color = image.getPalette().getEntry(i);
            // Entries are stored in blue, green, red, alpha order, the same 4-byte layout that the
            // stream constructor produces, so paletteData has one layout whichever way the header
            // was built.
            paletteData[4 * i + 0] = (byte)color.getB();
            paletteData[4 * i + 1] = (byte)color.getG();
            paletteData[4 * i + 2] = (byte)color.getR();
            paletteData[4 * i + 3] = (byte)color.getA();
         }
      }
      
      xResolution = convertResolution(image.getResolution().getX(), image.getResolution().getUnits());
      yResolution = convertResolution(image.getResolution().getY(), image.getResolution().getUnits());
   }
   
   /**
    * Stream parsing does not throw on a malformed file; it sets valid to false and errorMessage
    * and returns early, leaving later fields at their defaults.
    */
   public BmpHeader(ImageInputStream imageStream) throws IOException
   {
      // first - make sure license is valid
      ImagingProduct.checkLicense();
      this.errorMessage = "";
      // Four bytes beyond the file header are read so that the size field at the start of the
      // following header arrives in the same read.
      this.fileHeader = new byte[fileHeaderSize + 4];
      this.valid = true;

      // Read header information from the start of the stream
      try
      {
         // Parsing always starts at offset 0, whatever the caller's current stream position.
         if (imageStream.getStreamPosition() != 0)
         {
            imageStream.seek(0);
         }

         // Read the file header information
         int read = imageStream.read(fileHeader, 0, fileHeaderSize + 4);
         if (read != fileHeaderSize + 4)
         {
            this.errorMessage = stringTable[3] + 
               read + stringTable[4] + (fileHeaderSize + 4);
            this.valid = false;
            return;
         }
         
         // Check the signature
         if (!hasValidSignature())
         {
            errorMessage = stringTable[2];
            this.valid = false;
            return;
         }

         // Read size information
         pixelArrayStart = readLittleEndianInt(fileHeader, 10);
         fileSize = readLittleEndianInt(fileHeader, 2);
         headerSize = readLittleEndianInt(fileHeader, 14);

         // Read either the core or the info header, depending on the info header size
         headerBuffer = new byte[headerSize];
         // Only headerSize minus 4 bytes remain, because the size field was already read into
         // fileHeader; offsets into headerBuffer therefore start just after that field.
         if (imageStream.read(headerBuffer, 0, headerSize - 4) != headerSize - 4)

        {
            errorMessage = stringTable[1];
            this.valid = false;
            return;
         }

         // Read the bitmap information: the core header holds only 16-bit sizes and the bit depth
         if (headerSize == coreHeaderSize)
         {
            // In the core form, width is at 0, height at 2, planes at 4 and bit depth at 6, each 2
            // bytes. For example, bytes 0x20 0x03 at offset 0 give a width of 800.
            this.width = readUnsignedShort(headerBuffer, 0);
            this.height = readUnsignedShort(headerBuffer, 2);
            this.bitDepth = readUnsignedShort(headerBuffer, 6);
         }
         else
         {
            // In the info form, width and height are 4-byte signed values, so a negative height
            // survives here; BmpDecoder uses that sign to choose top-down row order.
            this.width = readLittleEndianInt(headerBuffer, 0);
            this.height = readLittleEndianInt(headerBuffer, 4);
            this.bitDepth = readUnsignedShort(headerBuffer, 10);
            compressionCode = readLittleEndianInt(headerBuffer, 12);
            bitmapSize = readLittleEndianInt(headerBuffer, 16);
            xResolution = readLittleEndianInt(headerBuffer, 20);
            yResolution = readLittleEndianInt(headerBuffer, 24);

            this.colorsUsed = readLittleEndianInt(headerBuffer, 28);
            this.colorsImportant = readLittleEndianInt(headerBuffer, 32);
         }
            
         // Special handling for no palette case
         // This will initialize the palette to the default of 2^bitDepth entries
         if (bitDepth <= 8 && colorsUsed == 0)
         {
           // For example, a 4-bit image with colorsUsed 0 gets 1 << 4 = 16 entries, and a 1-bit
           // image gets 2.
           colorsUsed = (1 << bitDepth);
         }

         // Read in the palette -- only if the number of used colors is non-zero
         paletteData = readPalette(imageStream);
      }
      catch (IOException e)
      {
         throw e;
      }
   }

   public final int getHeaderSize()
   {
      return headerSize;
   }

   public final int getBitMapSize()
   {
      return bitmapSize;
   }

   public final int getCompressionCode()
   {
      return compressionCode;
   }

   public final int getXResolution()
   {
      return xResolution;
   }

   public final int getYResolution()
   {
      return yResolution;
   }

   /// Returns the width of the image
   public final int getWidth()
   {
      return width;
   }

   public final int getHeight()
   {
      return height;
   }

   public final int getBitDepth()
   {
      return bitDepth;
   }

   public final int getBitmapPlanes()
   {
      return bitmapPlanes;
   }

   public final boolean isValid()
   {
      return valid;
   }

   public final String getErrorMessage()
   {
      return errorMessage;
   }

   public final int getColorsUsed()
   {
      return colorsUsed;
   }

   public final int getColorsImportant()
   {
      return colorsImportant;
   }
   
   /// Returns the palette information from the file
   public final byte[] getPaletteData()
   {
      return paletteData;
   }
   
   public final long getPixelArrayStartLocation()
   {
      return pixelArrayStart;
   }

   public final byte[] getSignature()
   {
      return signature;
   }

   public final int getFileSize()
   {
      return fileSize;
   }

   public final double getGamma()
   {
      return gamma;
   }

   /**
    * Images deeper than 8 bits, or with no colors, get a null palette; otherwise the entry size
    * depends on whether the core or info header was read.
    */
   private final byte[] readPalette(ImageInputStream inputStream) throws IOException
   {
      if ((bitDepth > 8) || (colorsUsed == 0))
      {
         return null;
      }
      else
      {
         if (headerSize == coreHeaderSize)
         {
            return readRgbPalette(inputStream);
         }
         else
         {
            return readRgbaPalette(inputStream);
         }
      }
   }
   
   private final byte[] readRgbPalette(ImageInputStream inputStream) throws IOException
   {
      // Core palettes use 3 bytes per entry; each is widened to 4 bytes with an opaque alpha so
      // that callers always see 4-byte entries.
      byte[] rgb = new byte[3 * colorsUsed];

      if (inputStream.read(rgb, 0, rgb.length) != rgb.length)
      {
         // A short read marks the header invalid and leaves paletteData null.
         errorMessage = stringTable[0];
         valid = false;
         return null;
      }

      byte[] rgba = new byte[4 * colorsUsed];
      for (int i = 0; i < colorsUsed; i++)
      {
         rgba[4 * i + 0] = rgb[3 * i + 0];
         rgba[4 * i + 1] = rgb[3 * i + 1];
         rgba[4 * i + 2] = rgb[3 * i + 2];

         // Set the alpha to 0xFF for the set of RGB colors
         rgba[4 * i + 3] = (byte)0xFF; 
      }
      return rgba;
   }
 
   private final byte[] readRgbaPalette(ImageInputStream inputStream) throws IOException
   {
      byte[] rgba = new byte[4 * colorsUsed];

      if (inputStream.read(rgba, 0, rgba.length) != rgba.length)
      {
         errorMessage = stringTable[5];
         valid = false;
         return null;
      }

      for (int i = 0; i < colorsUsed; i++)
      {
         // The fourth byte of each stored entry is overwritten with 0xFF, so every palette read
         // from a stream is fully opaque.
         rgba[4 * i + 3] = (byte)0xFF; 
      }

      return rgba;
   }

   /**
    * Converts to pixels per meter for the BMP resolution fields. Per-centimeter values are
    * multiplied by 100; every other unit is treated as per inch, so 300 becomes (int)(30000 /
    * 2.54) = 11811.
    */
   private final int convertResolution(double resolution, 
      ResolutionUnit units)
   {
      int newResolution = 0;
   
      switch (units)
      {
      case PIXELS_PER_CENTIMETER:
         // Truncating cast, so fractional results are dropped rather than rounded.
         newResolution = (int)(resolution * 100.0);
         break;
         
      default:
         newResolution = (int)(100.0 * resolution / 2.54);
         break;
      }
      return newResolution;
   }
   
   public final ColorProfile getColorProfile(AtalaImage image)
   {
      return image.getColorProfile();
   }
   
   /**
    * Compares only the first two bytes of fileHeader, so it must run after the file header read
    * has succeeded.
    */
   private final boolean hasValidSignature()
   {
      for (int i = 0; i < signature.length; i++)
      {
         if (fileHeader[i] != signature[i])
         {
            return false;
         }
      }
      return true;
   }
   
   /**
    * The three writers must run in this order, because the offsets written in the file header
    * assume the info header and palette follow immediately.
    */
   public final void toStream(ImageOutputStream outputStream) throws IOException
   {
      writeFileHeader(outputStream);
      writeInfoHeader(outputStream);
      writePaletteData(outputStream);
   }

   /// Writes the file header to the stream.
   private final void writeFileHeader(ImageOutputStream outputStream) throws IOException
   {
      // File signature
      byte[] signatureBytes = getSignatureBytes();
      outputStream.write(signatureBytes);

      // Total file size, including both headers and the palette
      int paletteLength = (paletteData == null) ? 0 : paletteData.length;
      // For an 8-bit image with 256 colors the palette adds 1024 bytes, so the file size is
      // bitmapSize + 14 + 40 + 1024.
      writeInt(outputStream, bitmapSize + fileHeaderSize + infoHeaderSize + paletteLength);

      // Skip the unused fields in the file header
      writeShort(outputStream, (short)0);
      writeShort(outputStream, (short)0);

      // pixel offset is just computed from the members of the header
      int pixelOffset = fileHeaderSize + infoHeaderSize + paletteLength;
      writeInt(outputStream, pixelOffset);
   }

   private final void writeInfoHeader(ImageOutputStream outputStream) throws IOException
   {
      // Always declares a 40-byte info header, even if this object was parsed from a core header.
      writeInt(outputStream, infoHeaderSize);
      writeInt(outputStream, width);
      writeInt(outputStream, height);
      writeShort(outputStream, (short)bitmapPlanes);
      writeShort(outputStream, (short)bitDepth);
      writeInt(outputStream, compressionCode);
      writeInt(outputStream, bitmapSize);
      writeInt(outputStream, xResolution);
      writeInt(outputStream, yResolution);
      writeInt(outputStream, colorsUsed);
      writeInt(outputStream, colorsImportant);
   }

   private final void writePaletteData(ImageOutputStream outputStream) throws IOException
   {
      if (paletteData != null)
      {
         outputStream.write(paletteData);
      }
   }

   private final void writeInt(ImageOutputStream outputStream, int value) throws IOException
   {
      outputStream.write(intToBytes(value));
   }

   private final void writeShort(ImageOutputStream outputStream, short value) throws IOException
   {
      outputStream.write(shortToBytes(value));
   }

   private final int readUnsignedShort(byte[] buf, int offset)
   {
      // Combines two bytes least significant first; masking with 0xFF stops sign extension, so the
      // result lies in 0 to 65535.
      return (buf[offset + 0] & 0xFF) | (buf[offset + 1] & 0xFF) << 8;
   }
   
   private final int readLittleEndianInt(byte[] buf, int offset)
   {
      // The top byte is shifted into the sign bit, so values of 0x80000000 and above come back
      // negative; negative heights depend on this.
      return (buf[offset + 0] & 0xFF) | 
             (buf[offset + 1] & 0xFF) << 8 |
             (buf[offset + 2] & 0xFF) << 16 |
             (buf[offset + 3] & 0xFF) << 24;
   }
   
   private final byte[] getSignatureBytes()
   {
      return new byte[]{'B', 'M'};
   }

   private final byte[] shortToBytes(short value)
   {
      byte[] b = new byte[2];
      // Low byte first, matching the little-endian order of the readers.
      b[0] = (byte)(value & 0xFF);
      b[1] = (byte)((value >> 8) & 0xFF);
      return b;
   }

   private final byte[] intToBytes(int value)
   {
       // Little-endian byte order
       return new byte[]{
          (byte)(value & 0xFF),
          (byte)((value >> 8) & 0xFF),
          (byte)((value >> 16) & 0xFF),
          (byte)((value >> 24) & 0xFF)};
   }

   /**
    * Maps the bit depth to a pixel format: 16-bit, 24-bit and any unlisted depth all map to 24-bit
    * BGR, and 8-bit is split on whether the palette is grayscale.
    */
   public final PixelFormat convertToPixelFormat()
   {
      switch (bitDepth)
      {
         case 1:
            return PixelFormat.PIXEL_1BPP_INDEXED;
         case 4:
            return PixelFormat.PIXEL_4BPP_INDEXED;
         case 8:
            if (isGrayscalePalette())
            {
               return PixelFormat.PIXEL_8BPP_GRAYSCALE;
            }
            else
            {
               return PixelFormat.PIXEL_8BPP_INDEXED;
            }
         case 16:
         case 24:
            return PixelFormat.PIXEL_24BPP_BGR;
         case 32:
            return PixelFormat.PIXEL_32BPP_BGR;
         case 48:
            return PixelFormat.PIXEL_48BPP_BGR;
         case 64:
            return PixelFormat.PIXEL_64BPP_BGRA;
         default:
            return PixelFormat.PIXEL_24BPP_BGR;
      }
   }

   /// Determines whether the palette is a simple grayscale palette,
   /// consisting of the identity black to white conversion.
   private final boolean isGrayscalePalette()
   {
      // If there is no palette, or the palette is not the proper size,
      // then return false
      if (paletteData == null || paletteData.length != 1024) return false;

      for (int i = 0; i < 256; i++)
      {
         // Blue, green and red must each equal the entry's index; alpha is not compared.
         if ((paletteData[4 * i + 0] & 0xFF) != i) return false;
         if ((paletteData[4 * i + 1] & 0xFF) != i) return false;
         if ((paletteData[4 * i + 2] & 0xFF) != i) return false;
      }

      return true;
   }

   // Encoded message strings, decoded once with a repeating XOR key
   private final static String[] stringTable = new String[6];
   static
   {
      String[] encoded = {"", "", "", "", "", ""};
      // Each decoded entry is interned and stored at its own index, and the reading methods use
      // those entries for their error messages.
      for (int n = 0; n < encoded.length; n++)
      {
         char[] chars = encoded[n].toCharArray();
         for (int i = 0; i < chars.length; i++)
         {
            int key;
            // The key cycles every five characters, so character i uses the key for i % 5.
            switch (i % 5)
            {
               case 0:
                  key = 16;
                  break;
               case 1:
                  key = 90;
                  break;
               case 2:
                  key = 50;
                  break;
               case 3:
                  key = 21;
                  break;
               default:
                  key = 104;
                  break;
            }
            chars[i] = (char)(chars[i] ^ key);
         }
         stringTable[n] = new String(chars).intern();
      }
   }
}
