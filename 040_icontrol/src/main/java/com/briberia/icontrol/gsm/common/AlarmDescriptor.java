package com.briberia.icontrol.gsm.common;

import java.io.Serializable;
import java.net.URI;

/**
 * Describes an alarm without carrying its full data around.
 * For empty or null path use a single element with an empty string.
 * 
 */
public interface AlarmDescriptor extends Serializable {
	
	/** Alarm is status type */
	public final int TYPE_STATUS = 1;
	/** Alarm is an event (latching) */
	public final int TYPE_EVENT = 2;
	/** Alarm is a text event */
	public final int TYPE_TEXT = 4;
	/** Alarm is a folder */
	public final int TYPE_FOLDER = 8;
	/** Alarm changes should not be logged */
	public final int TYPE_NOT_LOGGED = 16;
	/** Alarm is an incident */
	public final int TYPE_INCIDENT = 32;
	
	/** The unique URI for this Alarm ( eg: camera1#video_loss )*/
	public URI getURI();
	/** A name for this alarm intended for display ( eg: Video Loss ) 
	 * @param locale String localization code
	 */
	public String getFriendlyName(String locale);
	/** An array of (non-null) elements to indicate placement in a folder. */ 
	public String[] getPath();
	/** The device class of this alarm.*/ 
	public String getDeviceClass();
	/** The device of this alarm.*/ 
	public URI getDeviceURI();
	
	/**
	 * Type values are distinct bits, e.g. TYPE_EVENT | TYPE_NOT_LOGGED = 18. Test one flag with
	 * (getType() & TYPE_EVENT) != 0.
	 */
	public int getType();
	public int getSeverity();
}
