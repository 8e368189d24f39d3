/*
 * Keeps one node per object reference and a spine list that records, in order, every push made on
 * any node, so the latest locations can be unwound. Callers fetch nodes with get, push locations
 * on them, and call stepBackTo to pop back to an earlier node. XRefEntries then builds one
 * cross-reference entry per object number from that number's highest-generation node.
 */
package com.ixleza.pdfdoc.repair;

import com.ixleza.pdfdoc.midlevel.XrefEntry;
import com.ixleza.pdfdoc.midlevel.XrefStreamEntry;
import com.ixleza.products.AtalaInternal;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

@AtalaInternal
class XRefTable implements Iterable<AbstractMap.SimpleEntry<ObjectReference, XRefSpineNode>> {
    private HashMap<ObjectReference, XRefSpineNode> objects;
    private ArrayList<XRefSpineNode> spine;
    
    public XRefTable() {
        objects = new HashMap<ObjectReference, XRefSpineNode>();
        spine = new ArrayList<XRefSpineNode>();
    }

    /**
     * Creates and registers a node the first time a reference is asked for, so repeated calls with
     * an equal reference return the same node.
     */
    public XRefSpineNode get(ObjectReference objRef) {
        XRefSpineNode res = objects.get(objRef);
        if (res == null) {
            res = new XRefSpineNode(this, objRef);
            objects.put(objRef, res);
        }
        return res;
    }
    
    /**
     * Pops the last spine node until newTop is last or the spine is empty. Each pop also shrinks
     * that node's offset stack, and if newTop is not on the spine, everything is unwound.
     */
    public void stepBackTo(XRefSpineNode newTop) {
        if(spine.size() == 0)
            return;
        
        for (XRefSpineNode current = spine.get(spine.size() - 1); 
                current != null && current != newTop; 
                current = spine.get(spine.size() - 1)) {
            current.pop();
            if(spine.size() == 0)
                break;
        }
    }
    
    @Override
    public Iterator<AbstractMap.SimpleEntry<ObjectReference, XRefSpineNode>> iterator() {
        return new XRefTableIterator(this, objects);
    }
    
    /**
     * Entries come out in ascending object number; for example, keys 7, 2 and 5 yield entries for
     * 2, then 5, then 7.
     */
    public ArrayList<XrefEntry> XRefEntries() {
        HashMap<Integer, XRefSpineNode> dict = latestByObjectNumber();
        ArrayList<Integer> keys = new ArrayList<Integer>(dict.keySet());
        Collections.sort(keys);

        ArrayList<XrefEntry> result = new ArrayList<XrefEntry>();
        for(Integer key : keys) {
            XRefSpineNode node = dict.get(key.intValue());
            result.add(xRefEntry(node));
        }

        return result;
    }
    
    /**
     * A node that is not an object-stream member must hold at least one offset, because peek on an
     * empty stack throws.
     */
    public static XrefEntry xRefEntry(XRefSpineNode node) {
        if(node.isObjectStreamMember()) {
            return new XrefStreamEntry(node.getId().getId(),
                    node.getObjectStreamId(),
                    node.getObjectStreamIndex());
        }
        long offset = node.peek();
        return new XrefEntry(node.getId().getId(), offset, node.getId().getGeneration());
        
    }

    private HashMap<Integer, XRefSpineNode> latestByObjectNumber() {
        HashMap<Integer, XRefSpineNode> dict = new HashMap<Integer, XRefSpineNode>();
        for(ObjectReference key : objects.keySet()) {
             AbstractMap.SimpleEntry<ObjectReference, XRefSpineNode> item = new AbstractMap.SimpleEntry<ObjectReference, XRefSpineNode>(key, objects.get(key));
            // Keeps the highest generation per object number: references 5 0 and 5 2 leave the
            // node for 5 2. On a tie, the node seen first stays.
            if(dict.containsKey(item.getKey().getId())) {
                if(dict.get(item.getKey().getId()).getId().getGeneration() < item.getKey().getGeneration()) {
                    dict.put(item.getKey().getId(), item.getValue());
                }
            }
            else {
                dict.put(item.getKey().getId(), item.getValue());
            }
        }
        return dict;
    }
    
    public void handleSpineNodePushed(XRefSpineNode node) {
        spine.add(node);
    }
    
    public void handleSpineNodePopped(XRefSpineNode node) {
        // Only the last occurrence is removed, because a node pushed several times appears once
        // per push.
        int index = spine.lastIndexOf(node);
        if(index > -1) spine.remove(index);
    }
}
