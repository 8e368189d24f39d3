/*
 * Keeps a stack of graphics states seeded with one default state; gSave pushes a copy of the top
 * state, gRestore pops it, and getCurrent reads the top.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.Stack;

@AtalaInternal
public class GraphicsStateStack {
	
	public GraphicsStateStack() {
		states.push(new GraphicsState());
	}
	
	private Stack<GraphicsState> states = new Stack<GraphicsState>();
	
	public final void gSave() {
		GraphicsState newState = new GraphicsState(states.peek());
		states.push(newState);
	}
	
	public final void gRestore() {
		states.pop();
	}
	
	public final GraphicsState getCurrent() {
		return states.peek();
	}
}
