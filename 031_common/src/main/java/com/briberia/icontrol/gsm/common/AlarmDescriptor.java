package com.briberia.icontrol.gsm.common;

import java.io.Serializable;
import java.net.URI;

/** Interface to represent the properties of a single alarm device or a group of such devices. */
public interface AlarmDescriptor extends Serializable
{
	/**
	 * Each type is a single bit, so types can be OR-combined; e.g. TYPE_STATUS | TYPE_NOT_LOGGED =
	 * 0x0011.
	 */
	public static final int TYPE_STATUS = 0x0001;
	public static final int TYPE_EVENT  = 0x0002;
	public static final int TYPE_TEXT   = 0x0004;
	public static final int TYPE_FOLDER = 0x0008;
	
	/** Must be combined with actual type. */
	public static final int TYPE_NOT_LOGGED = 0x0010;	
	/**
	 * Further single bits, 0x0020 and 0x0040, which do not overlap the bits above.
	 */
	public static final int TYPE_INCIDENT = 0x0020;
	public static final int TYPE_LOGGED_ON_STATUS_CHANGE = 0x0040;
	
	
	/** @return URI identifying the alarm in the system. The URI must be unique within the system. */
	public URI getURI();
	
	/** Returns a user-friendly name to represent this alarm. The structure, meaning and usage
	 * of locale is implementation-dependent.
	 */
	public String getFriendlyName(String locale);

	/** Returns an array of path elements representing the folder in which the alarm should be 
	 * placed.
	 */
	public String[] getPath();

	/** Returns an array of path elements representing the folder in which the alarm should be 
	 * placed according to the view sorting option. 
	 */
	public String[] getSortPath();
	
	/** Returns the class of the device for unique identification of a class of alarms. */
	public String getDeviceClass();
	
	/** Returns the device URI for unique identification of the represented device.
	 * @return The URI of the device or <code>null</code> if the event represents a folder,
	 *         an alarm component or is a custom event. If this method returns <code>null</code>,
	 *         a call to <code>getDeviceClass()</code> must return a non-null value.
	 */
	public URI getDeviceURI();

	/** @return One of the <code>TYPE_</code> constants. */
	public int getType();
	
	/**
     * @return Value to be used for sorting alarms for a table view.
     * <p>
	 * Contains a numeric value. To build this mapping holistically, one CAN use
	 * the subcomponents' states multiplied with the weight of the path 
	 * component and negative sign (the lower the higher the priority).
	 */
	public int getSeverity();
	
	/** @return A unique sort key for a locale */
	public String getSortKey(String locale); 
}
