package com.ixleza.pdfdoc.internals;

import com.ixleza.products.AtalaInternal;

/// Convenience class that checks a string for <code>null</code> or emptiness
/// 
@AtalaInternal
public class StringUtils {
    public static boolean isNullOrEmpty(String s) {
        return (s == null || s.length() == 0);
    }
}
