/*
 * Converts one value of type T into a value of type U.
 */
package com.ixleza.pdfdoc.generating.rendering;

interface Transformer2<T, U> { U get(T t); }
