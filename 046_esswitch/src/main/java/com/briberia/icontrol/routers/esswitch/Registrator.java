/*
 * Registers the ESswitch driver class, by its fully qualified name, with the shared router manager
 * as a licensed driver.
 */
package com.briberia.icontrol.routers.esswitch;

import com.briberia.icontrol.routers.common.DriverReg;
import com.briberia.icontrol.routers.common.service.RouterManager;

public class Registrator implements DriverReg {
	public void register()
	{
		// This name must match the driver class's actual package and class name.
		String cname = "com.briberia.icontrol.routers.esswitch.ESswitch";
		RouterManager.getInstance().registerLicensedDriver("Grass Valley (Philips) Jupiter ESswitch protocol" , cname, "7004");
	}
}
