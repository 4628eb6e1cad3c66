package com.briberia.icontrol.service;

import java.io.Serializable;

/**
 * <code>SignatureCommand</code> used to send command to receivers of signature
 * information.
 */
@SuppressWarnings("serial")
public class SignatureCommand implements Serializable {

	// normal signature
	public final static int SIG_ID = 0;

	/** no param request the Serializable list of signature */
	public static SignatureCommand SIG_CMD_ID = new SignatureCommand(SIG_ID);

	// signature as feeds
	public final static int SIG_FEEDS = 1;

	/** request signature as feeds */
	public static SignatureCommand SIG_CMD_FEEDS = new SignatureCommand(SIG_FEEDS);

	// signature as all description objects
	public final static int SIG_ALL_DESC = 2;

	/** request signature as all description objects */
	public static SignatureCommand SIG_CMD_ALL_DESC = new SignatureCommand(SIG_ALL_DESC);

	public final static int SIG_SUBSCRIPTION = 3;
	
	/**
	 * These are shared, non-final instances with public fields, so changing one affects every
	 * user.
	 */
	public static SignatureCommand SIG_CMD_SUBSCRIPTION = new SignatureCommand(SIG_SUBSCRIPTION);

	/**
	 * SIG_SUBSCRIBE and SIG_UNSUBSCRIBE have no shared instance.
	 */
	public final static int SIG_SUBSCRIBE = 4;

	public final static int SIG_UNSUBSCRIBE = 5;

	/**
	 * Used to get user custom types for signature receivers
	 */
	public final static int SIG_CUSTOM = 6;

	/**
	 * -1 means no type was given, as left by the no-arg constructor.
	 */
	public int type = -1;
	public Object parameter;

	public SignatureCommand() {
		// default
	}

	public SignatureCommand(int type) {
		this(type, null);
	}

	public SignatureCommand(int type, Object param) {
		this.type = type;
		this.parameter = param;
	}
		
}
