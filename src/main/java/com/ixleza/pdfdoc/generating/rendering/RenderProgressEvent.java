/*
 * Carries a render progress report: a progress count, a total and a message, tied to the event
 * source. The constructor rejects progress above total, but the setters do not repeat that check.
 */
package com.ixleza.pdfdoc.generating.rendering;

import java.util.EventObject;

public class RenderProgressEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private static final String messages;

	private int progress;
	private int total;
	private String message;
	
	public RenderProgressEvent(Object source, int progress, int total, String message) {
		super(source);
		// Equal values pass, so 5 of 5 is accepted while 6 of 5 throws; negative values are not
		// checked.
		if(progress > total) {
			throw new IllegalArgumentException(messages);
		}		
		this.setProgress(progress);
		this.setTotal(total);
		this.setMessage(message);				
	}
	
	public final int getProgress() {
		return progress;
	}
	
	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final int getTotal() {
		return total;
	}
	
	public final void setTotal(int total) {
		this.total = total;
	}
	
	public final String getMessage() {
		return message;
	}
	
	public final void setMessage(String message) {
		this.message = message;
	}
	
	// decodes the error message
	static {
		
		char[] buffer = "".toCharArray();
		
		for(int i = 0; i < buffer.length; i++)
		{
			int seed;
			
			// Each character is XORed with one of five key values picked by its index modulo 5, so
			// indexes 0 and 5 share the first value.
			switch(i % 5)
			{
			case 0:
				seed = 0x62;
				break;
			
			case 1:
				seed = 0x45;
				break;
				
			case 2:
				seed = 0x35;
				break;
				
			case 3:
				seed = 0x3a;
				break;
				
			default:
				seed = 0x03;
				break;
			}
			
			buffer[i] = (char) (buffer[i] ^ seed);
		}
		
		messages = new String(buffer).intern();
	}
}
