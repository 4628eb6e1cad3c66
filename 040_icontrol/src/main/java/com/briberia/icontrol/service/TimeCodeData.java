package com.briberia.icontrol.service;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Bean that represents two TimeCode times supported by counter Modules
 * <p> </p>
 */

public class TimeCodeData implements Serializable
{
	/**
	* Internal time
	*/
	public Calendar mInternalTime = null;
	/**
	* External time
	*/
	public Calendar mExternalTime = null;
}
