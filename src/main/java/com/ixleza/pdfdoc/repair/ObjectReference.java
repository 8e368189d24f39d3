/*
 * Immutable identity of a PDF object as an id and generation pair, usable as a map key and
 * sortable. Equality and hashing both depend on exactly these two fields, so equal references
 * always hash alike, and ordering sorts by id first, then by generation.
 */
package com.ixleza.pdfdoc.repair;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class ObjectReference implements Comparable<ObjectReference> {

	private int id;

	private int generation;
	
	private static final String strings;
	
	// The string is stored XOR-encoded and decoded once when the class loads.
	static {
		char[] chars = "".toCharArray();
		int[] key = { 111, 63, 110, 60, 87 };
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= key[i % key.length];
		}
		strings = new String(chars).intern();
	}

	

	public ObjectReference(int objectId, int objectGen) {
        this.id = objectId;
        this.generation = objectGen;
	}

	public final int getId() {
            return id;
	}

	public final int getGeneration() {
            return generation;
	}

	@Override
	public boolean equals(Object other) {
            ObjectReference that = ObjectCasts.as(other, ObjectReference.class);
            if (that == null) {
            	return false;
            }
            
            // Reference equality
            if (this == that) return true;

            return this.id == that.id && this.generation == that.generation;
	}

	@Override
	public int hashCode() {
            // Generation is shifted into the upper bits; e.g. id 5, generation 1 gives 1048576 + 5
            // = 1048581.
            return (this.generation << 20) + this.id;
	}

	@Override
	public String toString() {
            return String.format(strings, this.id, this.generation);
	}

	@Override
	public int compareTo(final ObjectReference other) {
            // Ties on id fall through to generation: (3,2) against (3,0) is positive, while (2,9)
            // against (3,0) is negative.
            if (this.id == other.id) {
                return new Integer(this.generation).compareTo(other.generation);
            } else {
                return new Integer(this.id).compareTo(other.id);
            }
	}
}
