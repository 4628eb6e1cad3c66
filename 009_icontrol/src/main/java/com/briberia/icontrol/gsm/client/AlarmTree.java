/*
 * Contract for an alarm tree view that exposes its selected descriptors, a buttons panel and
 * cleanup.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import javax.swing.JPanel;

public interface AlarmTree
{
	JPanel getButtonsPanel();

	AlarmDescriptor getSelectedAlarmDescriptor();

	AlarmDescriptor[] getSelectedAlarmDescriptors();

	void clean();
}
