package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.pdfdoc.midlevel.MethodNameResolver;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import javax.imageio.stream.ImageInputStream;

/**
 * Reads the public fields of a table object from a stream by reflection.
 */
@AtalaInternal
public class StreamFieldReader {
    /**
     * Reads a long value from stream
     * @param stream Image stream
     * @param result An array of size one. Read value will be stored as result[0].
     * @return true if a long value was read into result[0]. False otherwise
     * @throws IOException in the event of an I/O error
     */
    public static boolean read(ImageInputStream stream, long[] result) throws IOException
    {
        final byte[] longBytes = new byte[8];
        final int numRead = stream.read(longBytes, 0, longBytes.length);
        result[0] = 0;
        if (numRead != longBytes.length)
            return false;
        for (int i = 0; i < longBytes.length; ++i) {
            result[0] = (result[0] << 8) | ((long)longBytes[i] & 0xff);
        }
        return true;
    }
    /**
     * Reads a int value from stream
     * @param stream Image stream
     * @param result An array of size one. Read value will be stored as result[0].
     * @return true if a int value was read into result[0]. False otherwise
     * @throws IOException in the event of an I/O error
     */
    public static boolean read(ImageInputStream stream, int[] result) throws IOException
    {
        result[0] = 0;
        int b = stream.read();
        if (b == -1)
            return false;
        int b1 = b & 0xff;
        b = stream.read();
        if (b == -1)
            return false;
        int b2 = b & 0xff;
        b = stream.read();
        if (b == -1)
            return false;
        int b3 = b & 0xff;
         b = stream.read();
        if (b == -1)
            return false;
        int b4 = b & 0xff;
        result[0] = (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
        return true;
    }
    /**
     * Reads a char value from stream
     * @param stream Image stream
     * @param result An array of size one. Read value will be stored as result[0].
     * @return true if a char value was read into result[0]. False otherwise
     * @throws IOException in the event of an I/O error
     */
    public static boolean read(ImageInputStream stream, char[] result) throws IOException
    {
        result[0] = 0;
        int b1 = stream.read();
        if (b1 == -1)
            return false;
        b1 &= 0xff;
        int b2 = stream.read();
        if (b2 == -1)
            return false;
        b2 &= 0xff;
        result[0] = (char)((b1 << 8 | b2) & 0xffff);
        return true;
    }
    /**
     * Reads a short value from stream
     * @param stream Image stream
     * @param result An array of size one. Read value will be stored as result[0].
     * @return true if a short value was read into result[0]. False otherwise
     * @throws IOException in the event of an I/O error
     */
    public static boolean read(ImageInputStream stream, short[] result) throws IOException
    {
        result[0] = 0;
        int b1 = stream.read();
        if (b1 == -1)
            return false;
        b1 &= 0xff;
        int b2 = stream.read();
        if (b2 == -1)
            return false;
        b2 &= 0xff;
        result[0] = (short)((b1 << 8 | b2) & 0xffff);
        return true;
    }
    /**
     * Reads a primitive value from stream
     * @param stream Image stream
     * @param fieldType Field type
     * @param ret An array of size one. Read value will be stored as ret[0].
     * @return true if ret[0] was successfully read. False otherwise.
     * @throws IOException
     */
    private static boolean readPrimitive(ImageInputStream stream, Class<?> fieldType, Object ret) throws IOException
    {
        if (fieldType == byte.class) {
            int b = stream.read();
            if (b < 0)
                return false;
            java.lang.reflect.Array.setByte(ret, 0, (byte) b);
        } else if (fieldType == int.class) {
            int[] r = new int[1];
            if (!read(stream, r))
                return false;
            java.lang.reflect.Array.setInt(ret, 0, r[0]);
        } else if (fieldType == char.class) {
            char[] r = new char[1];
            if (!read(stream, r))
                return false;
            java.lang.reflect.Array.setChar(ret, 0, r[0]);
        } else if (fieldType == short.class) {
            short[] r = new short[1];
            if (!read(stream, r))
                return false;
            java.lang.reflect.Array.setShort(ret, 0, r[0]);
        } else if (fieldType == long.class) {
            long[] r = new long[1];
            if (!read(stream, r))
                return false;
            java.lang.reflect.Array.setLong(ret, 0, r[0]);
        }
        return true;
    }
    /**
     * Tells if tableType is a primitive type
     * @param tableType
     * @return true if tableType is a primitive type. False otherwise.
     */
    private static boolean isPrimitiveType(Class<?> tableType)
    {
        return tableType == byte.class || tableType == short.class ||
               tableType == char.class || tableType == int.class || tableType == long.class;
    }
    /**
     * Tells if tableType is an array
     * @param tableType
     * @return True if tableType represents an array type, false otherwise
     */
    private static boolean isArrayType(Class<?> tableType)
    {
        return tableType.isArray();
    }
    /**
     * Reads every element of an array field from the stream
     * @param stream Image stream
     * @param containingClazz Field type that contains af
     * @param af Table field
     * @param table Table instance
     * @return true if all elements of af were read successfully. False otherwise
     * @throws IOException in the event of an I/O error
     */
    private static boolean readArrayField(ImageInputStream stream, Class<?> containingClazz, Field af, Object table) throws IOException
    {
        try {
            Object array = af.get(table);
            Class<?> componentType = array.getClass().getComponentType();
            if (!StreamFieldReader.isPrimitiveType(componentType))
                return false;
            // one-element holder to reuse the code for primitive types
            final Object t = java.lang.reflect.Array.newInstance(componentType, 1);
            for (int i = 0; i < Array.getLength(array); ++i) {
                if (!readPrimitive(stream, componentType, t))
                    return false;
                Array.set(array, i, Array.get(t, 0));
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(messages[3] + af.getName());
        }
    }
    /**
     * This method reads the named fields of a table. The order
     * of fields to be read is same as types array order.
     * @param stream Image stream
     * @param table Table instance
     * @param types Names of the fields to read
     * @return true if all types can be read. False otherwise.
     * @throws IOException in the event of an I/O error
     */
    public static boolean readType(ImageInputStream stream, Object table, String... types) throws IOException
    {
        final Class<?> clazz = table.getClass();
        // now read types
        for (String type : types) {
            try {
                Field af = clazz.getField(MethodNameResolver.resolveFieldName(clazz, type));
                if (af == null)
                    throw new IllegalArgumentException(messages[2] + type);
                final Class<?> ft = af.getType();
                if (isPrimitiveType(ft))
                {
                    // one-element holder to reuse the code for primitive types
                    final Object t = java.lang.reflect.Array.newInstance(ft, 1);
                    if (!readPrimitive(stream, ft, t))
                        return false;
                    af.set(table, Array.get(t, 0));
                }
                else if (isArrayType(ft))
                {
                    if (!readArrayField(stream, ft, af, table))
                        return false;
                }
            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException(messages[0] + type);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(messages[1] + type);
            }
        }
        return true;
    }
    private final static String[] messages;
    static {
        String[] temp = new String[4];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = decode("");
        }
        messages = temp;
    }
    /**
     * Decodes an obfuscated string literal by XOR with a repeating key.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
