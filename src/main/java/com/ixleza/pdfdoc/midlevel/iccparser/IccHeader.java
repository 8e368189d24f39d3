/*
 * Reads the fixed header of an ICC profile field by field, in stream order, from the current
 * position of an ImageInputStream. The fields come in this order: size, CMM, version, device
 * class, colour space, PCS, date, magic, platform, flags, manufacturer, model, attributes,
 * rendering intent, illuminant, creator, then a reserved block. Four-character signature fields
 * are turned into strings with IccParser.stringFromTag. The date is read with IccParser.readDate
 * and the illuminant with IccXyz.fromStream. The first failed read makes fromStream return null,
 * leaving the stream partly consumed. The statement order is the byte layout, so reordering the
 * statements changes what each field receives.
 */
package com.ixleza.pdfdoc.midlevel.iccparser;

import com.ixleza.pdfdoc.midlevel.truetypeparser.StreamFieldReader;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

import org.joda.time.DateTime;

@AtalaInternal
public class IccHeader {
	/**
	 * Byte count of the trailing block copied into reserved, which is allocated with this same
	 * size.
	 */
	private static final int RESERVED_SIZE = 44;
	
	public int size;
	public String CmmId;
	public int version;
	public String deviceClass;
	public String colorSpace;
	public String pcs;
	public DateTime date;
	public String magic;
	public String platform;
	public int flags;
	public String manufacturer;
	public int model;
	public long attributes;
	public int renderingIntent;
	public IccXyz illuminant;
	public String creator;
	public byte[] reserved = new byte[RESERVED_SIZE];
	
	public static IccHeader fromStream(ImageInputStream isr) throws IOException {
		IccHeader hdr = new IccHeader();
		
		// A one-element array is used as an out-parameter and reused for every int field. The
		// boolean result of each StreamFieldReader.read call tells whether that field was read.
		int[] tempInt = new int[1];
		if (!StreamFieldReader.read(isr, tempInt)) {
        	return null;
        }
        hdr.size = tempInt[0];
		if (!StreamFieldReader.read(isr, tempInt)) {
        	return null;
        }
        hdr.CmmId = IccParser.stringFromTag(tempInt[0]);
    	if (!StreamFieldReader.read(isr, tempInt)) {
        	return null;
        }
        hdr.version = tempInt[0];
		if (!StreamFieldReader.read(isr, tempInt)) {
        	return null;
        }
        hdr.deviceClass = IccParser.stringFromTag(tempInt[0]);
		if (!StreamFieldReader.read(isr, tempInt)) {
        	return null;
        }
        hdr.colorSpace = IccParser.stringFromTag(tempInt[0]);
		if (!StreamFieldReader.read(isr, tempInt)) {
        	return null;
        }
        hdr.pcs = IccParser.stringFromTag(tempInt[0]);
        // readDate fills dt[0] and returns false if a component cannot be read or the fields do
        // not form a valid date.
        DateTime[] dt = new DateTime[1];
        if (!IccParser.readDate(isr, dt)) {
        	return null;
        }
        hdr.date = dt[0];
    	if (!StreamFieldReader.read(isr, tempInt)) {
        	return null;
        }
        hdr.magic = IccParser.stringFromTag(tempInt[0]);
    	if (!StreamFieldReader.read(isr, tempInt)) {
        	return null;
        }
        hdr.platform = IccParser.stringFromTag(tempInt[0]);		
    	if (!StreamFieldReader.read(isr, tempInt)) {
        	return null;
        }
        hdr.flags = tempInt[0];		
		if (!StreamFieldReader.read(isr, tempInt)) {
        	return null;
        }
        hdr.manufacturer = IccParser.stringFromTag(tempInt[0]);
		if (!StreamFieldReader.read(isr, tempInt)) {
        	return null;
        }
        hdr.model = tempInt[0];
		// attributes is the only field read through the long overload.
		long[] tempLong = new long[1];
		if (!StreamFieldReader.read(isr, tempLong)) {
        	return null;
        }
        hdr.attributes = tempLong[0];
		if (!StreamFieldReader.read(isr, tempInt)) {
        	return null;
        }
        hdr.renderingIntent = tempInt[0];
		hdr.illuminant = IccXyz.fromStream(isr);
		if (hdr.illuminant == null) {
        	return null;
        }
		if (!StreamFieldReader.read(isr, tempInt)) {
        	return null;
        }
        hdr.creator = IccParser.stringFromTag(tempInt[0]);
        // A single read call must fill the whole block. A short read, or -1 at the end, makes the
        // header invalid.
        int len = isr.read(hdr.reserved, 0, RESERVED_SIZE);
        if (len != RESERVED_SIZE) {
        	return null;
        }        
		return hdr;
	}
}
