/*
 * Registers the driver class with the shared router manager under a display name and the code
 * "7003", which registerLicensedDriver receives as its third argument.
 */
package com.briberia.icontrol.routers.quartz;

import com.briberia.icontrol.routers.common.DriverReg;
import com.briberia.icontrol.routers.common.service.RouterManager;

public class Registrator implements DriverReg {

	/** Registers the Quartz driver with the router manager */
	public void register() {
		RouterManager.getInstance().registerLicensedDriver(
				"Evertz (Quartz) Protocol", com.briberia.icontrol.routers.quartz.Quartz.class.getName(), "7003");
	}

}
