package com.briberia.icontrol.security.login;

import javax.security.auth.callback.Callback;

/**
 * A JAAS callback claas where login information is buffered.
 * <br>CallbackHandler implementations for various UI types
 * (SWT, Swing, command line, etc) can store credentials,
 * cancelled flag and the userID in the instance of this class. 
 *
 */
public class LoginCallback implements Callback {
	/**
	 * user-supplied credentials
	 */
	private Credentials creds;
	/**
	 * user-supplied userID
	 */
	private String userID;
	/**
	 * flag is set to true if the dialog has been cancelled
	 */
	private boolean cancelled = false;
	/**
	 * REturn the value of the cancelled flag
	 * @return true if the dialog has been cancelled
	 */
	public boolean wasCancelled() {
		return cancelled;
	}
	/**
	 * Set the value of the cancelled flag.
	 * @param cancelled true if the dialog has been canceled
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	/**
	 * Get user credentials
	 * @return user credentials
	 */
	public Credentials getCredentials() {
		return creds;
	}
	/**
	 * Set user credentials.
	 * @param creds user credentials
	 */
	public void setCredentials(Credentials creds) {
		this.creds = creds;
	}
	/**
	 * Get user-provided UserID
	 * @return userID in canonical format, can be null if the dialog was canceled
	 */
	public String getUserID() {
		return userID;
	}
	/**
	 * Set the userID.
	 * @param userID in the form userName@domain.path
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}
	/**
	 * {@inheritDoc}
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id = ").append(userID).append(" creds = ").append(creds)
			.append(" cancelled = ").append(cancelled);
		return sb.toString();
	}

}
