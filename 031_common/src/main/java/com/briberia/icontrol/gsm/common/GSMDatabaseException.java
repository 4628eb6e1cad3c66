package com.briberia.icontrol.gsm.common;

/**
 * <p>This exception can be thrown when an error occurs working
 * with the database.</p>
 * 
 */
public class GSMDatabaseException extends RuntimeException {

	private static final long serialVersionUID = -2426085843938365115L;
	
	/**
	 * Extra details carried beside the detail message; none of them is folded into getMessage().
	 */
	private String extraText;
	private StackTraceElement[] extraStackTrace;
	private Object customData;
	
	/**
	 * <p>Creates a GSMDatabaseException.</p>
	 */
    public GSMDatabaseException() { }

    /**
     * <p>Creates a GSMDatabaseException with the specified detail message.</p>
	 * 
     * @param message the detail message
     */
    public GSMDatabaseException( String message ) { super( message ); }

    /**
     * <p>Creates a GSMDatabaseException with the specified cause.</p>
	 * 
     * @param cause the cause
     */
    public GSMDatabaseException( Throwable cause ) { super( cause ); }

    /**
     * <p>Creates a GSMDatabaseException with the specified detail message and cause.</p>
	 * 
     * @param message the detail message
     * @param cause the cause
     */
    public GSMDatabaseException( String message, Throwable cause ) { super( message, cause ); }

    public GSMDatabaseException( String message, String extraText ) {
    	// customData stays null and no cause is recorded.
    	this( message, extraText, null);
    }

    /**
     * extraText and customData are kept apart from the message. extraStackTrace is set only
     * through its setter and is null until then.
     */
    public GSMDatabaseException( String message, String extraText, final Object customData ) {
    	this( message );
    	this.extraText = extraText;
    	this.customData = customData;
    }

	public String getExtraText() {
		return extraText;
	}

	public void setExtraText( String extraText ) {
		this.extraText = extraText;
	}

	public StackTraceElement[] getExtraStackTrace() {
		return extraStackTrace;
	}

	public void setExtraStackTrace( StackTraceElement[] extraStackTrace ) {
		this.extraStackTrace = extraStackTrace;
	}

	public Object getCustomData() {
		return customData;
	}

	public void setCustomData( Object customData ) {
		this.customData = customData;
	}
}
