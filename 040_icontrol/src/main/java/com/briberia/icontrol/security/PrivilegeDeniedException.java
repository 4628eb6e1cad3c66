/*
 * Unchecked exception for a refused permission. It can record which user was refused, on which
 * resource type and name, and for which action, and it can turn those details into a labelled
 * report of several lines.
 */
package com.briberia.icontrol.security;

/**
 * Exception thrown when a user doesn't have permission.
 */
public class PrivilegeDeniedException extends RuntimeException {
	private String userID;
	private String resType;
	private String resName;
	private String action;

	/**
	 * Construct a PrivilegeDeniedException
	 * @param message the message to pass with the exception.
	 */
	public PrivilegeDeniedException(String message) {
		// Leaves the four detail fields null, so the getters return null and the formatted report
		// shows "null" in each field.
		super(message);
	}

	public PrivilegeDeniedException(String message, String userID, String resType, String resName, String action) {
		super(message);
		this.userID = userID;
		this.resType = resType;
		this.resName = resName;
		this.action = action;
	}
	
	public String getUserID() {
		return userID;
	}

	public String getAction() {
		return action;
	}

	public String getResName() {
		return resName;
	}

	public String getResType() {
		return resType;
	}
	
	/**
	 * Builds a header line followed by one labelled line per detail, with no newline after the
	 * resource name.
	 */
	public String getFormattedMessage() {
		StringBuffer b = new StringBuffer();
		b.append("Permission denied\nuser          : ").append(userID).append("\n");
		b.append("action        : ").append(action).append("\n");
		b.append("resource type : ").append(resType).append("\n");
		b.append("resource name : ").append(resName);
		return b.toString();
	}
	
	private static final long serialVersionUID = 4585433791823654638L;
}
