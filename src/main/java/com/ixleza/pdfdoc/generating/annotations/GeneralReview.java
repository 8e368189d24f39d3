/*
 * Review process with five states at indices 0 to 4, each getter returning the position of its
 * name in the array handed to ReviewProcess.
 */
package com.ixleza.pdfdoc.generating.annotations;

/**
 * A determination about the status of the item under review.
 */
public class GeneralReview extends ReviewProcess {
	private static final String processName = "".intern();
	private static final String [] stateNames;
	
	public static int getNoneStateIndex() { return 0; }
	public static int getAcceptedStateIndex() { return 1; }
	public static int getRejectedStateIndex() { return 2; }
	public static int getCancelledStateIndex() { return 3; }	
	public static int getCompletedStateIndex() { return 4; }
	
	public GeneralReview() {
		// The static initializer has filled stateNames before any instance is built, so the array
		// is never null here.
		super(stateNames);
	}
	
	public String getProcessName() { return processName; }
	
	static {
		// Order matters: positions 0 to 4 must match the index getters above.
		stateNames = new String [] { ""
										.intern()
									, ""
										.intern()
									, ""
										.intern()
									, ""
										.intern()
									, ""
										.intern()
									};
	}

}
