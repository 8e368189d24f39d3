/*
 * Declares an empty marker interface; implementers gain no members from it.
 */
package com.ixleza.pdfdoc.generating.rendering;

public interface OpaqueDrawingList
  {
  }
