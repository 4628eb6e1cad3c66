package com.briberia.icontrol.routers.sonyhkspc;

import com.briberia.icontrol.routers.common.DriverReg;
import com.briberia.icontrol.routers.common.service.RouterManager;

public class Registrator implements DriverReg {

	/** Registers the SonyHKSPCRouter driver with the router manager; the code names no licence feature for it. */
	public void register() {
		RouterManager.getInstance().registerDriver("Sony HKSPC protocol", SonyHKSPCRouter.class.getName());
	}
}
