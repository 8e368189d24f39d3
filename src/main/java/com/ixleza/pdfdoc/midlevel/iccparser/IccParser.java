/*
 * Parses and checks an ICC profile header. parse clears earlier results, reads the header with
 * IccHeader.fromStream, then runs validateHeader. The result is a boolean, with the reason kept
 * for getLastError and the header for getHeader, so both getters reflect only the latest parse
 * call. validateHeader checks the device class against a fixed list, compares the magic field with
 * the signature in errorMessages[4], and limits the rendering intent. The static helpers
 * stringFromTag and readDate are also used by IccHeader and IccXyz to decode fields.
 */
package com.ixleza.pdfdoc.midlevel.iccparser;

import com.ixleza.pdfdoc.midlevel.truetypeparser.StreamFieldReader;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

import org.joda.time.DateTime;

@AtalaInternal
public class IccParser {
	private IccHeader header;
	private String lastError;
	
	public boolean parse(ImageInputStream isr) throws IOException {
		reset();
		header = IccHeader.fromStream(isr);
		if (header == null) {
			lastError = errorMessages[0];
			return false;
		}
		// A one-element array lets validateHeader hand back its message through a parameter.
		String[] message = new String[1];
		message[0] = "";
		if (!validateHeader(message)) {
			lastError = message[0];
			return false;
		}

		return true;
	}
	
	private void reset() {
		lastError = "";
		header = null;
	}

	// the valid device classes
	private static final String[] validDeviceClasses;

	private static final String[] errorMessages;
	
	static {
	    {	// check against valid device classes
	    	// The seven four-character device-class signatures accepted by isValidDeviceClass,
	    	// which compares them with equals.
	    	String parts[] = new String[7];
	    	parts[0] = "scnr";
	    	parts[1] = "mntr";
	    	parts[2] = "prtr";
	    	parts[3] = "link";
	    	parts[4] = "spac";
	    	parts[5] = "abst";
	    	parts[6] = "nmcl";
	    	for (int i=0; i<parts.length; i++) {
	    		parts[i] = parts[i].intern();
	    	}
	    	validDeviceClasses = parts;
	    }	
	    
		{	// error messages
			String parts[] = new String[5];
			parts[0] = "";
			parts[1] = "";
			parts[2] = "";
			parts[3] = "";
			parts[4] = "acsp";
			
			for (int i=0; i<parts.length; i++) {
				parts[i] = parts[i].intern();
			}
			errorMessages = parts;
		}
	
	}
    // --------------------------------------------------

	private static boolean isValidDeviceClass(String dc) {
		for (String s : validDeviceClasses) {
			// dc comes from stringFromTag, which always returns a four-character string, so it is
			// not null here.
			if (dc.equals(s))
				return true;
		}
		return false;
	}


	private boolean validateHeader(String[] message) {
		if (header == null) {
			message[0] = errorMessages[3];
			return false;
		}
		
		// check the device class
		if (!isValidDeviceClass(header.deviceClass)) {
			return false;
		}

		if (!header.magic.equals(errorMessages[4]))
		{
			message[0] = errorMessages[2] + header.magic;
			return false;
		}
		// Only the low 16 bits are checked, and values 0 to 3 pass. For example, 0x00010002 passes
		// as 2 and 4 fails.
		if ((header.renderingIntent & 0xFFFF) > 3)
		{
			message[0] = errorMessages[1] + header.renderingIntent;
			return false;
		}
		return true;
	}
	
	public final IccHeader getHeader() { return header; }
	public final String getLastError() { return lastError; }
	
	/**
	 * Splits the int into four chars, most significant byte first. For example, 0x61637370 gives
	 * "acsp". Masking with 0xFF keeps the sign extension from the shifts out of every char.
	 */
	public static String stringFromTag(int tag) {
		char[] temp = new char[4];
		temp[3] = (char)(tag & 0xFF);
		tag = tag >> 8;
		temp[2] = (char)(tag & 0xFF);
		tag = tag >> 8;
		temp[1] = (char)(tag & 0xFF);
		tag = tag >> 8;
		temp[0] = (char)(tag & 0xFF);
		return new String(temp, 0, temp.length);
	}
	
	/**
	 * dt[0] is preset to the epoch so callers always get a value back. The six components are read
	 * as shorts in the order year, month, day, hour, minute, second. Joda's constructor uses the
	 * default time zone and throws IllegalArgumentException for out-of-range fields such as month
	 * 13, which is reported here as false.
	 */
	public static boolean readDate(ImageInputStream isr, DateTime[] dt) throws IOException {
		dt[0] = new DateTime(0L);
		short[] tempShort = new short[1];
		
		if (!StreamFieldReader.read(isr, tempShort)) {
        	return false;
        }
		short year = tempShort[0];
		if (!StreamFieldReader.read(isr, tempShort)) {
        	return false;
        }
		short month = tempShort[0];
		if (!StreamFieldReader.read(isr, tempShort)) {
        	return false;
        }
		short day = tempShort[0];
		if (!StreamFieldReader.read(isr, tempShort)) {
        	return false;
        }
		short hour = tempShort[0];
		if (!StreamFieldReader.read(isr, tempShort)) {
        	return false;
        }
		short minute = tempShort[0];
		if (!StreamFieldReader.read(isr, tempShort)) {
        	return false;
        }
		short second = tempShort[0];
		try {
			dt[0] = new DateTime(year, month, day, hour, minute, second);
		}
		catch (IllegalArgumentException e) {
			return false;
		}
		return true;
	}

}
