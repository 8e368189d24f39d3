/*
 * A cross-reference entry that also records a stream id, reports itself as a stream entry, and is
 * created in use with generation 0.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class XrefStreamEntry extends XrefEntry {

	int streamId = -1;
	
	public XrefStreamEntry(int id, int streamId, long unaddressableOffset) {
		
		super(id, unaddressableOffset, 0);
		this.streamId = streamId;
	}
	
	@Override
	public int getStreamID() {return streamId;}

	@Override
	public boolean isStreamEntry() {
		return true;
	}
}
