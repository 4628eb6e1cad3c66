/*
 * Pairs an integer type code, normally one of the constants 100 to 104, with message text.
 * toString joins the two with a space, so type 104 with "timeout" prints "104 timeout".
 */
package com.briberia.icontrol.panel.densite.msb.client;

public class MSBMessage {

	public static final int MESSAGE_TYPE_SCAN	 =	100;
	public static final int MESSAGE_TYPE_INFO	 =	101;
	public static final int MESSAGE_TYPE_OK		 =  102;
	public static final int MESSAGE_TYPE_WARNING =	103;
	public static final int MESSAGE_TYPE_ERROR	 =	104;
	
	
	int type;
	String message;
	
	
	public MSBMessage(int type, String message) {
		this.type = type;
		this.message = message;
	}
	
	public String toString() {
		return new StringBuffer().append(type).append(" ").append(message).toString();
	}
	
	
	public Object clone(){
		return new MSBMessage(type,message);
	}
}
