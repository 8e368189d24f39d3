/*
 * Color space resource backed by an ICC profile stream. The constructor parses the profile header
 * before storing the stream. It accepts only four device classes and maps the header's color space
 * to GRAY, RGB, CMYK or LAB. Parsing seeks the stream back to position 0, so getStream hands on a
 * stream at its start. ownsStream decides whether disposal closes the stream.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.colors;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.PdfColorSpaceType;
import com.ixleza.pdfdoc.midlevel.iccparser.IccParser;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/** A color space resource that represents an ICC color space. */
public class PdfIccColorSpaceResource extends PdfColorSpaceResource {
    private ImageInputStream stream;
    private boolean ownsStream;
    private static final String[] MESSAGES;
    
    public PdfIccColorSpaceResource(byte[] iccProfileData) {
      // The byte-array form always owns the stream that wraps the data, so disposal closes it.
      this(new ByteArrayImageInputStream(iccProfileData), true);
    }
    
    public PdfIccColorSpaceResource(ImageInputStream iccProfileData, 
    		boolean closeProfileDataOnDispose) {
      // Parsing runs inside the super call, before any field is set. A profile that fails to parse
      // throws PdfException and no object is built.
      super(parseColorSpaceType(iccProfileData));
      this.stream = iccProfileData;
      this.ownsStream = closeProfileDataOnDispose;
    }

    // Properties
    @AtalaInternal
    public ImageInputStream getStream() { return stream; }

    @Override
    protected void disposeManagedResources() {
    	try {
      // An IOException from close is swallowed, so disposal does not fail when the stream cannot
      // close.
      if (ownsStream) { try { stream.close(); } catch (java.io.IOException ex) { } }
      }catch(com.ixleza.pdfdoc.PdfException ex) { throw ex; }
    }

    private static PdfColorSpaceType parseColorSpaceType(ImageInputStream iccProfileData) {
      // The finally seeks back to 0 whether parsing returns or throws. An IOException during
      // parsing becomes a PdfException with message 1 and no cause attached.
      try {
        IccParser parser =new IccParser();
        // A false result from parse becomes a PdfException with the parser's last error appended.
        try { if (!parser.parse(iccProfileData)) {throw new PdfException(MESSAGES[8] +  parser.getLastError());}
        }catch(java.io.IOException e){throw e;}

        String deviceClass = parser.getHeader().deviceClass;
        // The device class passes only if it equals entry 6, 0, 4 or 7; anything else throws with
        // the class appended.
        if (!deviceClass.equals(MESSAGES[6])) { if (!deviceClass.equals(MESSAGES[0])) {
        	if (!deviceClass.equals(MESSAGES[4])) {
                if (!deviceClass.equals(MESSAGES[7])) { throw new PdfException(MESSAGES[3] + deviceClass); }
              }
            }
          }
        String colorSpace = parser.getHeader().colorSpace;

        // The first match wins. Entries 11, 10, 9 and 2 select GRAY, RGB, CMYK and LAB, the only
        // types the manager's toMLColorSpace maps.
        if(colorSpace.equals(MESSAGES[11])){return PdfColorSpaceType.GRAY;}
        if(colorSpace.equals(MESSAGES[10])){return PdfColorSpaceType.RGB;}
        if(colorSpace.equals(MESSAGES[9])){return PdfColorSpaceType.CMYK;}
        if(colorSpace.equals(MESSAGES[2])){return PdfColorSpaceType.LAB;}
        
        throw new PdfException(MESSAGES[5] +  colorSpace);
      }
      catch (java.io.IOException ex) { throw new PdfException(MESSAGES[1]); }
      finally { try { iccProfileData.seek(0); } catch (java.io.IOException ex) { } }
    }
    
    // XOR-decodes the string constants
    static {
      String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
      char[] key = {11, 91, 72, 79, 62};
      String[] decoded = new String[encoded.length];
      for (int s = 0; s < encoded.length; s++) {
        char[] chars = encoded[s].toCharArray();
        for (int i = 0; i < chars.length; i++) {
          chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        decoded[s] = new String(chars).intern();
      }
      MESSAGES = decoded;
    }
  }
