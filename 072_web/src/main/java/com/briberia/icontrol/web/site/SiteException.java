package com.briberia.icontrol.web.site;

/**
 * This class should be extended and used to throw exceptions related to sites.
 */
public class SiteException extends Exception {
	
	/**
	 * @see Exception#Exception()
	 */
	public SiteException() {
		super();
	}
	
	/**
	 * @see Exception#Exception(String)
	 */
	public SiteException(String message) {
		super(message);
	}
	
	/**
	 * @see Exception#Exception(Throwable)
	 */
	public SiteException(Throwable cause) {
		// With only a cause, the message becomes the cause's toString(), or null when the cause is
		// null.
		super(cause);
	}
	
	/**
	 * @see Exception#Exception(String,Throwable)
	 */
	public SiteException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
