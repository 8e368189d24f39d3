package com.ixleza.pdfdoc.generating.annotations;

/**
 * A review process with a name given by the caller.
 * 
 */
public class UnknownReview extends ReviewProcess {

	private String processName;
	
	/**
	 * The constructor for {@code UnknownReview} objects. 
	 * 
	 * @param processName name of the review process
	 * @param reviewName name of the review
	 */
    public UnknownReview(String processName, String reviewName) {
    	super (new String[] { reviewName });
    	this.processName = processName;
    }

    @Override
	public String getProcessName() {
		return processName;
	}
}
