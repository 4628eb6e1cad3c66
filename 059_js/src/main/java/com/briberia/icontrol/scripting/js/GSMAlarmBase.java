package com.briberia.icontrol.scripting.js;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

/**
 * Common interface to alarms.
 */
public interface GSMAlarmBase
{
	/**
	 * Get the alarm descriptior.
 	 * @return AlarmDescriptor
	 */
	public AlarmDescriptor getDescriptor();
	
	/**
	 * Set the alarm's descriptor.
	 * @param descriptior an AlarmDescriptor.
	 */
	public void setDescriptor(AlarmDescriptor descriptior);
	
	/**
	 * Set the alarm to readonly.
	 * @param readOnly true to make it readonly
	 */
	public void setReadOnly(boolean readOnly);
	
}
