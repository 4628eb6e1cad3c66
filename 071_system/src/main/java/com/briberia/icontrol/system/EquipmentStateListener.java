/*
 * Notified when an Equipment is enabled or disabled, with the new state.
 */
package com.briberia.icontrol.system;

import java.util.EventListener;

public interface EquipmentStateListener extends EventListener {
	
	public void equipmentEnableStateChanged(
			Equipment equipment, boolean isEnabled);

}
