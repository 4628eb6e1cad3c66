package com.briberia.icontrol.routers.gvg7000;

import com.briberia.icontrol.routers.common.DriverReg;
import com.briberia.icontrol.routers.common.service.RouterManager;

public class Registrator implements DriverReg {

	/** Registers the GVG7000NPRouter driver with the router manager; the code names no licence feature for it. */
	public void register() {
		RouterManager.getInstance().registerDriver("GVG7000 NP protocol", GVG7000NPRouter.class.getName());
	}
}
