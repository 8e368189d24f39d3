package com.ixleza.pdfdoc.internals;

import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;

/// Convenience class that adds additional static methods to the built-in EnumSet<> type
/// 
@AtalaInternal
public class EnumSetUtils {
    /// Retrieves an integer representation of the set by combining the values of its members
    /// 
    /// <typeparam name="E">An enumeration type for an EnumSet<></typeparam>
    /// <param name="self">An EnumSet instance on which the intValue method is invoked</param>
    /// <returns>The bitwise OR of the <see cref="BitFlag"/> values of all members of the set</returns>
    public static
     <E extends Enum<E> & BitFlag> int intValue(EnumSet<E> self) {
        int retval = 0;
        for (Enum<E> e : self)
            retval |= ((BitFlag) e).value();


        return retval;
    }

    /// <summary>
    /// Static extension method for EnumSet&lt;E&gt;
    /// </summary>
    /// <typeparam name="E">Enum type</typeparam>
    /// <param name="self">EnumSet&lt;E&gt; on which the extension method is invoked</param>
    /// <param name="anyof">Query value</param>
    /// <returns>True if the collection contains any of the elements in the query value</returns>
    public static <E extends Enum<E>>
    boolean containsAny(EnumSet<E> self, EnumSet<E> anyof) {
        for (E e : anyof)
            if (self.contains(e))
                return true;
        return false;
    }
}
