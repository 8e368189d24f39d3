package com.ixleza.pdfdoc.repair;

import java.util.concurrent.atomic.AtomicReference;

public interface ArrayElementReplacer  {

    /**
     * Called when a broken array element is encountered, this method allows
     * code to perform a custom repair.
     * @param array The array being repaired.
     * @param index The index of the array element.
     * @param illegalValue The illegal value for the array element.
     * @param repairedObject The repaired value, if a repair was made.
     * @return True if a repair was made, false otherwise.
     */
    boolean replace(Object array, int index, Object illegalValue, AtomicReference<Object> repairedObject);
}
