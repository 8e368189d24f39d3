package com.ixleza.pdfdoc.internals;

import com.ixleza.products.AtalaInternal;

import java.net.URI;
import java.net.URISyntaxException;

/// Convenience class that builds a URI, returning <code>null</code> for a null or malformed arg
/// 
@AtalaInternal
public class UriUtils {
    public static URI makeUri(String s) {
        try {
            if (s == null)
                return null;
            return new URI(s);
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
