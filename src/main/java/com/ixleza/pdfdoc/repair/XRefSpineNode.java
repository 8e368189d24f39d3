/*
 * Tracks where one object reference sits while a cross-reference table is rebuilt, as a stack of
 * byte offsets plus an optional object-stream number and index. Every push and pop reports the
 * node to its owning table.
 */
package com.ixleza.pdfdoc.repair;

import com.ixleza.products.AtalaInternal;

import java.util.Stack;

@AtalaInternal
class XRefSpineNode implements Comparable<XRefSpineNode> {
    private ObjectReference id;
    private Stack<Long> offsets;
    private int objectStreamId;
    private int objectStreamIndex;
    private XRefTable table;
    
    public XRefSpineNode(XRefTable table, ObjectReference objRef) {
        this.id = objRef;
        this.offsets = new Stack<Long>();
        this.table = table;
    }

    public ObjectReference getId() {
        return this.id;
    }

    public int getObjectStreamId() {
        return this.objectStreamId;
    }

    public int getObjectStreamIndex() {
        return this.objectStreamIndex;
    }

    public boolean isObjectStreamMember() {
        // Any pushed offset outranks a stream place, so the node counts as a stream member only
        // when no offsets remain.
        return this.objectStreamId != 0 && this.offsets.size() == 0;
    }

    public void push(int objectStreamId, int index) {
        this.objectStreamId = objectStreamId;
        this.objectStreamIndex = index;
        table.handleSpineNodePushed(this);
    }

    public void push(long offset) {
        this.offsets.push(offset);
        table.handleSpineNodePushed(this);
    }
    
    /**
     * Returns the latest offset, or 0 once the offsets run out, after first clearing the stream
     * id.
     */
    public long pop() {
        long result = 0;
        if (this.offsets.isEmpty())
            this.objectStreamId = 0;   // the push undone gave the node its object stream place
        else
            result = this.offsets.pop();
        table.handleSpineNodePopped(this);
        return result;
    }
    
    public long peek() {
        // Throws EmptyStackException when no offset is held.
        return this.offsets.peek();
    }

    @Override
    public int compareTo(XRefSpineNode obj) {
        // Null sorts before every node.
        if (obj == null) {
            return 1;
        }
        return this.id.compareTo(obj.id);
    }
}
