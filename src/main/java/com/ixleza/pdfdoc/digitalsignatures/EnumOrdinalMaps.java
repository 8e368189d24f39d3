/*
 * Builds three lookup tables when the class loads, one per enum type. Each table turns an enum
 * constant's ordinal into a fixed 1-based number. Each table is sized to the enum's current
 * constant count. Each known constant is written in its own try block, so a constant missing from
 * the loaded enum raises NoSuchFieldError only for that entry and leaves the rest of the table
 * intact. Slots that no assignment reaches stay 0, so a lookup that returns 0 means the constant
 * has no assigned number.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.midlevel.FieldActionType;
import com.ixleza.pdfdoc.midlevel.ObjectType;
import com.ixleza.pdfdoc.midlevel.TransformMethod;

class EnumOrdinalMaps {

    /**
     * Indexed by ObjectType.ordinal(). ARRAY maps to 1, and the rest follow in the order written
     * below, up to STRING at 12.
     */
    static final int[] objectTypeOrdinals;
    /**
     * Indexed by FieldActionType.ordinal(), whatever its name suggests. ALL, EXCLUDE and INCLUDE
     * map to 1, 2 and 3.
     */
    static final int[] filterModeOrdinals;
    /**
     * Indexed by TransformMethod.ordinal(). DOC_MDP, FIELD_MDP and UR3 map to 1, 2 and 3.
     */
    static final int[] signatureTypeOrdinals;

    static {
        // Sizing by values().length keeps every ordinal in range, so the only failure each try
        // block expects is a constant that no longer exists.
        objectTypeOrdinals = new int[ObjectType.values().length];
        try {
            objectTypeOrdinals[ObjectType.ARRAY.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            objectTypeOrdinals[ObjectType.BINARY_DATA.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            objectTypeOrdinals[ObjectType.BOOL.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            objectTypeOrdinals[ObjectType.DICTIONARY.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            objectTypeOrdinals[ObjectType.MARK.ordinal()] = 5;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            objectTypeOrdinals[ObjectType.NAME.ordinal()] = 6;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            objectTypeOrdinals[ObjectType.NULL.ordinal()] = 7;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            objectTypeOrdinals[ObjectType.NUMBER.ordinal()] = 8;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            objectTypeOrdinals[ObjectType.OBJECT_DEF.ordinal()] = 9;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            objectTypeOrdinals[ObjectType.PROCEDURE.ordinal()] = 10;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            objectTypeOrdinals[ObjectType.STREAM.ordinal()] = 11;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            objectTypeOrdinals[ObjectType.STRING.ordinal()] = 12;
        }
        catch (NoSuchFieldError e) {
        }
        filterModeOrdinals = new int[FieldActionType.values().length];
        try
        {
            filterModeOrdinals[FieldActionType.ALL.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            filterModeOrdinals[FieldActionType.EXCLUDE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            filterModeOrdinals[FieldActionType.INCLUDE.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {
        }
        signatureTypeOrdinals = new int[TransformMethod.values().length];
        try
        {
            signatureTypeOrdinals[TransformMethod.DOC_MDP.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            signatureTypeOrdinals[TransformMethod.FIELD_MDP.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            signatureTypeOrdinals[TransformMethod.UR3.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {
        }
    }
}
