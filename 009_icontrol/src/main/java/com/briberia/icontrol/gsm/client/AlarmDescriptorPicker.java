package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

/**
 * Defines an object that lets the user pick alarm descriptors.
 */
public interface AlarmDescriptorPicker
{
	/**
	 * The current selection, read and written as a whole array.
	 */
	AlarmDescriptor[] getAlarmDescriptors();
	void setAlarmDescriptors(AlarmDescriptor[] alarmDescriptors);

	/**
	 * Set the enablement of the action component. This can
	 * be used by implementations to enable dependent controls
	 * and operations.
	 * @param enabled true/false for enable/disable
	 */
	void setActionEnabled(boolean enabled);

	/**
	 * Get the enablement status of the action component.
	 * @return true = enabled
	 */
	boolean isActionEnabled();

	/**
	 * If this object happens to be a component, it cleans
	 * its subordinates and orders removeNotify() on it.
	 */
	void dispose();
}
