package com.ixleza.pdfdoc.internals;

import com.ixleza.products.AtalaInternal;

/// Convenience class for a null-safe equality check
/// 
@AtalaInternal
public class ObjectUtils {
    public static <T> boolean equals(T o1, T o2) {
        if (o1 == null) {
            return o1 == o2;
        } else {
            return o1.equals(o2);
        }
    }
}
