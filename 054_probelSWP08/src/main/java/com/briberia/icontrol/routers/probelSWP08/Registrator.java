/*
 * Registers the SW-P-08 driver class with the router manager under one current display name and
 * two older names registered as deprecated. All three names point at the same class name and the
 * same third argument.
 */
package com.briberia.icontrol.routers.probelSWP08;

import com.briberia.icontrol.routers.common.DriverReg;
import com.briberia.icontrol.routers.common.service.RouterManager;

public class Registrator implements DriverReg {
	public void register() {
		RouterManager.getInstance().registerLicensedDriver("Snell (Pro-Bel) SW-P-08", "com.briberia.icontrol.routers.probelSWP08.SWP08", "7008");
		RouterManager.getInstance().registerLicensedDeprecatedDriverName("Pro-bel SW-P-08", "com.briberia.icontrol.routers.probelSWP08.SWP08", "7008");
		RouterManager.getInstance().registerLicensedDeprecatedDriverName("Probel SW-P-08", "com.briberia.icontrol.routers.probelSWP08.SWP08", "7008");
	}
}
