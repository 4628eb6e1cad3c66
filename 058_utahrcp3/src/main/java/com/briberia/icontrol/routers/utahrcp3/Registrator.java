package com.briberia.icontrol.routers.utahrcp3;

import com.briberia.icontrol.routers.common.DriverReg;
import com.briberia.icontrol.routers.common.service.RouterManager;

public class Registrator implements DriverReg {

	/** Registers the UtahRouterRCP3 driver with the router manager; the code names no licence feature for it. */
	public void register() {
		RouterManager.getInstance().registerDriver("Utah RCP3 protocol", UtahRouterRCP3.class.getName());
	}
}
