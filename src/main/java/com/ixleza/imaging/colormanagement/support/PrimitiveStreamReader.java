/*
 * Reads big-endian integers from an ImageInputStream and fills an object's public fields by
 * reflection. Each primitive reader writes its value into element 0 of a one-element array and
 * returns false when the stream ends early. readType walks the given field names in order, so
 * their order must match the byte layout. Each name is resolved through FieldNameResolver, and
 * each field is read either as a single primitive or element by element into an existing primitive
 * array. Reading stops at the first short read, and fields filled before it keep their new values.
 */
package com.ixleza.imaging.colormanagement.support;

import com.ixleza.pdfdoc.midlevel.FieldNameResolver;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import javax.imageio.stream.ImageInputStream;

class PrimitiveStreamReader {
	
	/**
	 * Combines four bytes big-endian, so 00 00 01 02 gives 258. A first byte of 0x80 or more
	 * yields a negative int. The output is zeroed first, so it holds 0 on early end of stream,
	 * even though bytes already read stay consumed.
	 */
	public static boolean read(ImageInputStream stream, int[] ui) throws IOException {
		ui[0] = 0;
		
		int a = stream.read();
		if (a == -1) { 
			return false;
		}
		
		int b = stream.read();
		if (b == -1) { 
			return false;
		}
		
		int c = stream.read();
		if (c == -1) { 
			return false;
		}
		
		int d = stream.read();
		if (d == -1) { 
			return false;
		}
		
		ui[0] = ((a << 24) | (b << 16) | (c << 8) | d);
		return true;
	}
	
	/**
	 * Yields an unsigned value: FF FE gives 65534.
	 */
	public static boolean read(ImageInputStream stream, char[] ui) throws IOException {
		ui[0] = 0;
		
		int a = stream.read();
		if (a == -1) { 
			return false;
		}
		
		int b = stream.read();
		if (b == -1) { 
			return false;
		}
		
		ui[0] = ((char)(((a << 8) | b) & 0xFFFF));
		return true;
	}
	
	/**
	 * The same two bytes as the char reader, but the cast to short makes the value signed: FF FE
	 * gives -2.
	 */
	public static boolean read(ImageInputStream stream, short[] s) throws IOException {
		s[0] = 0;
		
		int a = stream.read();
		if (a == -1) { 
			return false;
		}
		
		int b = stream.read();
		if (b == -1) { 
			return false;
		}
		
		s[0] = ((short)(((a << 8) | b) & 0xFFFF));
		return true;
	}
	
	/**
	 * Uses a single bulk read. ImageInputStream may return fewer than 8 bytes in one call, and any
	 * count other than 8 returns false.
	 */
	public static boolean read(ImageInputStream stream, long[] l) throws IOException {
		byte[] bytes = new byte[8];
		int read = stream.read(bytes, 0, bytes.length);
		l[0] = 0;
		if (read != bytes.length) {
			return false;
		}
		
		for(int i = 0; i < bytes.length; i++) {
			l[0] = (l[0] << 8) | (long)(0xFF & bytes[i]);
		}
		
		return true;
	}
	
	/**
	 * Only public fields, including inherited ones, are found by getField. An unknown name becomes
	 * an IllegalArgumentException. A field that is neither primitive nor an array is skipped
	 * without consuming any bytes.
	 */
	public static boolean readType(ImageInputStream stream, Object o, String... fieldNames) throws IOException {
		Class<?> targetClass = o.getClass();
		for(String fieldName : fieldNames) {
			
			Field field = null;
			try {
				// The logical field name is mapped to the actual field name before lookup.
				field = targetClass.getField(FieldNameResolver.resolve(targetClass, fieldName));
				if (field == null) {
					throw new IllegalArgumentException(strings[0] + fieldName);
				}
				
				Class<?> fieldType = field.getType();
				if (isPrimitiveType(fieldType)) {
					// The one-element holder lets every primitive type share readPrimitiveInto.
					// Array.get boxes the value, and field.set unboxes it into the field.
					Object holder = Array.newInstance(fieldType, 1);
					if (!readPrimitiveInto(stream, fieldType, holder)) {
						return false;
					}
					field.set(o, Array.get(holder, 0));
				} else {
					if (isArrayType(fieldType)) {
						if (!readArrayField(stream, fieldType, field, o)) {
							return false;
						}
					}
				}
			} catch (NoSuchFieldException e) {
				throw new IllegalArgumentException(strings[2] + fieldName);
			} catch (IllegalAccessException e) {
				throw new IllegalArgumentException(strings[1] + fieldName);
			}
		}
		return true;
	}

	private static boolean isArrayType(Class<?> fieldType) {
		return fieldType.isArray();
	}

	/**
	 * The array must already be allocated in the object, and a null value throws
	 * NullPointerException. Its length fixes how much is read: byte[4] consumes 4 bytes and int[3]
	 * consumes 12. An array of a type outside the supported set returns false before reading.
	 */
	private static boolean readArrayField(ImageInputStream stream, Class<?> fieldType, Field field, Object o) throws IOException {
		try {
			Object array = field.get(o);
			Class<?> componentType = array.getClass().getComponentType();
			if (!isPrimitiveType(componentType)) {
				return false;
			}
			
			Object holder = Array.newInstance(componentType, 1);
			
			for(int i = 0; i < Array.getLength(array); i++) {
				if (!readPrimitiveInto(stream, componentType, holder)) {
					return false;
				}
				Array.set(array, i, Array.get(holder, 0));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(strings[3] + field.getName());
		}
		
		return true;
	}

	/**
	 * Boolean, float and double are excluded. A field of those types is skipped by readType, while
	 * an array of them makes readArrayField return false.
	 */
	private static boolean isPrimitiveType(Class<?> fieldType) {
		
		if (fieldType == byte.class) {
			return true;
		}
		if (fieldType == short.class) {
			return true;
		}
		if (fieldType == char.class) {
			return true;
		}
		if (fieldType == int.class) {
			return true;
		}
		if (fieldType == long.class) {
			return true;
		}
		return false;
	}

	/**
	 * A byte comes from one read(), where a negative result means end of stream. Wider types go
	 * through the read overloads above.
	 */
	private static boolean readPrimitiveInto(ImageInputStream stream, Class<?> fieldType, Object holder) throws IOException {
		if (fieldType == byte.class) {
			int val = stream.read();
			if (val < 0) { 
				return false;
			}
			Array.setByte(holder, 0, (byte)val);
		} else if (fieldType == int.class) {
			int[] x = new int[1];
			if (!read(stream, x)) {
				return false;
			}
			Array.setInt(holder, 0, x[0]);
		} else if (fieldType == char.class) {
			char[] x = new char[1];
			if (!read(stream, x)) {
				return false;
			}
			Array.setChar(holder, 0, x[0]);
		} else if (fieldType == short.class) {
			short[] x = new short[1];
			if (!read(stream, x)) {
				return false;
			}
			Array.setShort(holder, 0, x[0]);
		} else if (fieldType == long.class) {
			long[] x = new long[1];
			if (!read(stream, x)) {
				return false;
			}
			Array.setLong(holder, 0, x[0]);
		}
		return true;
	}
	
	// Decodes the XOR-encoded message table.
	static {
		String[] strs = new String[4];
		
		strs[0] = "";
		strs[1] = "";
		strs[2] = "";
		strs[3] = "";
		
		
		
		for (int i = 0; i < strs.length; i++)
		{
			char[] chars = strs[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				int key = 0;
				// The key cycles with period five through 16, 121, 9, 68 and 12.
				switch(j % 5)
				{
					case 2:
						key = 9;
						break;
					case 0:
						key = 16;
						break;
					case 3:
						key = 68;
						break;
					case 1:
						key = 121;
						break;
					default:
						key = 12;
						break;
				}
				chars[j] = (char)(key ^ chars[j]);
			}
			strs[i] = new String(chars).intern();
		}
		strings = strs;
	}
	private static final String[] strings;
}
