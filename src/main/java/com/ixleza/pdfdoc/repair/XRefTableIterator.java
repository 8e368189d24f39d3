/*
 * Iterates over a table's entries by copying the map's key set into an array at construction and
 * pairing each key with its map value as it is reached; keys added afterwards are never visited.
 */
package com.ixleza.pdfdoc.repair;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;

class XRefTableIterator implements Iterator<AbstractMap.SimpleEntry<ObjectReference, XRefSpineNode>> {
    int position;
    HashMap<ObjectReference, XRefSpineNode> map;
    ObjectReference[] keys;
    final XRefTable owner;
    
    public XRefTableIterator(XRefTable owner, HashMap<ObjectReference, XRefSpineNode> map) {
        this.owner = owner;
        this.position = 0;
        this.map = map;
        this.keys = this.map.keySet().toArray(new ObjectReference[0]);
    }

    @Override
    public boolean hasNext() {
        return this.position < this.keys.length;
    }

    @Override
    public AbstractMap.SimpleEntry<ObjectReference, XRefSpineNode> next() {
        ObjectReference key = keys[this.position++];
        // The value is looked up at each call, so a key removed from the map after construction
        // yields a null value.
        AbstractMap.SimpleEntry<ObjectReference, XRefSpineNode> kvp = new AbstractMap.SimpleEntry<ObjectReference, XRefSpineNode>(key, this.map.get(key));
        return kvp;
    }

    @Override
    public void remove() {
        
    }
}
