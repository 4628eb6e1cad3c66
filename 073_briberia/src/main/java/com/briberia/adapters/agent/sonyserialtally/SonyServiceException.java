/*
 * Checked exception for bad requests to tally data, such as Tally rejecting a level outside 0 to
 * 7.
 */
package com.briberia.adapters.agent.sonyserialtally;

public class SonyServiceException extends Exception{
	
    public SonyServiceException() {
	super();
    }

    public SonyServiceException(String message) {
	super(message);
    }

    public SonyServiceException(Throwable cause) {
	super(cause);
    }

    public SonyServiceException(String message, Throwable cause) {
	super(message, cause);
    }	
}
